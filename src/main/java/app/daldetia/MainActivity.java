/*
 * Hosts the app's main screen and hands its settings state to a SettingsController that the
 * activity lifecycle drives. onCreate builds the controller unless LaunchHelper asks the activity
 * to finish. onResume applies defaults and then loads a private SharedPreferences file. onPause
 * saves through the controller and writes those preferences back. The options menu opens dialogs
 * for settings, calibration, about and clearing, and their buttons call back into the same
 * controller. A static flag records whether the screen is in the foreground.
 */
package app.daldetia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
	/**
	 * Set true at the start of onResume and false at the start of onPause; being static, it is
	 * shared by every instance of this activity.
	 */
	public static boolean resumed;
	/**
	 * Null until the first onResume, which is why onPause checks it before writing.
	 */
	private SharedPreferences prefs;
	private SettingsController controller;
	private Snackbar snackbar;

	// Gives the dialog listeners access to the activity's controller.
	public static SettingsController getController(MainActivity activity) {
		return activity.controller;
	}

	@Override
	public void onBackPressed() {
		// When the controller is null or enabled, the press is swallowed and the activity stays
		// open.
		if (controller != null && !controller.isEnabled()) {
			if (snackbar != null && snackbar.isShown()) {
				snackbar.dismiss();
				super.onBackPressed();
			} else {
				// First press only shows a hint; a second press while it is visible leaves.
				snackbar = Snackbar.make(findViewById(R.id.fab), StringSlicer.substring(18, ""), Snackbar.LENGTH_SHORT);
				snackbar.setText(StringSlicer.substring(155, ""));
				snackbar.setDuration(Snackbar.LENGTH_SHORT);
				snackbar.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleLaunch returns true, the activity finishes before any layout is set or
		// controller built, so controller stays null.
		if (LaunchHelper.handleLaunch(this, savedInstanceState)) {
			finish();
			return;
		}

		Log.d(StringDecoder.valueOf("", 1813),
			StringDecoder.valueOf("", 160) + controller);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Builds the controller only once per instance.
		if (controller == null) {
			controller = new SettingsController(this);
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			Log.d(StringDecoder.valueOf("", 2107), StringSlicer.substring(28, ""));
		} catch (HandlerException e) {
		}
	}

	@Override
	public void onPause() {
		resumed = false;
		// Saves through the controller before writing preferences; resumed is already cleared at
		// this point.
		controller.saveToStore(this);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			controller.writePreferences(editor);
			editor.apply();
		}
		Log.d(StringDecoder.valueOf("", -32), StringSlicer.substring(4, ""));
		super.onPause();
	}

	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
		Log.d(StringSlicer.substring(3, ""), StringSlicer.substring(52, ""));
		// Defaults are applied before readPreferences runs, so whatever it reads from the private
		// preferences file is set after them.
		controller.applyDefaults();
		prefs = getSharedPreferences(StringSlicer.substring(-15, ""), MODE_PRIVATE);
		controller.readPreferences(prefs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When the intent carries this extra as true, nothing is inflated, yet true is still
		// returned, so an empty menu is shown.
		if (getIntent().getBooleanExtra(StringSlicer.substring(1127, ""), false)) return true;
		getMenuInflater().inflate(R.menu.menu_main, menu);
		if (controller != null) {
			controller.bindGpsIcon(this, menu.findItem(R.id.action_refresh));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItem_Settings) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View viewInflated = inflater.inflate(R.layout.settings, null);
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(viewInflated).create();
			dialog.setTitle(StringDecoder.valueOf("", 957));
			dialog.setIcon(R.mipmap.baseline_settings_black_24);
			// The controller wires the radio buttons in the inflated settings view; the positive
			// button's empty listener only closes the dialog.
			controller.bindUnitRadios(viewInflated);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringSlicer.substring(165, ""),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			dialog.show();
			return true;
		} else if (item.getItemId() == R.id.menu_Item_calibrate) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View viewInflated = inflater.inflate(R.layout.calibration, null);
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(viewInflated).create();
			dialog.setTitle(StringDecoder.valueOf("", 5));
			dialog.setIcon(R.mipmap.baseline_build_black_24);
			// The controller supplies the listener for the positive button, while the negative
			// button only dismisses the dialog.
			DialogInterface.OnClickListener listener = controller.createUnitDialog(viewInflated);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.valueOf("", 15),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.valueOf("", 1647), listener);
			dialog.show();
			return true;
		} else if (item.getItemId() == R.id.menuItem_About) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View viewInflated = inflater.inflate(R.layout.about, null);
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(viewInflated).create();
			String version = StringDecoder.valueOf("", 10);
			TextView view = viewInflated.findViewById(R.id.version);
			// Fills the format with the version string and BuildConfig.VERSION_CODE using the
			// device's default locale.
			view.setText(String.format(Locale.getDefault(), StringSlicer.substring(589, ""), version, BuildConfig.VERSION_CODE));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringSlicer.substring(8, ""),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			dialog.setTitle(getString(R.string.app_name));
			dialog.setIcon(R.mipmap.ic_launcher);
			dialog.show();
			return true;
		} else if (item.getItemId() == R.id.menuItem_Clear) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(StringSlicer.substring(1891, ""));
			dialog.setIcon(R.mipmap.baseline_delete_black_24);
			dialog.setMessage(StringDecoder.valueOf("", -60));
			// Neutral only dismisses; negative stops the controller; positive starts it and then
			// reapplies defaults, in that order.
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, StringSlicer.substring(3, ""), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.valueOf("", 6), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						getController(MainActivity.this).stop();
					} catch (HandlerException e) {
					}
				}
			});
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringDecoder.valueOf("", 122), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getController(MainActivity.this).start();
					getController(MainActivity.this).applyDefaults();
				}
			});
			dialog.show();
			return true;
		} else if (item.getItemId() == R.id.action_refresh) {
			// There is no return here, so after the toast the item falls through to
			// super.onOptionsItemSelected.
			Toast.makeText(this, StringSlicer.substring(85, ""), Toast.LENGTH_SHORT).show();
		}
		return super.onOptionsItemSelected(item);
	}
}
