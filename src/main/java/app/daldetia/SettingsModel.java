/*
 * Holds the sight and the round. Distance lives in a Counter and elevation in a Source, with a
 * Tracker over both; page, windage and round state each have a Channel. Observers registered
 * through addXObserver are told the current state right away, then every later change. A round
 * begins with start(); each handleTouch then records the point with the current windage and
 * elevation. moved() shifts those points to where today's sight would put them. getSnapshot and
 * restore carry the round, elevation and windage through a single string.
 */
package app.daldetia;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The sight's settings and the round. Every addXObserver hands the new observer the current
 * state at once.
 */
public class SettingsModel {
    /** Tells its observers whatever it is handed. */
    private static final class Channel extends Observable {
        /**
         * setChanged comes first because Observable only notifies when its changed flag is set.
         */
        void tell(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }

    private final Counter distance = new Counter();
    private final Source elevation = new Source();
    private final Tracker tracker = new Tracker(distance, elevation);
    private final Channel pageChannel = new Channel();
    private final Channel toggleChannel = new Channel();
    private final Channel windageChannel = new Channel();
    /**
     * getArrowValues returns this same list, so its callers see later adds and clears.
     */
    private final ArrayList<Arrow> arrows = new ArrayList<>();
    /**
     * Stays null until selectField or selectFita is called, and getPage returns null until then.
     */
    private GameBoard[] pages;
    /**
     * An index into pages. It is kept when the page set changes.
     */
    private int page;
    private float windage;
    private Measurements.MeasureMode measureMode = Measurements.MeasureMode.TEN_MM;
    /**
     * The eye-to-sight distance in cm, used by Measurements.shift.
     */
    private float eyeDistance = 100;
    private boolean running;

    // pages

    public void addPageObserver(Observer observer) {
        pageChannel.addObserver(observer);
        if (pages != null) {
            // The new observer gets the page set first, then the face, in the same order as
            // selectPages.
            observer.update(pageChannel, pages);
            observer.update(pageChannel, getPage());
        }
    }

    public void selectField() {
        selectPages(SingleSide.values());
    }

    public void selectFita() {
        selectPages(DoubleSide.values());
    }

    private void selectPages(GameBoard[] set) {
        // Comparing array classes means choosing the set already shown sends no notification.
        if (pages == null || pages.getClass() != set.getClass()) {
            pages = set;
            pageChannel.tell(pages);
            pageChannel.tell(getPage());
        }
    }

    public boolean isFieldSelected() {
        return pages instanceof SingleSide[];
    }

    public boolean isFitaSelected() {
        return pages instanceof DoubleSide[];
    }

    public void setPage(int page) {
        // Nothing is sent when the index is unchanged, or while no page set exists yet.
        if (this.page != page) {
            this.page = page;
            if (pages != null) {
                pageChannel.tell(getPage());
            }
        }
    }

    public GameBoard getPage() {
        return pages == null ? null : pages[page];
    }

    // distance

    public void addDistanceObserver(Observer observer) {
        distance.addObserver(observer);
        // The level is sent first, then the unit, so observers can tell the two apart by type.
        observer.update(distance, distance.getLevel());
        observer.update(distance, distance.getMode());
    }

    public int getDistance() {
        return distance.getLevel();
    }

    public void setDistance(int level) {
        distance.setLevel(level);
    }

    public void increaseDistance() {
        distance.increment();
    }

    public void decreaseDistance() {
        distance.decrement();
    }

    public DistanceUnit getDistanceUnit() {
        return distance.getMode();
    }

    public void setDistanceUnit(DistanceUnit unit) {
        distance.setMode(unit);
    }

    // elevation and its sight-mark line

    public void addElevationObserver(Observer observer) {
        elevation.addObserver(observer);
        observer.update(elevation, Source.format(elevation.getValue()));
    }

    public void increaseElevation() {
        // With TEN_MM each press adds 0.1 mm; with TWENTY_MM it adds 0.05 mm.
        elevation.setValue(elevation.getValue() + measureMode.getClick());
    }

    public void decreaseElevation() {
        elevation.setValue(elevation.getValue() - measureMode.getClick());
    }

    public void addGpsObserver(Observer observer) {
        tracker.addObserver(observer);
        observer.update(tracker, tracker.isActive());
        // The grade compares the current distance with the distance the elevation is set for.
        observer.update(tracker, Scoring.grade(distance.getScaledValue(), elevation.getTarget()));
    }

    public boolean isElevationEnabled() {
        return tracker.isActive();
    }

    public void setElevationEnabled(boolean enabled) {
        if (enabled) {
            tracker.activate();
        } else {
            tracker.deactivate();
        }
    }

    public float getFactor() {
        return elevation.getFactor();
    }

    public void setFactor(float factor) {
        elevation.setFactor(factor);
        // When the tracker is active, the elevation moves at once onto the changed line.
        followLine();
    }

    public float getOffset() {
        return elevation.getOffset();
    }

    public void setOffset(float offset) {
        elevation.setOffset(offset);
        followLine();
    }

    /**
     * The elevation is set from the line at the rounded distance. For example, factor 3.1 and
     * offset 0.5 at 30 m give 93.5.
     */
    private void followLine() {
        if (tracker.isActive()) {
            elevation.record(Scoring.normalize(distance.getScaledValue()));
        }
    }

