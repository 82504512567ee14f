package app.daldetia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FitaView extends AppCompatImageView {
    private final Paint fillPaint;
    private final Paint strokePaint;
    private FitaModel model;
    private float scale;

    public FitaView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setWillNotDraw(false);
        model = Defaults.MODEL;
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(0);
        strokePaint = new Paint(Paint.DITHER_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    public void setModel(FitaModel model) {
        try {
            this.model = model;
            invalidate();
        } catch (RefreshException e) {
        }
    }

    /**
     * Rings run from getOutermostRing to getInnermostRing inclusive, each filled then outlined
     * with colours from the model. Each fill hides what lies inside it, so later indices need
     * smaller radii to stay visible. Example: ring diameter 5, diameter 10, scale 800 gives
     * radius 200.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stays 0 if the loop does not run, giving an inner circle of radius 0.
        float radius = 0;

        for (int idx = model.getOutermostRing(); idx <= model.getInnermostRing(); ++idx) {
            fillPaint.setColor(model.getFillColor(idx));
            strokePaint.setColor(model.getOutlineColor(idx));
            radius = model.getRingDiameter(idx) / model.getDiameter() * scale / 2;
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
        }

        // inner circle at half the radius of the last ring
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / 2, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Smaller side times 0.8; each ring's radius is half of this times its ratio to the
        // diameter.
        scale = (float) (0.8 * (w >= h ? h : w));
    }
}
