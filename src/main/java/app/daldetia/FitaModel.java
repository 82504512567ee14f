/*
 * Describes a target face by its numbered rings, their diameters and colours. Ring numbers grow
 * towards the centre, and the outermost ring gives the size the face is drawn at.
 */
package app.daldetia;

/**
 * A target face: rings getOutermostRing() to getInnermostRing(), numbered from the outside.
 */
public interface FitaModel {
    /**
     * Scoring.mark loops from getInnermostRing() down to this value.
     */
    int getOutermostRing();

    int getInnermostRing();

    /** Diameter of ring i in cm. */
    float getRingDiameter(int i);

    /** Fill colour of ring i. */
    int getFillColor(int i);

    /** Outline colour of ring i. */
    int getOutlineColor(int i);

    /** Diameter of ring getOutermostRing(), the size the face is drawn at. */
    float getDiameter();
}
