/*
 * Answers a broadcast by bringing up the main screen through ClearTaskActivity, but only when
 * MainActivity is not showing.
 */
package app.daldetia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the main screen through ClearTaskActivity while no main screen is in front.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MainActivity.resumed) {
            // NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent(context, ClearTaskActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
