/*
 * Unchecked exception type that adds nothing beyond what RuntimeException provides.
 */
package app.daldetia;

public class SyncException extends RuntimeException {
}
