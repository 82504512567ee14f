/*
 * A ViewPager whose swiping can be frozen. While swipeEnabled is false, interception, touch
 * handling and clicks return false without reaching ViewPager, so pages cannot be dragged.
 */
package app.daldetia;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FreezableViewPager extends ViewPager {
    private boolean swipeEnabled;

    public FreezableViewPager(Context context) {
        super(context);
        swipeEnabled = true;
    }

    public FreezableViewPager(Context context, AttributeSet attributes) {
        super(context, attributes);
        swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuiting skips ViewPager's drag tracking entirely, so children keep receiving
        // moves.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return swipeEnabled && super.onTouchEvent(event);
        } catch (PagerException e) {
            return false;
        }
    }

    @Override
    public boolean performClick() {
        try {
            return swipeEnabled && super.performClick();
        } catch (PagerException e) {
            return false;
        }
    }

    /**
     * Only swiping is toggled; super.setEnabled is never called, so the view's own enabled state
     * stays unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        try {
            swipeEnabled = enabled;
        } catch (PagerException e) {
        }
    }
}
