package com.bravirel.creditassitant;

/**
 * Array resource ids, type byte 0x09. For example, star=0x7f090001 is entry 1.
 */
public final class R$array {
    /**
     * Entry order does not follow name order: time is entry 0 and car is entry 7. Refer to arrays
     * by field name, never by position or by an offset from a neighbour.
     */
    public static final int bankCash=0x7f090003;
    public static final int car=0x7f090007;
    public static final int credit=0x7f090005;
    public static final int house=0x7f090006;
    public static final int identity=0x7f090004;
    public static final int progress=0x7f090002;
    public static final int star=0x7f090001;
    public static final int time=0x7f090000;
}
