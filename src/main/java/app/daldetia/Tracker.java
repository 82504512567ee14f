/*
 * Republishes a Scoring.Grade, the counter's scaled value scored against the source's target,
 * whenever a Counter or Source changes. It also broadcasts activation changes as a Boolean, so
 * observers must handle both types. While the tracker is active, counter changes record the
 * normalized distance into the source. A source change that grades anything but MATCH deactivates
 * the tracker before the grade is sent.
 */
package app.daldetia;

import java.util.Observable;
import java.util.Observer;

public class Tracker extends Observable {
    private final Observer observer;
    private boolean active;


    public Tracker(final Counter counter, final Source source) {
        active = false;
        observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                float metres = Scoring.normalize(counter.getScaledValue());
                // The distance reaches the source only while active.
                if(isActive()) { // get the distance, and push it to source
                    source.record(metres);
                }
                Scoring.Grade grade = Scoring.grade(counter.getScaledValue(), source.getTarget());
                setChanged();
                notifyObservers(grade);
            }
        };

        source.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                Scoring.Grade grade = Scoring.grade(counter.getScaledValue(), source.getTarget());
                if (isActive() && grade != Scoring.Grade.MATCH) {
                    deactivate();
                }
                setChanged();
                notifyObservers(grade);
            }
        });

        counter.addObserver(observer);
    }

    public final boolean isActive() { return active; }

    public void deactivate() {
        if (active) {
            active = false;
            setChanged();
            notifyObservers(active);
        }
    }

    public void activate() {
        if (!active) {
            active = true;
            // Runs the counter observer once active is true, so the current distance is recorded
            // and a grade is sent before the true notification.
            observer.update(null, null);
            setChanged();
            notifyObservers(active);
        }
    }
}
