/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package app.daldetia;

public class RegistrationException extends RuntimeException{}
