/*
 * Six-ring field faces. Each is given by one diameter, and every ring's size and colour comes from
 * it.
 */
package app.daldetia;

import android.graphics.Color;

/**
 * Field faces of six rings: 1-4 black, 5-6 yellow.
 */
public enum SingleSide implements GameBoard {
    FIELD_80(80), FIELD_60(60), FIELD_40(40), FIELD_20(20);

    private final float diameter;

    SingleSide(float diameter) {
        this.diameter = diameter;
    }

    @Override
    public int getOutermostRing() {
        return 1;
    }

    @Override
    public int getInnermostRing() {
        return 6;
    }

    @Override
    public float getRingDiameter(int i) {
        // Each ring inward loses a sixth of the full diameter. On FIELD_80, ring 1 is 80 cm and
        // ring 6 is about 13.3 cm.
        return diameter * (7 - i) / 6;
    }

    @Override
    public int getFillColor(int i) {
        // Rings 1 to 4 are black with white outlines, and rings 5 and 6 are yellow with black
        // outlines.
        return i <= 4 ? Color.BLACK : Color.YELLOW;
    }

    @Override
    public int getOutlineColor(int i) {
        return i <= 4 ? Color.WHITE : Color.BLACK;
    }

    @Override
    public float getDiameter() {
        // Ring 1 is always the outermost ring, so this is the full diameter.
        return getRingDiameter(1);
    }
}
