/*
 * Entry activity with no UI that starts InterstitialActivity with only FLAG_ACTIVITY_NEW_TASK,
 * then finishes so it does not stay in the back stack.
 */
package app.daldetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, InterstitialActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }

}
