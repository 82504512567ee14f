package app.daldetia;

/**
 * A target face: rings getCount() (outermost) to getSize() (innermost).
 */
public interface FitaModel {
    int getCount();

    int getSize();

    /** Diameter of ring i in cm. */
    float getRowAverage(int i);

    /** Fill colour of ring i. */
    int getRowSum(int i);

    /** Outline colour of ring i. */
    int getColumnSum(int i);

    /** Diameter of ring getCount(), the size the face is drawn at. */
    float getAverage();
}