    /** The current elevation at the current distance becomes the sight mark. */
    public void addPoint() {
        // A distance below 0.5 m rounds to 0 and is skipped, which also avoids dividing by zero.
        float metres = Scoring.normalize(distance.getScaledValue());
        if (metres > 0) {
            // The offset is left as it is. For example, 60 mm at 30 m sets factor 2.
            elevation.setFactor(elevation.getValue() / metres);
            tracker.activate();
        }
    }

    // windage

    public void addWindageObserver(Observer observer) {
        windageChannel.addObserver(observer);
        observer.update(windageChannel, Source.format(windage));
        observer.update(windageChannel, measureMode);
    }

    private void setWindage(float windage) {
        this.windage = windage;
        // Observers get the formatted text, not the float.
        windageChannel.tell(Source.format(windage));
    }

    public void increaseWindage() {
        setWindage(windage + measureMode.getClick());
    }

    public void decreaseWindage() {
        setWindage(windage - measureMode.getClick());
    }

    public Measurements.MeasureMode getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(Measurements.MeasureMode measureMode) {
        if (this.measureMode != measureMode) {
            this.measureMode = measureMode;
            // The unit changes the step size, so windage observers hear of it. Nothing is sent
            // when the mode is unchanged.
            windageChannel.tell(measureMode);
        }
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        // Sends no notification. The new value takes effect on the next moved() call.
        this.eyeDistance = eyeDistance;
    }

    // the round

    public void addToggleObserver(Observer observer) {
        toggleChannel.addObserver(observer);
        // true means no round is running.
        observer.update(toggleChannel, !running);
    }

    public void start() {
        // Arrows are cleared before running is set, so a new round always starts empty.
        arrows.clear();
        running = true;
        toggleChannel.tell(false);
    }

    public void stop() {
        running = false;
        toggleChannel.tell(true);
    }

    public boolean isEnabled() {
        return running;
    }

    public void handleTouch(Vec2 point) {
        if (running) {
            // Each arrow stores the sight as it was at marking time, which is what moved()
            // compares against later.
            arrows.add(new Arrow(windage, elevation.getValue(), point.getX(), point.getY()));
            // false is sent again so observers redraw after each new arrow.
            toggleChannel.tell(false);
        }
    }

    /** The arrows as marked. */
    public ArrayList<Arrow> getArrowValues() {
        return arrows;
    }

    /** The arrows where they would land with today's sight; null while the round is done. */
    public ArrayList<Arrow> getArrowPoints() {
        return running ? moved() : null;
    }

    private ArrayList<Arrow> moved() {
        float metres = distance.getScaledValue();
        ArrayList<Arrow> points = new ArrayList<>();
        for (Arrow arrow : arrows) {
            // For example, windage 0.2 now against 0.1 at marking, at 30 m with eye 100 cm, gives
            // dx = 0.1 * 30 * 10 / 100 = 0.3 cm, so x moves 0.3 to the left.
            float dx = Measurements.shift(windage - arrow.getWindage(), metres, eyeDistance);
            float dy = Measurements.shift(elevation.getValue() - arrow.getElevation(), metres, eyeDistance);
            // The moved arrow carries the current sight, so moving it again would shift it by
            // zero.
            points.add(new Arrow(windage, elevation.getValue(), arrow.getX() - dx, arrow.getY() - dy));
        }
        return points;
    }

    public float getFirstAverage() {
        return average(arrows);
    }

    public float getSecondAverage() {
        return average(moved());
    }

    private float average(ArrayList<Arrow> list) {
        // An empty list gives NaN rather than dividing by zero.
        return list.isEmpty() ? Float.NaN : (float) total(list) / list.size();
    }

    private int total(ArrayList<Arrow> list) {
        int sum = 0;
        for (Arrow arrow : list) {
            // Each arrow is scored against the current page's face.
            sum += Scoring.mark(getPage(), arrow).getCount();
        }
        return sum;
    }

    public String getLast() {
        // Returns an empty string when no arrow has been marked.
        return arrows.isEmpty() ? "" : Scoring.mark(getPage(), arrows.get(arrows.size() - 1)).toString();
    }

    public String getResultText() {
        return Integer.toString(total(arrows));
    }

    /** The round, elevation, windage and arrows in one String. */
    public String getSnapshot() {
        // The format is running, elevation and windage, then four values per arrow: for example,
        // "true 93.5 0.1 0.1 93.5 1.0 2.0".
        StringBuilder builder = new StringBuilder().append(running).append(' ')
                .append(elevation.getValue()).append(' ').append(windage);
        for (Arrow arrow : arrows) {
            builder.append(' ').append(arrow.getWindage()).append(' ').append(arrow.getElevation())
                    .append(' ').append(arrow.getX()).append(' ').append(arrow.getY());
        }
        return builder.toString();
    }

    public void restore(String snapshot) {
        if (snapshot == null) {
            return;
        }
        String[] parts = snapshot.split(" ");
        arrows.clear();
        // Starts after the three header values and takes only complete groups of four. A trailing
        // partial group is dropped.
        for (int i = 3; i + 3 < parts.length; i += 4) {
            arrows.add(new Arrow(Float.parseFloat(parts[i]), Float.parseFloat(parts[i + 1]),
                    Float.parseFloat(parts[i + 2]), Float.parseFloat(parts[i + 3])));
        }
        running = Boolean.parseBoolean(parts[0]);
        elevation.setValue(Float.parseFloat(parts[1]));
        setWindage(Float.parseFloat(parts[2]));
        // Observers are told the round state last, after the arrows, elevation and windage are
        // restored.
        toggleChannel.tell(!running);
    }
}
