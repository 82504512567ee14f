/*
 * A point on the face paired with the sight's windage and elevation at the moment it was marked.
 * SettingsModel later compares those two values with the current sight to shift the point, and
 * Scoring reads length() to pick the ring.
 */
package app.daldetia;

public class Arrow extends Vec2 {
    /**
     * Sight windage in mm when the arrow was marked. SettingsModel.moved compares it with the
     * current windage.
     */
    private final float windage;
    private final float elevation;

    public Arrow(float windage, float elevation, float x, float y) {
        super(x, y);
        this.windage = windage;
        this.elevation = elevation;
    }

    public final float getWindage() {
        return windage;
    }

    public final float getElevation() {
        return elevation;
    }

    @Override
    public final float length() {
        float length = 0.0f;
        try {
            // The result is the base length minus 0.5, never below zero: 2.0 gives 1.5, and 0.3
            // gives 0.
            length = Math.max(0.0f, super.length() - getRadius());
        } catch (InsetException e) {}
        return length;
    }

    /**
     * Arrow radius in the cm of Vec2, so length() measures to the arrow's inner edge.
     */
    public static float getRadius() {
        return 0.5f;
    }
}
