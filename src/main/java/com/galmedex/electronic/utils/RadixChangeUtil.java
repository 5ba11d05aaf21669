/*
 * Converts hexadecimal text to decimal text by way of a long.
 */
package com.galmedex.electronic.utils;

/**
 * 进制转换
 */
public final class RadixChangeUtil {

    private RadixChangeUtil() {
    }

    /**
     * 十六进制文本转十进制文本，如 "00002710" 转 "10000"
     */
    public static String hexToTen(String hex) {
        // Text that is not hex, or a value beyond the range of long, throws NumberFormatException.
        return String.valueOf(Long.parseLong(hex, 16));
    }
}
