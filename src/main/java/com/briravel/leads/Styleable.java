/*
 * Holds attribute id arrays for three custom layouts, each paired with index constants giving an
 * attribute's position in its array. For example, LoginLinearLayout_loginlinearlayout_hint is 2,
 * which selects the third entry of LoginLinearLayout, so arrays and indexes must change together.
 */
package com.briravel.leads;

public final class Styleable {
    public static final int[] HomeButton = new int[] {
            0x7f010000
    };

    public static final int HomeButton_icon = 0;
    public static final int[] LoginLinearLayout = new int[] {
        0x01010220,
        0x7f010001,
        0x7f010002};

    public static final int LoginLinearLayout_android_inputType = 0;
    public static final int LoginLinearLayout_loginlinearlayout_icon = 1;
    public static final int LoginLinearLayout_loginlinearlayout_hint = 2;
    public static final int[] MaxWidthHeightLinearLayout = new int[] {
        0x7f010003,
        0x7f010004};

    public static final int MaxWidthHeightLinearLayout_maxwidthheightlinearlayout_maxwidth = 0;
    public static final int MaxWidthHeightLinearLayout_maxwidthheightlinearlayout_maxheight = 1;
}
