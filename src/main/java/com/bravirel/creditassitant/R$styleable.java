package com.bravirel.creditassitant;

/**
 * Each int[] lists attribute ids in ascending order. Each _name constant is the position of that
 * attribute in the array, not the attribute id. The positions index the TypedArray that
 * obtainStyledAttributes returns for this array.
 */
public final class R$styleable {
    /**
     * Index 0 holds 0x7f010001 (visibleItems) and index 8 holds 0x7f010009 (isCyclic). Reordering
     * or inserting elements without updating the index constants makes reads return another
     * attribute's value.
     */
    public static final int[] AbstractWheelView={
        0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009
    };
    public static final int AbstractWheelView_isAllVisible=1;
    /**
     * isCyclic is 0x7f010009, the ninth element, so its index is 8. Similarly, visibleItems
     * (0x7f010001) is the first element, index 0.
     */
    public static final int AbstractWheelView_isCyclic=8;
    public static final int AbstractWheelView_itemOffsetPercent=2;
    public static final int AbstractWheelView_itemsDimmedAlpha=7;
    public static final int AbstractWheelView_itemsPadding=3;
    public static final int AbstractWheelView_selectionDivider=6;
    public static final int AbstractWheelView_selectionDividerActiveAlpha=5;
    public static final int AbstractWheelView_selectionDividerDimmedAlpha=4;
    public static final int AbstractWheelView_visibleItems=0;
    /**
     * selectionDividerHeight (0x7f01000a) is read only through this table. It is not part of
     * AbstractWheelView, so that array's indexes cannot reach it.
     */
    public static final int[] WheelVerticalView={
        0x7f01000a
    };
    public static final int WheelVerticalView_selectionDividerHeight=0;
}
