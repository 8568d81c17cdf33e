package com.bravirel.creditassitant;

/**
 * Animation resource ids. Each id packs three fields as 0xPPTTEEEE: package 0x7f, resource type
 * 0x04, then entry index. For example, left_out=0x7f040003 is entry 3 of type 0x04. The values
 * must match the resource table packaged with the app, or a lookup returns a different resource or
 * none.
 */
public final class R$anim {
    /**
     * Fields are compile-time constants, so Java copies the value into every class that reads
     * them. Changing a value here has no effect on those classes until they are recompiled.
     */
    public static final int down_in=0x7f040000;
    public static final int down_out=0x7f040001;
    public static final int left_in=0x7f040002;
    public static final int left_out=0x7f040003;
    public static final int my_scale_dialog=0x7f040004;
    public static final int push_up_in=0x7f040005;
    public static final int right_in=0x7f040006;
    public static final int right_out=0x7f040007;
    public static final int top_in=0x7f040008;
    public static final int top_out=0x7f040009;
}
