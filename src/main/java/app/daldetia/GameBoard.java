/*
 * A face that the pager can place on a page by its position.
 */
package app.daldetia;

/**
 * A face that stands on a page of the pager.
 */
public interface GameBoard extends FitaModel {
    /**
     * The pager position of this face. It is the enum ordinal for both SingleSide and DoubleSide.
     */
    int ordinal();
}
