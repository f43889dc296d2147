/*
 * Formats bytes as uppercase hexadecimal, either as a dump with an address column and a
 * printable-text column or as a plain digit string, and parses such strings back into bytes. The
 * int, byte and dump helpers look each 4-bit nibble up in hexDigits, so every byte becomes exactly
 * two characters.
 */
package com.raltarel.core;

public class BLHexDump {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Case-insensitive; any non-hex character reads as 0, so malformed input gives wrong bytes
     * rather than an exception.
     */
    private static int hexCharToValue(char hexChar) {
        if (hexChar >= '0' && hexChar <= '9') {
            return hexChar - '0';
        } else if (hexChar >= 'A' && hexChar <= 'F') {
            return hexChar - 'A' + 10;
        } else if (hexChar >= 'a' && hexChar <= 'f') {
            return hexChar - 'a' + 10;
        }
        return 0;
    }

    public static String dumpHexString(byte[] array) {
        return array == null ? "null" : dumpHexString(array, 0, array.length);
    }

    /**
     * Each row is "0x", the 8-digit address of its first byte, up to 16 " XX" groups, then the
     * same bytes as text; 3 bytes at offset 0 give "0x00000000 41 42 0A", 40 spaces and "AB.".
     */
    public static String dumpHexString(byte[] array, int offset, int length) {
        StringBuilder result = new StringBuilder();

        byte[] line = new byte[16];
        int lineIndex = 0;

        result.append("\n0x");
        result.append(toHexString(offset));

        for (int i = offset; i < offset + length; i++) {
            // A row is flushed only when a 17th byte arrives, so the last row, even a full one, is
            // finished after the loop.
            if (lineIndex == 16) {
                result.append(" ");

                for (int j = 0; j < 16; j++) {
                    // Only bytes strictly between space and '~' print as themselves; space, '~',
                    // control and high bytes show as '.'.
                    if (line[j] > ' ' && line[j] < '~') {
                        result.append(new String(line, j, 1));
                    } else {
                        result.append(".");
                    }
                }

                result.append("\n0x");
                result.append(toHexString(i));
                lineIndex = 0;
            }

            byte b = array[i];
            result.append(" ");
            // The byte is sign-extended to int before the shift, so the mask keeps just the high
            // nibble: (byte) 0xAB gives 0xA.
            result.append(hexDigits[(b >>> 4) & 0x0F]);
            result.append(hexDigits[b & 0x0F]);

            line[lineIndex++] = b;
        }

        if (lineIndex <= 16) {
            // Three characters per missing byte plus the separator space align the text column
            // with full rows: 3 bytes' 9 hex characters plus 40 spaces equal a full row's 48 plus
            // one.
            int count = (16 - lineIndex) * 3;
            count++;
            for (int i = 0; i < count; i++) {
                result.append(" ");
            }

            for (int i = 0; i < lineIndex; i++) {
                if (line[i] > ' ' && line[i] < '~') {
                    result.append(new String(line, i, 1));
                } else {
                    result.append(".");
                }
            }
        }

        return result.toString();
    }

    public static byte[] hexStringToByteArray(String hexString) {
        int length = hexString.length();
        byte[] buffer = new byte[length / 2];

        // a trailing odd character is ignored
        for (int i = 0; i < buffer.length * 2; i += 2) {
            buffer[i / 2] =
                    (byte) ((hexCharToValue(hexString.charAt(i)) << 4)
                            | hexCharToValue(hexString.charAt(i + 1)));
        }

        return buffer;
    }

    public static byte[] toByteArray(byte value) {
        byte[] array = new byte[1];
        array[0] = value;
        return array;
    }

    /**
     * Big-endian, most significant byte first, so toHexString(int) always gives 8 digits, e.g. 255
     * as "000000FF".
     */
    public static byte[] toByteArray(int value) {
        byte[] array = new byte[4];

        array[3] = (byte) (value & 0xFF);
        array[2] = (byte) ((value >> 8) & 0xFF);
        array[1] = (byte) ((value >> 16) & 0xFF);
        array[0] = (byte) ((value >> 24) & 0xFF);

        return array;
    }

    public static String toHexString(byte b) {
        return toHexString(toByteArray(b));
    }

    public static String toHexString(int i) {
        return toHexString(toByteArray(i));
    }

    public static String toHexString(byte[] array) {
        return array == null ? "" : toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int length) {
        char[] buf = new char[length * 2];

        int bufIndex = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = array[i];
            buf[bufIndex++] = hexDigits[(b >>> 4) & 0x0F];
            buf[bufIndex++] = hexDigits[b & 0x0F];
        }

        return new String(buf);
    }

}
