package com.bravirel.creditassitant;

/**
 * Attribute ids, type byte 0x01. The int[] tables in R$styleable list these values, so an
 * attribute's id and its place in those tables must stay in step.
 */
public final class R$attr {
    /**
     * MyMovingBar (0x7f01000c), abstractWheelViewStyle (0x7f01000b) and titleBarStyle (0x7f010000)
     * appear in no R$styleable table here.
     */
    public static final int MyMovingBar=0x7f01000c;
    public static final int abstractWheelViewStyle=0x7f01000b;
    public static final int isAllVisible=0x7f010002;
    public static final int isCyclic=0x7f010009;
    public static final int itemOffsetPercent=0x7f010003;
    public static final int itemsDimmedAlpha=0x7f010008;
    public static final int itemsPadding=0x7f010004;
    public static final int selectionDivider=0x7f010007;
    public static final int selectionDividerActiveAlpha=0x7f010006;
    public static final int selectionDividerDimmedAlpha=0x7f010005;
    public static final int selectionDividerHeight=0x7f01000a;
    public static final int titleBarStyle=0x7f010000;
    public static final int visibleItems=0x7f010001;
}
