package app.daldetia;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

/**
 * A class, that can be used as a TouchListener on any view (e.g. a Button).<br>
 * It cyclically calls the onClick method of the given OnClickListener as long as
 * the button is pressed.
 */
public class HoldTouchListener implements OnTouchListener {

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so build this
	 * listener on the UI thread.
	 */
	private final Handler handler = new Handler();

	private View pressedView;
	private int initialDelay;
	private final int repeatDelay;
	private final OnClickListener clickListener;

	/**
	 * The is the constructor.
	 * 
	 * @param initialDelay
	 *            The time the button must be pressed until the first repeated onClick call
	 * @param repeatDelay
	 *            The time between two onClick calls until the button is released.
	 * @param clickListener
	 *            The ClickListener which onClick method is called
	 */
	public HoldTouchListener(int initialDelay, int repeatDelay, OnClickListener clickListener) {
		if (clickListener == null)
			throw new IllegalArgumentException(StringDecoder.valueOf("\"8\"#p#'=:44;=", 76));
		if (initialDelay < 0 || repeatDelay < 0)
			throw new IllegalArgumentException(StringSlicer.substring(117, ";309-3-9}71tdpuei"));

		this.initialDelay = initialDelay;
		this.repeatDelay = repeatDelay;
		this.clickListener = clickListener;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
                // Clearing first keeps a repeated ACTION_DOWN from starting a second repeat chain.
                handler.removeCallbacks(repeatTask);
            handler.postDelayed(repeatTask, initialDelay);
			pressedView = v;
			pressedView.setPressed(true);
				// The first click fires at once. Repeats follow after initialDelay, then every
				// repeatDelay; 500 and 100 give clicks at 0, 500, 600, 700 ms.
				clickListener.onClick(v);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            handler.removeCallbacks(repeatTask);
			// the repeat task may already have released a disabled view
			if (pressedView != null)
				pressedView.setPressed(false);
			pressedView = null;
			return true;
		}
		// Other actions, such as moves, are not consumed.
		return false;
	}

	private final Runnable repeatTask = new Runnable() {
		@Override
		public void run() {
				// This only runs while pressedView is set, since UP and CANCEL remove it before
				// clearing the view.
				if (pressedView.isEnabled()) {
                    handler.postDelayed(this, repeatDelay);
					clickListener.onClick(pressedView);
				} else {
	                // A disabled view ends the repeat and drops the pressed state, so the later UP
	                // finds null.
	                handler.removeCallbacks(this);
					pressedView.setPressed(false);
					pressedView = null;
				}
		}
	};

}
