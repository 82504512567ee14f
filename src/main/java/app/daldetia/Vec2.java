/*
 * A point on the face whose length is its distance from the centre. Arrow overrides length() to
 * measure to the arrow's inner edge.
 */
package app.daldetia;

/**
 * A point on the target, in cm from the face's centre, y downwards.
 */
public class Vec2 {
    private final float x;
    private final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public float length() {
        // hypot computes the root of the sum of squares without overflow in between.
        return (float) Math.hypot(x, y);
    }
}
