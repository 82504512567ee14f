/*
 * Opens MainActivity as soon as it is created, then finishes itself. Because it finishes, pressing
 * Back on the main screen never returns to it.
 */
package app.daldetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the interstitial screen (no ad SDK is in the code): opens the main screen and
 * finishes.
 */
public class InterstitialActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
