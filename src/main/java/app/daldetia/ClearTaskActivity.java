/*
 * Trampoline activity with no UI: it starts InterstitialActivity in a new task, clears anything
 * stacked above an existing instance, hides it from recents, skips the animation, then finishes
 * itself.
 */
package app.daldetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ClearTaskActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, InterstitialActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        finish();
    }

}
