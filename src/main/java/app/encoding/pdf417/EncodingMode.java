/*
 * Names four encoding modes: AUTO plus text, byte and numeric.
 */
package app.encoding.pdf417;

public enum EncodingMode {
    AUTO,
    TEXT,
    BYTE,
    NUMERIC,
}
