/*
 * Draws two sets of arrows over a target and lets the user mark one new arrow by touch. setArrows
 * and setLastArrows supply the lists, setDataModel supplies the diameter that scales model units
 * to pixels, and onSizeChanged supplies the pixel radius; each setter invalidates so onDraw
 * repaints. Touches are taken only while lastArrows is set and the view is enabled. The touch
 * point, shifted 100 px up, is held and drawn until consumeTouchPoint converts it to model units
 * and clears it. Any drawn arrow or touch marker divides by the model diameter, so a model must be
 * set first.
 */
package app.daldetia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Plots arrows on a target scaled so that the model's diameter maps to radius pixels from the view
 * centre, and lets the user place one new arrow by touch.
 */
public class ArrowView extends AppCompatImageView {
    private final Paint arrowPaint;
    private final Paint lastArrowPaint;
    /**
     * Arrows drawn in the arrow colour; null draws none.
     */
    private ArrayList<Arrow> arrows;
    /**
     * Arrows drawn in the last-arrows colour; while null, touches and clicks are ignored.
     */
    private ArrayList<Arrow> lastArrows;
    /**
     * Kept apart from the View's own enabled state and checked together with lastArrows before any
     * touch is taken.
     */
    private boolean enabled;
    /**
     * -1 means no pending touch; onDraw draws the marker only when both are zero or more.
     */
    private float touchX, touchY;
    /**
     * Pixel distance from the centre that one model diameter maps to; stays 0 until the first
     * layout.
     */
    private float radius;
    private FitaModel dataModel;

    public ArrowView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // Without this, onDraw would not be called.
        setWillNotDraw(false);
        arrowPaint = new Paint(Paint.DITHER_FLAG);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(ContextCompat.getColor(context, R.color.colorArrows));
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setStrokeWidth(1);
        lastArrowPaint = new Paint(Paint.DITHER_FLAG);
        lastArrowPaint.setAntiAlias(true);
        lastArrowPaint.setColor(ContextCompat.getColor(context, R.color.colorLastArrows));
        lastArrowPaint.setStyle(Paint.Style.FILL);
        lastArrowPaint.setStrokeWidth(1);
        arrows = null;
        lastArrows = null;
        enabled = false;
        touchX = -1;
        touchY = -1;
    }

    public void setDataModel(FitaModel model) {
        try {
            dataModel = model;
            invalidate();
        } catch (ViewException e) {
        }
    }

    /**
     * Converts the held touch from pixels to model units, the inverse of the mapping in onDraw,
     * then clears it. Example: width 1000, touchX 700, radius 400, diameter 10 gives x = 200 / 400
     * * 10 = 5. Needs a model and a laid-out view, since radius is 0 before onSizeChanged.
     */
    public final Vec2 consumeTouchPoint() {
        // Divides by radius, so before layout this gives infinity or NaN.
        Vec2 point =
                new Vec2((touchX - getWidth() / 2.f) / radius * dataModel.getDiameter(),
                        (touchY - getHeight() / 2.f) / radius * dataModel.getDiameter());
        // Resets to the no-touch state so the marker is no longer drawn.
        touchX = -1;
        touchY = -1;
        return point;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (arrows != null) {
                for (Arrow a : arrows)
                    canvas.drawCircle(getWidth() / 2 + radius * a.getX() / dataModel.getDiameter(),
                            getHeight() / 2 + radius * a.getY() / dataModel.getDiameter(),
                            radius * Arrow.getRadius() / dataModel.getDiameter(), arrowPaint);
            }
            if (lastArrows != null) {
                for (Arrow a : lastArrows)
                    canvas.drawCircle(getWidth() / 2 + radius * a.getX() / dataModel.getDiameter(),
                            getHeight() / 2 + radius * a.getY() / dataModel.getDiameter(),
                            radius * Arrow.getRadius() / dataModel.getDiameter(), lastArrowPaint);
            }
            if (touchX >= 0 && touchY >= 0)
                canvas.drawCircle(touchX, touchY, radius * Arrow.getRadius() / dataModel.getDiameter(),
                        lastArrowPaint);
        } catch (ViewException e) {
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000 by 600 view gives 0.8 * 600 = 480.
        radius = 0.8f * (w >= h ? h : w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning false below lets the event pass to other views while placement is off.
            if (lastArrows != null && enabled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        // A touch within 100 px of the top edge gives a negative touchY, and
                        // onDraw then skips the marker.
                        touchY = event.getY() - 100;
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getX();
                        touchY = event.getY() - 100;
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger keeps the last point for consumeTouchPoint; only the
                        // click listener is fired.
                        performClick();
                        invalidate();
                        return true;
                    // Other actions are still consumed so the gesture stays with this view.
                    default:
                        return true;
                }
            }
        } catch (ViewException e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        try {
            // Clicks fire only under the same condition as touches.
            if (lastArrows != null && enabled)
                return super.performClick();
        } catch (ViewException e) {
            return false;
        }
        return false;
    }

    public void setLastArrows(ArrayList<Arrow> lastArrows) {
        try {
            this.lastArrows = lastArrows;
            invalidate();
        } catch (ViewException e) {
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            // Sets both flags, so isEnabled and onTouchEvent agree.
            this.enabled = enabled;
            super.setEnabled(enabled);
        } catch (ViewException e) {
        }
    }

    public void setArrows(ArrayList<Arrow> arrows) {
        try {
            this.arrows = arrows;
            invalidate();
        } catch (ViewException e) {
        }
    }
}
