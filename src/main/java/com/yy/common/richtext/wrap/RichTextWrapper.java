/*
 * Wraps a TextView so that each text it receives runs through the shared rich-text filters. Each
 * setter stores a tag and then sets the text. The text watcher added in the constructor fires
 * after the change and hands the editable text, the limit and that tag to RichTextManager, so the
 * tag must be stored before setText runs. Text that MediaFilter matches also gets a line break
 * after its first media match.
 */
package com.yy.common.richtext.wrap;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.media.MediaFilter;

import java.util.regex.Matcher;

public class RichTextWrapper {

    private TextView textView;

    /**
     * Passed unchanged to every filter pass, and stays at Integer.MAX_VALUE unless setLimit is
     * called.
     */
    private int limit = Integer.MAX_VALUE;
    private Object tag;
    /**
     * Null until setRichTextType is called, and in that case setVoiceText passes null as the tag.
     */
    private Integer richTextType;

    public RichTextWrapper(TextView textView, boolean handlerPressed) {
        this.textView = textView;

        // When handlerPressed is false, this wrapper sets no movement method, so it does not route
        // link taps.
        if (handlerPressed) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        addTextWatcher();
    }

    public RichTextWrapper(TextView textView) {
        this(textView, true);
    }

    /** The kind of rich text this view shows; it goes to the filters with a voice text. */
    public void setRichTextType(int richTextType) {
        this.richTextType = richTextType;
    }

    /** Shows a voice message's text, which the voice filter renders as the voice item. */
    public void setVoiceText(String text) {
        setRichText(text, richTextType);
    }

    /** The widest the text may be drawn, in pixels. */
    public void setMaxTextWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        setRichText(text, null);
    }

    /**
     * Text must be non-null because toString is called on it. For example, if the first media
     * match ends at index 5 of "ABCDEFGH", the view gets "ABCDE\nFGH". If nothing follows the
     * match, no line break is added.
     */
    public void setRichText(final CharSequence text, final Object tag) {
        this.tag = tag;
        String value = text.toString();

        StringBuilder builder = new StringBuilder();

        if (MediaFilter.isMatch(value)) {
            builder.reverse();

            Matcher matcher = MediaFilter.getMatcher(value);
            if (matcher.find()) {
                String popStr = value.substring(0, matcher.end());
                String restStr = value.substring(matcher.end(), value.length());

                if (TextUtils.isEmpty(restStr)) {
                    builder.append(popStr);
                } else {
                    builder.append(popStr).append("\n").append(restStr);
                }
            }

        } else {
            builder.append(value);
        }
        textView.setText(builder.toString());
    }

    public void setPlainText(CharSequence text, Object tag, boolean doRepost) {
        this.tag = tag;
        textView.setText(text);
    }

    private void addTextWatcher() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                RichTextManager.getInstance().applyAllFiltersWithExtra(textView.getContext(), s, limit, tag);
            }
        });
    }

    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
    }
}
