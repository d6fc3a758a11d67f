/*
 * Colours parts of a text. highlightText wraps the text in a SpannableStringBuilder and, for each
 * key, puts a foreground colour span over the first occurrence of that key. Empty keys and keys
 * that are not found are skipped, and the other keys are still coloured.
 */
package com.yy.mobile.ui.task.master;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.util.StringUtils2;

public class TextHighlightUtil {
    public static SpannableStringBuilder highlightText(String originText,
                                                       int highlightColor,
                                                       String ... keys){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originText);
        for(String key : keys){
            // Only the first match is coloured, so a key that appears twice is highlighted once,
            // at its earliest index.
            int index = originText.indexOf(key);
            if(StringUtils2.isEmpty(key) || index < 0){
                continue;
            }
            ForegroundColorSpan mainTextColorSpan =
                    new ForegroundColorSpan(highlightColor);
            // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
            // edge.
            spannableStringBuilder.setSpan(mainTextColorSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }
}
