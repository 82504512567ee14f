/*
 * Observes the model's toggle state and switches the control panel between a done display and an
 * add display. A true value shows the model's result text, clears the arrow points and enters the
 * done state, while false restores the arrow points and values and enters the add state. It
 * reaches the controller's private panel, model and refresh only through SettingsController's
 * static helpers.
 */
package app.daldetia;

import java.util.Observable;
import java.util.Observer;

class ToggleObserver implements Observer{
     private final SettingsController controller;

     ToggleObserver(SettingsController controller){
        super();
        this.controller = controller;
    }

    @Override
    public void update(Observable o, Object arg) {
        SettingsController.logChange(controller,o,arg);
        // Unlike the controller's own observers, a null or non-Boolean argument is tolerated here;
        // it only skips the state switch.
        if(arg!=null && arg.getClass() == Boolean.class){
            if((Boolean)arg){
                SettingsController.getPanel(controller).setTextWindageUnit(SettingsController.getSettings(controller).getResultText());
                // Passing null clears the arrow points while the result is shown.
                SettingsController.getPanel(controller).setArrowPoints(null);
                SettingsController.getPanel(controller).showDoneState();
            }else{
                // Points and values are re-read from the model so the arrow again reflects the
                // current settings when adding resumes.
                SettingsController.getPanel(controller).setArrowPoints(SettingsController.getSettings(controller).getArrowPoints());
                SettingsController.getPanel(controller).setArrowValues(SettingsController.getSettings(controller).getArrowValues());
                SettingsController.getPanel(controller).showAddState();
            }
        }
        // Runs for every notification, including null and non-Boolean ones, so the averages and
        // last value are always refreshed.
        SettingsController.refreshState(controller);
    }
}
