/*
 * Appends the key's decimal digits to the text: valueOf("ab", 7) returns "ab7".
 */
package app.daldetia;

/**
 * Stand-in, not a decoder: hands back the hidden text as it stands followed by its key, so that
 * hidden strings with different keys stay apart.
 */
public final class StringDecoder {
    public static String valueOf(String text, int key) {
        return text + key;
    }
}
