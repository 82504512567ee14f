/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package app.daldetia;

public class SettingsException extends RuntimeException{}
