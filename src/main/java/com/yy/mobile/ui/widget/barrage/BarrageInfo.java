/*
 * Keeps every field as an uncoerced string, so the code that reads a barrage does all parsing and
 * validation.
 */
package com.yy.mobile.ui.widget.barrage;

/**
 * Barrages as they arrive: each field is text, as sent; BarrageView reads time and id as numbers.
 */
public class BarrageInfo {

    /** One barrage: when it is due (ms, as text), its id and its text. */
    public static class BarrageData {
        public String time;
        public String id;
        public String text;
    }
}
