/*
 * Holds app-wide static values: two strings that get no value here, and the drawable id tables for
 * dress overlays. The menAddress table sets the dress list's row count and also picks the overlay
 * applied on a tap, so its order is the list order.
 */
package com.sollevo.dress.photo.editor;

public class Constant {

    public static String AppUrl;
    public static String FBID;

    /**
     * Thirty drawable ids. A list position indexes this array directly, so position 0 shows and
     * applies the first entry, and reordering the entries reorders the list.
     */
    public static int[] menAddress = new int[]{
            R.drawable.arabic_suit_01,
            R.drawable.arabic_suit_02,
            R.drawable.arabic_suit_03,
            R.drawable.arabic_suit_04,
            R.drawable.arabic_suit_05,
            R.drawable.arabic_suit_06,
            R.drawable.arabic_suit_07,
            R.drawable.arabic_suit_08,
            R.drawable.arabic_suit_09,
            R.drawable.arabic_suit_10,
            R.drawable.arabic_suit_11,
            R.drawable.arabic_suit_12,
            R.drawable.arabic_suit_13,
            R.drawable.arabic_suit_14,
            R.drawable.arabic_suit_15,
            R.drawable.arabic_suit_16,
            R.drawable.arabic_suit_17,
            R.drawable.arabic_suit_18,
            R.drawable.arabic_suit_19,
            R.drawable.arabic_suit_20,
            R.drawable.arabic_suit_21,
            R.drawable.arabic_suit_22,
            R.drawable.arabic_suit_23,
            R.drawable.arabic_suit_24,
            R.drawable.arabic_suit_25,
            R.drawable.arabic_suit_26,
            R.drawable.arabic_suit_27,
            R.drawable.arabic_suit_28,
            R.drawable.arabic_suit_29,
            R.drawable.arabic_suit_30
    } ;

    public static int[] womenAddress = new int[]{

    };
}
