/*
 * Converts between byte arrays and standard Base64 text, using the '+' and '/' alphabet and '='
 * padding. encode packs each three bytes into a 24-bit group and writes four alphabet characters
 * per group. decode sends the text through decodeToStream into an in-memory byte stream, and
 * base64Value turns each character back into its 6-bit value.
 */
package com.tencent.tendinsv.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Utils {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Gives the 6-bit value of one Base64 character. '=' gives 0, so padding adds nothing to a
     * group. Any other character, including whitespace inside a group, throws RuntimeException.
     */
    private static int base64Value(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            return ch - 'A';
        } else if (ch >= 'a' && ch <= 'z') {
            return ch - 'a' + 26;
        } else if (ch >= '0' && ch <= '9') {
            return ch - '0' + 26 + 26;
        } else {
            switch (ch) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
    }

    public static String encode(byte[] data) {
        int len = data.length;
        StringBuffer ret = new StringBuffer((len * 3) / 2);
        int encodedBytes = 0;
        // The loop runs while three whole bytes remain from i, and the tail of one or two bytes is
        // handled after it. Empty input skips all of it and returns "".
        int end = len - 3;
        int i = 0;
        int continuation = 0;
        while (i <= end) {
            int second = i + 1;
            int high = (data[i] & 255) << 16;
            int third = second + 1;
            int highMid = ((data[second] & 255) << 8) | high;
            i = third + 1;
            int group = highMid | (data[third] & 255);
            ret.append(alphabet[(group >> 18) & 63]);
            ret.append(alphabet[(group >> 12) & 63]);
            ret.append(alphabet[(group >> 6) & 63]);
            ret.append(alphabet[group & 63]);
            encodedBytes += 3;
            // 每输出 15 组后插入一个空格
            int nextContinuation = continuation + 1;
            // The space also follows the fifteenth group when that group is the last one, so input
            // whose length is a multiple of 45 ends with a space.
            if (continuation >= 14) {
                ret.append(" ");
                continuation = 0;
            } else {
                continuation = nextContinuation;
            }
        }
        // Two leftover bytes give three characters and one '='. For example, bytes 0x4D 0x61 form
        // 0x4D6100, whose 6-bit pieces 19, 22 and 4 map to T, W and E, giving "TWE=".
        if (encodedBytes == len - 2) {
            int first = (data[encodedBytes] & 255) << 16;
            int next = encodedBytes + 1;
            int pair = first | ((data[next] & 255) << 8);
            ret.append(alphabet[(pair >> 18) & 63]);
            ret.append(alphabet[(pair >> 12) & 63]);
            ret.append(alphabet[(pair >> 6) & 63]);
            ret.append("=");
        } else {
            int last = len - 1;
            if (encodedBytes == last) {
                int single = (data[encodedBytes] & 255) << 16;
                ret.append(alphabet[(single >> 18) & 63]);
                ret.append(alphabet[(single >> 12) & 63]);
                ret.append("==");
            }
        }
        return ret.toString();
    }

    private static void decodeToStream(String s, OutputStream out) throws IOException {
        int end = s.length();
        int i = 0;
        while (true) {
            // 跳过每组之前的空白字符
            if (i < end && s.charAt(i) <= ' ') {
                i++;
            } else if (i == end) {
                return;
            } else {
                // A text that ends partway through a group makes charAt throw.
                int pos1 = i + 1;
                int hi = (base64Value(s.charAt(i)) << 18) + (base64Value(s.charAt(pos1)) << 12);
                int pos2 = pos1 + 1;
                int hiMid = hi + (base64Value(s.charAt(pos2)) << 6);
                int pos3 = pos2 + 1;
                int value = hiMid + base64Value(s.charAt(pos3));
                out.write((value >> 16) & 255);
                // A '=' in the third position stops decoding after one byte, and in the fourth
                // after two, so anything after padding is ignored. "TWE=" writes 0x4D and 0x61,
                // then returns.
                if (s.charAt(pos2) != '=') {
                    out.write((value >> 8) & 255);
                    if (s.charAt(pos3) != '=') {
                        out.write(value & 255);
                        i = pos3 + 1;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            decodeToStream(s, baos);
            return baos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
