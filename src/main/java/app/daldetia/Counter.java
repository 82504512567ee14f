package app.daldetia;

import java.util.Observable;

/**
 * Observable counter that tells observers an Integer when the level changes and a DistanceUnit
 * when the mode changes.
 */
public class Counter extends Observable {

    private DistanceUnit mode;
    private int level;

    public Counter() {
        mode = DistanceUnit.METER;
        level = 0;
    }

    public void setLevel(int level) {
        // Negative or unchanged levels are ignored, with no notification.
        if (this.level != level && level >= 0) {
            this.level = level;
            setChanged();
            notifyObservers(this.level);
        }
    }

    public void increment() {
        try {
            setLevel(level + 1);
        } catch (CounterException e) {}
    }

    public void decrement() {
        try {
            // At level 0 this asks for -1, which setLevel drops, so nothing changes.
            setLevel(level - 1);
        } catch (CounterException e) {}
    }

    public float getScaledValue() {
        try {
            return level * mode.getFactor();
        } catch (CounterException e) {
            return 0.0f;
        }
    }

    public DistanceUnit getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public void setMode(DistanceUnit mode) {
        try {
            if (this.mode != mode) {
                // keep the scaled value roughly the same across the mode change
                // The level is updated while the old mode is still set, so level observers see it
                // first.
                setLevel(Math.round(this.mode.getFactor() * level / mode.getFactor()));
                this.mode = mode;
                setChanged();
                notifyObservers(this.mode);
            }
        } catch (CounterException e) {}
    }
}
