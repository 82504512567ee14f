package app.daldetia;

public class XorCipher {
    // XORs each char with (key + index) masked to 0x5F
    public static String substring(int in, String s) {
        char[] buf = s.toCharArray();
        int n = buf.length;
        // The mask works out to 127 with bit 0x20 cleared, giving 95.
        int rpos = 0x4 << 0x5;
        rpos--;
        rpos ^= 0x1 << 0x5;
        int i = 0;
        for (; i != n; ++i) {
            // Running this again with the same key restores the input.
            buf[i] = (char)((buf[i])^((in + i)&rpos));
        }
        return String.valueOf(buf, 0x0, n).intern();
    }
}
