/*
 * Holds the sight's elevation in mm and the factor and offset of its sight-mark line. Observers
 * hear only changes of the value, as two-decimal text. record() puts the value on the line for a
 * distance, and getTarget() reads the distance back from the value.
 */
package app.daldetia;

import java.util.Locale;
import java.util.Observable;

/**
 * The sight's elevation in mm, on the sight-mark line value = factor * metres + offset. Each
 * change of the value tells observers its text.
 */
public class Source extends Observable {
    private float value;
    private float factor;
    private float offset;

    public static String format(float value) {
        // The default locale sets the decimal separator, so 0.1 may show as "0.10" or "0,10".
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Setting the same value again sends nothing.
        if (this.value != value) {
            this.value = value;
            setChanged();
            notifyObservers(format(value));
        }
    }

    public void record(float metres) {
        setValue(factor * metres + offset);
    }

    /** The distance the elevation is set for. */
    public float getTarget() {
        // This inverts the line: 93.5 with factor 3.1 and offset 0.5 gives 30. A zero factor gives
        // Infinity or NaN.
        return (value - offset) / factor;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        // Neither this nor setOffset recomputes the value or notifies observers.
        // SettingsModel.followLine does that.
        this.factor = factor;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
