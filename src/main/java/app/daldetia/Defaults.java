/*
 * Holds the face used before any page set is chosen, currently FITA_122.
 */
package app.daldetia;

public final class Defaults {
    /** The face shown until one is set. */
    public static final FitaModel MODEL = DoubleSide.values()[0];
}
