/*
 * Ten-ring target faces. Each face is given by its full diameter and its lowest scoring ring, and
 * every ring's size and colour comes from those two values.
 */
package app.daldetia;

import android.graphics.Color;

/**
 * Target faces of ten rings: 1-2 white, 3-4 black, 5-6 blue, 7-8 red, 9-10 gold.
 */
public enum DoubleSide implements GameBoard {
    FITA_122(122, 1), FITA_80(80, 1), FITA_80_SPOT(80, 5), FITA_40(40, 1);

    /**
     * There are two rings per colour: ring i uses FILL[(i - 1) / 2], so rings 9 and 10 both take
     * index 4.
     */
    private static final int[] FILL = {Color.WHITE, Color.BLACK, 0xFF2196F3, 0xFFF44336, 0xFFFFD600};

    private final float diameter;
    /**
     * FITA_80_SPOT begins at ring 5, so its drawn diameter is 80 * 6 / 10 = 48 cm.
     */
    private final int lowest;

    DoubleSide(float diameter, int lowest) {
        this.diameter = diameter;
        this.lowest = lowest;
    }

    @Override
    public int getOutermostRing() {
        return lowest;
    }

    @Override
    public int getInnermostRing() {
        return 10;
    }

    @Override
    public float getRingDiameter(int i) {
        // Each ring inward loses a tenth of the full diameter. On FITA_122, ring 1 is 122 cm and
        // ring 10 is 12.2 cm.
        return diameter * (11 - i) / 10;
    }

    @Override
    public int getFillColor(int i) {
        return FILL[(i - 1) / 2];
    }

    @Override
    public int getOutlineColor(int i) {
        // The outline contrasts with the fill: white around black rings and black around every
        // other colour.
        return getFillColor(i) == Color.BLACK ? Color.WHITE : Color.BLACK;
    }

    @Override
    public float getDiameter() {
        return getRingDiameter(lowest);
    }
}
