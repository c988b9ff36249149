/*
 * Converts segments of a message into codeword values, each appended as one char to a
 * StringBuilder, using text, numeric or byte compaction. The static block builds upperIndex and
 * lowerIndex once at class load from the two alphabets, and text compaction reads them for
 * characters that are not plain letters. encodeTextCompaction returns the sub-mode it ended in, so
 * a caller can pass it as the initial sub-mode of the next segment. The numeric and byte methods
 * keep no state between calls.
 */
package app.encoding.pdf417;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Pdf417Encoder {

    public static final byte[] upperAlphabet = new byte[] {

    };
    public static final byte[] lowerAlphabet = new byte[] {

    };

    /**
     * Each table maps a character code to its position in the matching alphabet, or to -1 when it
     * is absent; only indices 0 to 127 exist, so text compaction must only be given 7-bit
     * characters.
     */
    public static final byte[] upperIndex = new byte[128];
    public static final byte[] lowerIndex = new byte[128];

    public static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(upperIndex, (byte)-1);
        for (int i = 0; i < upperAlphabet.length; i++) {
            byte g = upperAlphabet[i];
            // Zero and negative bytes are skipped, so they never receive an index and lookups for
            // them stay -1.
            if (g > 0) {
                upperIndex[g] = (byte)i;
            }
        }

        Arrays.fill(lowerIndex, (byte)-1);
        for (int i = 0; i < lowerAlphabet.length; i++) {
            byte g = lowerAlphabet[i];
            if (g > 0) {
                lowerIndex[g] = (byte)i;
            }
        }
    }

    /**
     * Space passes both tests, and sub-modes 0 and 1 both encode it as 26.
     */
    public static boolean isLowerCase(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isUpperCase(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }

    /**
     * Encodes length characters from startPos into values 0 to 29, then packs them in pairs.
     * Length must be at least one, because the first character is read before the count is
     * checked. The int sub-mode selects the current character set and is returned at the end.
     */
    public static int encodeTextCompaction(String text, int startPos, int length, StringBuilder buffer, int initialSubmode) {
        int submode = initialSubmode;
        StringBuilder tmp = new StringBuilder(length);
        int i = 0;
        // A "continue" switches the sub-mode and handles the same character again.
        while (true) {
            char ch = text.charAt(startPos + i);
            switch (submode) {
                case 0:
                    // In sub-mode 0, letters map to 0 to 25 by their offset from 'A', so 'C'
                    // becomes 2.
                    if (isUpperCase(ch)) {
                        if (ch == ' ') {
                            tmp.append('\u001a');
                        } else {
                            tmp.append((char)(ch - 'A'));
                        }
                    } else {
                        // A lower-case letter appends 27 and stays in sub-mode 1, while a
                        // character found in upperIndex appends 28 and stays in sub-mode 2.
                        if (isLowerCase(ch)) {
                            tmp.append('\u001b');
                            submode = 1;
                            continue;
                        }
                        if (upperIndex[ch] != -1) {
                            tmp.append('\u001c');
                            submode = 2;
                            continue;
                        }
                        // Any other character is written as 29 followed by its lowerIndex value,
                        // without leaving sub-mode 0.
                        tmp.append('\u001d');
                        tmp.append((char)lowerIndex[ch]);
                    }
                    break;
                case 1:
                    if (isLowerCase(ch)) {
                        if (ch == ' ') {
                            tmp.append('\u001a');
                        } else {
                            tmp.append((char)(ch - 'a'));
                        }
                    } else if (isUpperCase(ch)) {
                        // An upper-case letter in sub-mode 1 is written as 27 plus its offset
                        // while the sub-mode stays 1, so only that one letter is affected.
                        tmp.append('\u001b');
                        tmp.append((char)(ch - 'A'));
                    } else {
                        if (upperIndex[ch] != -1) {
                            tmp.append('\u001c');
                            submode = 2;
                            continue;
                        }
                        tmp.append('\u001d');
                        tmp.append((char)lowerIndex[ch]);
                    }
                    break;
                case 2:
                    int iu = upperIndex[ch];
                    if (iu != -1) {
                        tmp.append((char)iu);
                    } else {
                        // Letters leave sub-mode 2 with 28 back to sub-mode 0 or with 27 to
                        // sub-mode 1, and the letter is then handled again in the new sub-mode.
                        if (isUpperCase(ch)) {
                            tmp.append('\u001c');
                            submode = 0;
                            continue;
                        }
                        if (isLowerCase(ch)) {
                            tmp.append('\u001b');
                            submode = 1;
                            continue;
                        }
                        // Looks one character ahead. If the next character also has a lowerIndex
                        // value, 25 switches to sub-mode 3 for the run; otherwise only this
                        // character is written, as 29 plus its value.
                        int next = startPos + i + 1;
                        if (next < length && lowerIndex[text.charAt(next)] != -1) {
                            tmp.append('\u0019');
                            submode = 3;
                            continue;
                        }

                        tmp.append('\u001d');
                        tmp.append((char)lowerIndex[ch]);
                    }
                    break;
                default:
                    // Sub-mode 3 writes lowerIndex values until a character without one appears,
                    // then writes 29, drops to sub-mode 0 and retries that character.
                    int ip = lowerIndex[ch];
                    if (ip == -1) {
                        tmp.append('\u001d');
                        submode = 0;
                        continue;
                    }
                    tmp.append((char)ip);
                    break;
            }
            i++;
            if (i >= length) {
                break;
            }
        }

        // Pairs of values are packed base 30; an odd count is padded with 29.
        int hl = tmp.length();
        char last = 0;
        for (int po = 0; po < hl; po++) {
            if (po % 2 != 0) {
                char index = tmp.charAt(po);
                // For example, the pair 7, 4 gives 7 * 30 + 4 = 214.
                last = (char)(last * 30 + index);
                buffer.append(last);
            } else {
                last = tmp.charAt(po);
            }
        }

        // A trailing lone value stays in last because even positions only store it; 26 becomes 26
        // * 30 + 29 = 809.
        if (hl % 2 != 0) {
            char index = 29;
            last *= 30;
            buffer.append((char)(last + index));
        }

        // The returned sub-mode lets a caller start the next segment in the same sub-mode.
        return submode;
    }


    /**
     * Converts length decimal digits of message, starting at offset, into base-900 values, taking
     * at most 44 digits per chunk. Any character other than 0 to 9 makes BigInteger throw
     * NumberFormatException.
     */
    public static void appendNumericCompaction(int offset, int length, String message, StringBuilder res) {
        StringBuilder tmp = new StringBuilder(length / 3 + 1);
        BigInteger num900 = BigInteger.valueOf(900);
        BigInteger numMax = BigInteger.valueOf(0);

        for (int i = 0, part; i < length; i += part) {
            tmp.setLength(0);
            part = Math.min(44, length - i);

            // The leading 1 keeps leading zeros: "007" becomes 1007, which gives the values 1 and
            // 107.
            String inSubstr = "1" + message.substring(offset + i, offset + i + part);
            BigInteger substr = new BigInteger(inSubstr);
            // Remainders come out least significant first, and the do-while emits at least one
            // value; the loop below reverses them so the most significant value is appended first.
            do {
                BigInteger temp = substr.mod(num900);
                tmp.append((char)(temp.intValue()));
                substr = substr.divide(num900);
            } while(!substr.equals(numMax));

            for (int km = tmp.length() - 1; km >= 0; km--) {
                res.append(tmp.charAt(km));
            }
        }
    }

    /**
     * Appends a leading mode value, then packs the first _byte bytes of src; nm only matters when
     * exactly one byte is encoded.
     */
    public static void appendByteCompaction(int _byte, int nm, StringBuilder buffer, byte[] src) {
        // One byte with nm 0 selects 913, a count divisible by 6 selects 924, and any other count
        // selects 901, so 7 bytes start with 901.
        if (_byte == 1 && nm == 0) {
            buffer.append('\u0391');
        } else if (_byte % 6 == 0) {
            buffer.append('\u039c');
        } else {
            buffer.append('\u0385');
        }

        int i = 0;
        if (_byte >= 6) {
            char[] chars = new char[5];
            // Each group of 6 bytes becomes 5 base-900 values.
            while (_byte - i >= 6) {
                // Six bytes form a 48-bit big-endian number, which fits in a long and in five
                // base-900 digits, since 900^5 is larger than 2^48.
                long t = 0;
                for (int po = 0; po < 6; po++) {
                    t += (src[i + po] & 0xff);
                    if (po != 5) {
                        t *= 256;
                    }
                }

                for (int j = 0; j < 5; j++) {
                    chars[j] = (char)(t % 900);
                    t /= 900;
                }

                for (int j = chars.length - 1; j >= 0; j--) {
                    buffer.append(chars[j]);
                }

                i += 6;
            }
        }

        // Bytes left after the last full group of six, such as the seventh of seven, are appended
        // one value each, as 0 to 255.
        for (; i < _byte; i++) {
            buffer.append((char)(src[i] & 0xFF));
        }
    }
}
