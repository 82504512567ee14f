/*
 * Registers a ReminderReceiver for a single action, blocks the worker thread for 540000 ms (nine
 * minutes), then unregisters it and reports success.
 */
package app.daldetia;

import android.content.Context;
import android.content.IntentFilter;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ReceiverWorker extends Worker {

	private Context context;
	private ReminderReceiver receiver;

	public ReceiverWorker(Context context, WorkerParameters parameters) {
		super(context, parameters);
		this.context = context;
	}

	/**
	 * Android throws IllegalArgumentException for a receiver that is not registered. Swallowing it
	 * lets unregistering run even if registration failed.
	 */
	private final void unregisterReceiver() {
		try {
			if (null != receiver)
				context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	private final void registerReceiver() {
		try {
			receiver = new ReminderReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(StringSlicer.substring(665, "xt\u007fnrw{.hlwakr)ij~bcc ZCT@LDGSD]WN"));

			context.registerReceiver(receiver, filter);

		} catch (RegistrationException e) {

		}
	}

	@Override
	public Result doWork() {
		
		registerReceiver();
		try {
			// If interrupted early, the catch restores the interrupt flag, and the receiver is
			// still unregistered with success returned.
			Thread.sleep(540000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		unregisterReceiver();
		return Result.success();
	}
}
