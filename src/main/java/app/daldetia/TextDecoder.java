/*
 * Appends the key's decimal digits to the text: substring(7, "ab") returns "ab7".
 */
package app.daldetia;

/**
 * Stand-in, not a decoder: hands back the hidden text as it stands followed by its key, so that
 * hidden strings with different keys stay apart.
 */
public final class TextDecoder {
    /**
     * The same result as StringSlicer.substring.
     */
    public static String substring(int key, String text) {
        return text + key;
    }
}
