package com.bravirel.creditassitant;

/**
 * Raw resource ids, type byte 0x05, with entry indexes 0 and 1.
 */
public final class R$raw {
    public static final int sound=0x7f050000;
    public static final int tightcell=0x7f050001;
}
