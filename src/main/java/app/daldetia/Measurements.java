/*
 * Converts sight clicks and sight movement into distances on the target face.
 */
package app.daldetia;

public final class Measurements {
    /** A click of the sight is 1/10 mm or 1/20 mm. */
    public enum MeasureMode {
        TEN_MM(10), TWENTY_MM(20);

        private final int clicksPerMm;

        MeasureMode(int clicksPerMm) {
            this.clicksPerMm = clicksPerMm;
        }

        public float getClick() {
            // One click in mm: 0.1 for TEN_MM and 0.05 for TWENTY_MM.
            return 1.0f / clicksPerMm;
        }
    }

    /** The shift on the target in cm for a move of the sight by mm, eye distance in cm. */
    public static float shift(float mm, float metres, float eyeDistance) {
        // For example, 1 mm at 30 m with the eye 100 cm from the sight gives 1 * 30 * 10 / 100 = 3
        // cm.
        return mm * metres * 10 / eyeDistance;
    }
}
