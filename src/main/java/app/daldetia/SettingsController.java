/*
 * Connects a settings model to an on-screen control panel and keeps the two in step. The
 * constructor registers observers that copy model changes (pages, elevation, windage, distance,
 * toggle state) into the panel. It also attaches widget listeners that forward clicks, holds,
 * switches and seek-bar moves back to the model. All observers are wired before defaults are
 * applied and stored state is restored, so the first model notifications already reach the panel.
 * Persistence goes through two paths: a snapshot handed to PrefsHelper, and a key-by-key write and
 * read of SharedPreferences, whose keys must match between writePreferences and readPreferences.
 */
package app.daldetia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SettingsController {


    // apply default settings and initialize controller
    public SettingsController(AppCompatActivity activity) {
        // create and connect model to panel

        panel = new ControlPanel(activity);

        // Registered before applyDefaults and loadFromStore run at the end of the constructor, so
        // the initial page set and selection from those calls are pushed to the panel through this
        // observer.
        settings.addPageObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                logChange(SettingsController.this, o, arg);
                // The argument must be non-null: an array is taken as the full page list to
                // display, while any other value is taken as the single page to select.
                if (arg.getClass().isArray()) {
                    panel.setPages((GameBoard[]) arg);
                } else {
                    panel.selectPage((GameBoard) arg);
                }
                // Each page change ends with a full view refresh so the averages, last value and
                // arrow match the new page.
                refreshState(SettingsController.this);
            }
        });


        //bind the page view
        panel.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                try {
                    // The pager position is passed straight to the model as the page index, so
                    // pager order and model page order must agree.
                    settings.setPage(position);
                }catch(SettingsException se){}
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        //Zero and Add function
        panel.setFabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is reset before addPoint runs, so addPoint sees a zero offset.
                settings.setOffset(0.0f);
                settings.addPoint();// perform add action
            }
        });



        // bind arrow view touches to the model
        panel.setArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes this listener is only set on an ArrowView, and the touch point
                // is consumed so the same touch is not handed to the model twice.
                settings.handleTouch(((ArrowView) v).consumeTouchPoint());
            }
        });


        // Toggle state to panel
        settings.addToggleObserver(new ToggleObserver(this));


        // ElevationChange to panel
        settings.addElevationObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                try {
                    logChange(SettingsController.this, o, arg);
                    // Only String arguments update the elevation text and arrows; any other
                    // argument type is ignored here.
                    if (arg.getClass()== String.class) {
                        panel.setTextElevation((String) arg);
                        // Arrow points and values are re-read from the model after each elevation
                        // change, because the arrow display depends on the current settings.
                        panel.setArrowPoints(settings.getArrowPoints());
                        panel.setArrowValues(settings.getArrowValues());
                        refreshState(SettingsController.this);
                    }
                } catch (SettingsException ex) {}
            }
        });


        //Elevation +/- bind
        panel.setElevationMinusTouchListener(new HoldTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.decreaseElevation();
                } catch (SettingsException ex) {}
            }
        }));
        // Both elevation buttons use the same hold listener arguments, so plus and minus behave
        // identically under a press or a hold.
        panel.setElevationPlusTouchListener(new HoldTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.increaseElevation();
                } catch (SettingsException ex) {}
            }
        }));


        // Elevation Switch
        panel.setElevationSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The switch's checked state after the click is taken as the new enabled flag.
                    settings.setElevationEnabled(((Switch)v).isChecked());
                } catch (SettingsException ex) {}
            }
        });


        // WindageChange to panel
        settings.addWindageObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                try {
                    logChange(SettingsController.this, o, arg);
                    // A String argument carries new windage text and triggers an arrow and view
                    // refresh.
                    if(arg.getClass()==String.class){
                        panel.setTextWindage((String) arg);
                        panel.setArrowPoints(settings.getArrowPoints());
                        panel.setArrowValues(settings.getArrowValues());
                        refreshState(SettingsController.this);
                    }
                    // A MeasureMode argument changes only the windage unit label; it does not
                    // refresh the arrow.
                    if(arg.getClass()== Measurements.MeasureMode.class){
                        panel.setTextWindageUnit(arg.toString());
                    }
                } catch (SettingsException ex) {}
            }});

        // Windage Minus Bind
        panel.setWindageMinusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.decreaseWindage();
                } catch (SettingsException ex) {}
            }
        });

        // Windage Plus Bind
        panel.setWindagePlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.increaseWindage();
                } catch (SettingsException ex) {}
            }
        });


        // DistanceChange to panel
        settings.addDistanceObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                logChange(SettingsController.this, o, arg);
                // An Integer argument is the new distance value; a DistanceUnit argument only
                // relabels the unit.
                if (arg.getClass() == Integer.class) {
                    panel.setDistanceValue((Integer) arg);
                    panel.setArrowPoints(settings.getArrowPoints());
                    panel.setArrowValues(settings.getArrowValues());
                    refreshState(SettingsController.this);
                }
                if (arg.getClass() == DistanceUnit.class) {
                    panel.setDistanceUnit(arg.toString());
                }
            }
        });

        panel.setDistancePlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.increaseDistance();
                } catch (SettingsException ex) {}
            }
        });

        panel.setDistanceMinusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    settings.decreaseDistance();
                } catch (SettingsException ex) {}
            }
        });

        // fromUser is not checked, so progress set from code is also written to the model as the
        // distance, the same way a user drag is.
        panel.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    settings.setDistance(progress);
                } catch (SettingsException ex) {}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Apply the state default to the model
        applyDefaults();

        //Apply stored state to the model
        loadFromStore(activity);
    }


    /**
     * Forwards to the model; a SettingsException is discarded, so callers never see a failure.
     */
    public void start(){
        try{
            settings.start();
        }catch(SettingsException ex){}
    }

    public void stop(){
        try{
            settings.stop();
        }catch(SettingsException ex){}
    }


    // Apply the default model state
    public final void applyDefaults(){
        // Defaults: field selection, page 1, twenty-millimetre mode, elevation on, factor 2.9,
        // distance 20 and zero offset; any value that loadFromStore restores afterwards overrides
        // these.
        settings.selectField();
        settings.setPage(1);

        settings.setMeasureMode(Measurements.MeasureMode.TWENTY_MM);

        settings.setElevationEnabled(true);
        settings.setFactor(2.9f);

        settings.setDistance(20);
        settings.setOffset(0.0f);
    }


    // Define constants
    private final String text1 =  StringDecoder.valueOf("", -10);
    private final String text2 =  StringDecoder.valueOf("", 38);
    private final String text3 =  TextDecoder.substring(72, "");
    private final String text4 =  TextDecoder.substring(5, "");
    private final String text5 =  StringDecoder.valueOf("", 42);
    private final String text6 =  TextDecoder.substring(5, "");
    private final String text7 =  TextDecoder.substring(1333, "");
    private final String text8 =  TextDecoder.substring(62, "");
    private final String text9 =  StringDecoder.valueOf("", 5);


    /**
     * Created in the constructor from the activity and shared by every listener and observer
     * registered there.
     */
    private final ControlPanel panel;
    /**
     * Created at construction, before the constructor body runs, so the observers registered in
     * the constructor can attach to it right away.
     */
    private final SettingsModel settings = new SettingsModel();


    // compute the view complete state based on the provided model state
    private final void applyViewState() {
        // Averages pass through formatValue, so a NaN average shows as empty text rather than
        // "NaN".
        panel.setTextAvg2(formatValue(settings.getSecondAverage()));
        panel.setTextAvg1(formatValue(settings.getFirstAverage()));
        panel.setTextLast(settings.getLast());
        // Invalidating the arrow asks it to redraw with the points and values set earlier.
        panel.invalidateArrow();
    }






    // load persisted state from store
    private final void loadFromStore(AppCompatActivity activity ) {
        try {
            // The loaded data is handed to the model whole; if restore throws, the model keeps the
            // defaults applied just before.
            settings.restore(PrefsHelper.load(activity));
        } catch (SettingsException ex) {}

    }

    // apply model state change to the view state
    public static void refreshState(SettingsController controller){
        // Static so that ToggleObserver, a separate class, can trigger the private view refresh.
        controller.applyViewState();
    }

    // Log a model change
    public static void logChange(SettingsController controller, Object obj1, Object obj2){
         try{
             // Any SettingsException raised while logging is dropped, so logging never interrupts
             // an observer's update.
             controller.logEvent(obj1,obj2);
         }catch (SettingsException ex){}
    }

    // Log a model change
    private final void logEvent(Object obj1, Object obj2){
        // The message is a fixed prefix, the observable's text, a separator and then the argument;
        // obj2 is appended through StringBuilder, so a null argument prints as "null", while a
        // null obj1 would throw.
        String tag = TextDecoder.substring(6, "");
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.valueOf("", 4));
        builder.append(obj1.toString());
        builder.append(TextDecoder.substring(3, ""));
        Log.d(tag, builder.append(obj2).toString());
    }

    // Format a value, empty for NaN
    private final String formatValue(float value){
        // For example, NaN returns "" while any other value is formatted with the device's default
        // locale, so the decimal separator follows the user's locale.
        return (Float.isNaN(value))? "" : String.format(Locale.getDefault(), TextDecoder.substring(6, ""), value);
    }

    // Accessor for the view
    public static ControlPanel getPanel(SettingsController controller){
        // Static accessors give ToggleObserver access to the private panel and model.
        return controller.panel;
    }

    // Accessor for the model
    public static SettingsModel getSettings(SettingsController controller){
        return controller.settings;
    }

    // Bind the gps status to the icon of the menu item
    public final void bindGpsIcon(MainActivity menuCallback, MenuItem menuItem){
        try {
            // Registered on demand rather than in the constructor, so the icon is bound only once
            // a menu item exists.
            settings.addGpsObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    logChange(SettingsController.this, o, arg);
                    // A Boolean argument sets the elevation switch's checked state; a Grade
                    // argument selects the menu icon.
                    if (arg.getClass() == Boolean.class) {
                        panel.setElevationChecked((Boolean)arg);
                    }
                    if (arg.getClass() == Scoring.Grade.class) {
                        // Each grade maps to one icon: OFF to gps-off, ACQUIRE to not-fixed and
                        // MATCH to fixed; any other grade leaves the icon unchanged.
                        switch ((Scoring.Grade) arg) {
                            case OFF:
                                 menuItem.setIcon(R.mipmap.baseline_gps_off_white_24);
                                break;
                            case ACQUIRE:
                                menuItem.setIcon(R.mipmap.baseline_gps_not_fixed_white_24);
                                break;
                            case MATCH:
                                menuItem.setIcon( R.mipmap.baseline_gps_fixed_white_24);
                                break;
                        }
                    }
                }
            });
        }catch (SettingsException ex){}
    }


    /**
     * Returns false, rather than propagating, when the model throws.
     */
    public boolean isEnabled() {
        boolean enabled ;
        try {
            enabled = settings.isEnabled();
        } catch (SettingsException ex) {
            enabled = false;
        }
        return enabled;
    }




    public void saveToStore(AppCompatActivity activity) {
        try {
            // Saves the model's snapshot through PrefsHelper, the counterpart of loadFromStore; a
            // failure is discarded.
            PrefsHelper.save(activity, settings.getSnapshot());
        } catch (SettingsException ex) {}
    }

    // use a dialog to adjust the eye distance and the measure mode
    public DialogInterface.OnClickListener createUnitDialog(View view){
        // The view must be the inflated dialog layout that holds these three widgets.
        final EditText editText = view.findViewById(R.id.editTextEye);
        final RadioButton radio10mm = view.findViewById(R.id.radioButton10mm);
        final RadioButton radio20mm = view.findViewById(R.id.radioButton20mm);
        // The current eye distance is shown as a hint, not as text, so leaving the field empty
        // keeps the existing value.
        editText.setHint(Float.toString(settings.getEyeDistance()));
        Measurements.MeasureMode mode = settings.getMeasureMode();
        switch (mode){
            case TEN_MM: radio10mm.setChecked(true);break;
            case TWENTY_MM: radio20mm.setChecked(true);break;
        }

        // The returned listener reads the widgets only when the dialog button is pressed, so edits
        // made while the dialog is open are applied together.
        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try{
                    // For example, an empty field makes parseFloat throw, so the eye distance
                    // stays unchanged while the measure mode is still applied below.
                    settings.setEyeDistance(Float.parseFloat(editText.getText().toString()));
                }catch(Exception e){/* Ignore on parse error */}

                // If neither radio button is checked, the measure mode is left as it was.
                if(radio10mm.isChecked()){
                    settings.setMeasureMode(Measurements.MeasureMode.TEN_MM);
                }

                if(radio20mm.isChecked()){
                    settings.setMeasureMode(Measurements.MeasureMode.TWENTY_MM);
                }
            }
        };
    }


    /**
     * Writes nine values under fixed keys that readPreferences must use in the same form, then
     * commits.
     */
    public final void writePreferences(SharedPreferences.Editor editor){
        // write model state to the preferences
        editor.putBoolean( StringDecoder.valueOf("", 171),
                settings.isFitaSelected());
        // Enums are stored by ordinal, so reordering the constants of any stored enum changes what
        // saved values mean on the next read.
        editor.putInt( StringDecoder.valueOf("", 12),
                settings.getPage().ordinal());
        editor.putInt( TextDecoder.substring(-124, ""),
                settings.getDistance());
        editor.putFloat( TextDecoder.substring(115, ""),
                settings.getFactor());
        editor.putInt( StringDecoder.valueOf("", -62),
                settings.getMeasureMode().ordinal());
        editor.putInt( StringDecoder.valueOf("", 32),
                settings.getDistanceUnit().ordinal());
        editor.putFloat( StringDecoder.valueOf("", 121),
                settings.getOffset());
        editor.putFloat(StringDecoder.valueOf("", 11),
                settings.getEyeDistance());
        editor.putBoolean(StringDecoder.valueOf("", 164),
                settings.isElevationEnabled());
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }




    /**
     * Each value is applied only if its key exists, so missing keys leave the current model value
     * untouched, and the fallback values passed to the getters never take effect for a missing
     * key.
     */
    public final void readPreferences(SharedPreferences sharedPref){
        // read state
        if(sharedPref.contains(StringDecoder.valueOf("", 171))){
            // True selects the FITA setup and false the field setup, mirroring isFitaSelected in
            // writePreferences.
            if (sharedPref.getBoolean(StringDecoder.valueOf("", 171), true)){
                settings.selectFita();
            }else{
                settings.selectField();
            }
        }
        if(sharedPref.contains(StringDecoder.valueOf("", 12))){
            // The stored page ordinal is passed to setPage as a position.
            int position = sharedPref.getInt(StringDecoder.valueOf("", 12), 1);
            settings.setPage(position);
        }
        if(sharedPref.contains(StringDecoder.valueOf("", 32))){
            int distanceUnitId = sharedPref.getInt(StringDecoder.valueOf("", 32), 0);
            // The stored ordinal indexes values(); for example, 0 restores the first declared
            // DistanceUnit. The unit is applied before the distance that follows.
            settings.setDistanceUnit(DistanceUnit.values()[distanceUnitId]);
        }
        if(sharedPref.contains(TextDecoder.substring(-124, ""))){
            int distance = sharedPref.getInt(TextDecoder.substring(-124, ""), 1);
            settings.setDistance(distance);
        }
        if(sharedPref.contains(StringDecoder.valueOf("", -62))){
            int distanceMode = sharedPref.getInt(StringDecoder.valueOf("", -62), 1);
            // Same ordinal lookup as the distance unit, but for the measure mode.
            settings.setMeasureMode(Measurements.MeasureMode.values()[distanceMode]);
        }

        if(sharedPref.contains(TextDecoder.substring(115, ""))){
            float factor = sharedPref.getFloat(TextDecoder.substring(115, ""), 2.9f);
            settings.setFactor(factor);
        }

        if(sharedPref.contains(StringDecoder.valueOf("", 121))){
            float offset = sharedPref.getFloat(StringDecoder.valueOf("", 121), 0);
            settings.setOffset(offset);
        }
        if(sharedPref.contains(StringDecoder.valueOf("", 11))){
            float eye = sharedPref.getFloat(StringDecoder.valueOf("", 11), 100.0f);
            settings.setEyeDistance(eye);
        }
        if(sharedPref.contains(StringDecoder.valueOf("", 164))){
            boolean elevationEnabled = sharedPref.getBoolean(StringDecoder.valueOf("", 164), true);
            settings.setElevationEnabled(elevationEnabled);
        }
    }

    // bind the unit radio buttons
    public void bindUnitRadios(View view) {
        // The view must contain all five radio buttons; the unit group and the field/FITA group
        // are set up separately.
        final RadioButton radioButtonMeter = view.findViewById(R.id.radioButtonMeter);
        final RadioButton radioButtonYard = view.findViewById(R.id.radioButtonYard);
        final RadioButton radioButtonStep = view.findViewById(R.id.radioButtonStep);
        RadioButton radioButtonField = view.findViewById(R.id.radioButtonFIELD);
        RadioButton radioButtonFita = view.findViewById(R.id.radioButtonFITA);

        // The radio button for the model's current unit is checked before listeners are attached,
        // so this initial check is not sent back to the model.
        DistanceUnit unit = settings.getDistanceUnit();
        switch (unit){
            case METER: radioButtonMeter.setChecked(true);break;
            case YARD: radioButtonYard.setChecked(true);break;
            case STEP:radioButtonStep.setChecked(true);break;
        }

        // Each unit button writes its own unit to the model; the model's distance observer then
        // updates the unit label.
        radioButtonMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    settings.setDistanceUnit(DistanceUnit.METER);
                }catch (SettingsException ex) {}
            }
        });
        radioButtonYard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    settings.setDistanceUnit(DistanceUnit.YARD);
                }catch (SettingsException ex) {}
            }
        });
        radioButtonStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    settings.setDistanceUnit(DistanceUnit.STEP);
                }catch (SettingsException ex) {}
            }
        });

        // The field button is checked when the field setup is selected; in every other case FITA
        // is checked.
        if(settings.isFieldSelected()){
            radioButtonField.setChecked(true);
        }else{
            radioButtonFita.setChecked(true);
        }

        radioButtonFita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    settings.selectFita();
                }catch(SettingsException ex){}
            }
        });
        radioButtonField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    settings.selectField();
                }catch(SettingsException ex){}
            }
        });
    }

}
