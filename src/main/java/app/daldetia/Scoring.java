/*
 * Turns a distance into whole metres, grades the sight setting against it, and scores an arrow by
 * the ring its inner edge reaches on a face.
 */
package app.daldetia;

/**
 * Grades the sight's setting against the distance, and scores arrows on a face.
 */
public final class Scoring {
    /** The status shown on the toolbar. */
    public enum Grade { OFF, ACQUIRE, MATCH }

    /** The distance rounded to a whole metre. */
    public static float normalize(float metres) {
        // Math.round gives an int, which is widened back to float. For example, 30.175 becomes 30
        // and 0.4 becomes 0.
        return Math.round(metres);
    }

    /** MATCH when the elevation is set for this distance, OFF while either is not above 0. */
    public static Grade grade(float metres, float target) {
        // Written as !(x > 0) so that NaN, as well as zero and negatives, gives OFF.
        if (!(metres > 0) || !(target > 0)) {
            return Grade.OFF;
        }
        return Math.abs(normalize(metres) - target) <= 0.01f ? Grade.MATCH : Grade.ACQUIRE;
    }

    /**
     * The highest ring that the arrow's inner edge reaches; X inside the inner circle of the
     * highest ring, M outside the face.
     */
    public static Mark mark(FitaModel face, Arrow arrow) {
        float length = arrow.length();
        // The loop runs from the centre outward, so the first ring that holds the arrow is the
        // highest one it touches.
        for (int i = face.getInnermostRing(); i >= face.getOutermostRing(); --i) {
            if (length <= face.getRingDiameter(i) / 2) {
                // X means the arrow lies within a quarter of the innermost diameter. On FITA_122
                // that is within 3.05 cm of the centre.
                return new Mark(i, i == face.getInnermostRing() && length <= face.getRingDiameter(i) / 4);
            }
        }
        // Ring 0 is returned when no ring holds the arrow.
        return new Mark(0, false);
    }
}
