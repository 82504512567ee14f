/*
 * Distance units, each with its length in metres: for example, 30 yards is 27.432 m.
 */
package app.daldetia;

public enum DistanceUnit {
    METER(1), YARD(0.9144f), STEP(0.8f);

    private final float factor;

    DistanceUnit(float factor) {
        this.factor = factor;
    }

    /** Metres a unit. */
    public float getFactor() {
        return factor;
    }
}
