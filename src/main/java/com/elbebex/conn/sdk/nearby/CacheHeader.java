/*
 * Prefixes cached bytes with a text header that records when they were written and how many
 * seconds they stay valid, and later reads that header back to test for expiry or remove it. The
 * header is a 13-digit zero-padded millisecond timestamp, a '-', the expiry in seconds, and a
 * space. addHeader builds it through buildHeader. isExpired and stripHeader both depend on
 * hasHeader, which finds the header by its fixed shape. Data without a recognised header is never
 * reported as expired and is returned unchanged by stripHeader.
 */
package com.elbebex.conn.sdk.nearby;

/**
 * 为数据写入头文件
 * <p/>
 */
public class CacheHeader {
    /**
     * 检查数据是否已过期
     *
     * @param data 待检查的二进制数组
     */
    protected static boolean isExpired(byte[] data) {
        // parseHeader returns null when no header is found, so headerless data falls through to
        // false below.
        String[] array = parseHeader(data);
        if (array != null && array.length == 2) {
            String start = array[0];
            while (start.startsWith("0")) {
                start = start.substring(1, start.length());
            }
            // Only the leading padding zeros added by buildHeader are removed here; the digits
            // themselves are not changed.
            long dataTimestamp = Long.valueOf(start);
            long seconds = Long.valueOf(array[1]);
            // For example, data written at 1000000000000 with 60 seconds becomes expired once the
            // clock passes 1000000060000.
            return System.currentTimeMillis() > (dataTimestamp + seconds * 1000);
        }
        return false;
    }

    /**
     * 将写入时间/过期时间写入二进制数组的头部
     *
     * @param expires 过期时间
     * @param data    待缓存数据
     */
    protected static byte[] addHeader(int expires, byte[] data) {
        // The header holds only ASCII digits, '-' and a space, so each character becomes one byte
        // and index 13 stays the separator.
        byte[] start = buildHeader(expires).getBytes();
        byte[] buff = new byte[start.length + data.length];
        System.arraycopy(start, 0, buff, 0, start.length);
        System.arraycopy(data, 0, buff, start.length, data.length);
        return buff;
    }

    /**
     * 抽取出真正的数据
     *
     * @param data 带头文件的二进制数组
     */
    protected static byte[] stripHeader(byte[] data) {
        if (hasHeader(data)) {
            // The first space ends the header, because the header has no space before it; spaces
            // inside the payload come later and are kept.
            int index = indexOf(data, ' ');
            return subBytes(data, index + 1, data.length);
        }
        return data;
    }

    /**
     * 验证有没有header
     *
     * @param data 带头文件的二进制数组
     * @return true/false
     */
    private static boolean hasHeader(byte[] data) {
        // The timestamp fills bytes 0 to 12, so '-' must be at 13, and a space after 14 means the
        // expiry has at least one digit. A header with a one-digit expiry and no payload is 15
        // bytes long and is not recognised.
        return null != data && data.length > 15 && // 数组长度须大于15
                data[13] == '-' && // 第14位存在-标志
                indexOf(data, ' ') > 14;
    }

    /**
     * 解析头
     *
     * @param data 带头文件的二进制数组
     * @return {timestamp, expire}数组
     */
    private static String[] parseHeader(byte[] data) {
        if (hasHeader(data)) {  //从这个二进制中斩出缓存的过期时间(时间戳和相对的时间长度)
            // Bytes 0 to 12 hold the timestamp, and bytes from 14 up to the first space hold the
            // expiry seconds.
            return new String[]{new String(subBytes(data, 0, 13)),
                    new String(subBytes(data, 14, indexOf(data, ' ')))};
        }
        return null;
    }

    /**
     * 取得char在二进制数组中第一次出现的位置
     *
     * @param data 待检查的二进制数组
     * @param c    要查找的字符
     * @return 存在则为位置，否则为-1
     */
    private static int indexOf(byte[] data, char c) {
        // Each byte is compared with the char's numeric value, which matches for the ASCII
        // separators used here.
        for (int i = 0; i < data.length; ++i) {
            if (data[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 取得子字节数组
     *
     * @param src   原始数组
     * @param start 开始位置，包括
     * @param end   结束位置，不包括
     * @return 子串
     */
    private static byte[] subBytes(byte[] src, int start, int end) {
        // The end index is exclusive. A negative length is rejected before any allocation.
        int size = end - start;
        if (size < 0) {
            throw new IllegalArgumentException(String.format("%d > %d", start, end));
        }
        byte[] sub = new byte[size];
        // If end runs past the source, only the bytes that exist are copied and the rest of sub
        // stays zero.
        System.arraycopy(src, start, sub, 0, Math.min(src.length - start, size));
        return sub;
    }

    /**
     * 过期时间戳和时间段写入头结构中
     *
     * @return 格式：13位时间戳＋“-”＋时间区间＋“ ”
     */
    private static String buildHeader(int expires) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Padding to 13 digits keeps the '-' at index 13, which hasHeader checks.
        while (timestamp.length() < 13) {
            timestamp = "0" + timestamp;
        }
        String header = timestamp + "-" + expires + " ";
        return header;
    }

}
