/*
 * Maps Feature values to RichTextFilter objects and runs chosen filters, or every registered one,
 * over a piece of text so each can add its spans. The constructor fills five entries, and the
 * noble emoticon filters are added or removed later through setters. Listener registration and
 * per-key clearing are forwarded to the filter for a feature. getInstance hands out one lazily
 * built shared instance, but the public constructor also lets callers build separate ones, each
 * with its own table. A feature with no registered filter is skipped.
 */
package com.yy.common.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.common.richtext.media.ImageFilter;
import com.yy.mobile.framework.R;
import com.yy.mobile.richtext.ChannelAirTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.GroupTicketFilter;
import com.yy.mobile.richtext.RichTextFilter;
import com.yy.mobile.richtext.media.VoiceFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A manager class to provide the rich text ability.
 * 
 */
public class RichTextManager {
    /**
     * Each constant carries an int equal to its declaration position, 0 to 8, which value()
     * returns.
     */
    public static enum Feature {
        EMOTICON(0), CHANNELAIRTICKET(1), GROUPTICKET(2), IMAGE((3)), VOICE((4))
        , VIPEMOTICON((5)), NUMBER((6)), NOBLEEMOTION(7), NOBLEGIFEMOTION(8);

        private int value;

        private Feature(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * One filter per feature: a later put replaces the earlier one, and HashMap iteration order
     * does not follow insertion order.
     */
    private Map<Feature, RichTextFilter> filters = new HashMap<Feature, RichTextFilter>();
    private static RichTextManager instance;

    /**
     * VIPEMOTICON and NUMBER get no filter anywhere in this class, so asking for them does
     * nothing.
     */
    public RichTextManager() {
        filters.put(Feature.IMAGE, new ImageFilter());
        filters.put(Feature.CHANNELAIRTICKET, new ChannelAirTicketFilter(R.drawable.feijipiao_bg));
        filters.put(Feature.GROUPTICKET, new GroupTicketFilter(R.drawable.feijipiao_bg));
        filters.put(Feature.EMOTICON, new EmoticonFilter());
        filters.put(Feature.VOICE, new VoiceFilter());
    }

    public static synchronized RichTextManager getInstance() {
        if (instance == null) {
            instance = new RichTextManager();
        }
        return instance;
    }

    /**
     *贵族表情
     */
public void setNobleEmoticonFilter(RichTextFilter serviceLevelEmoticonFilter){
    // Replaces any filter already held for NOBLEEMOTION.
    filters.put(Feature.NOBLEEMOTION, serviceLevelEmoticonFilter);
}
  public RichTextFilter getFilter(Feature feature){
      // Returns null for a feature with no registered filter.
      return filters.get(feature);
  }

    public void setNobleGifEmoticonFilter(RichTextFilter richTextFilter){
        filters.put(Feature.NOBLEGIFEMOTION,richTextFilter);
    }
    public void  removeNobleGifEmoticonFilter(){

        // After removal, the parse methods skip NOBLEGIFEMOTION and applyAllFiltersWithExtra no
        // longer visits it.
        filters.remove(Feature.NOBLEGIFEMOTION);
    }
    /**
     * Parse the features and return the Spannable.
     */
    public Spannable parseFeatures(Context context, CharSequence text, List<Feature> features) {
        // A Spannable argument is marked up in place and returned. Any other CharSequence is first
        // copied into a new SpannableString.
        Spannable spannable = (text instanceof Spannable) ? (Spannable) text : new SpannableString(text);
        // Filters run in list order on the same spannable, and a feature listed twice runs twice.
        for (Feature feature : features) {
            RichTextFilter filter = filters.get(feature);
            if (filter != null) {
                // Passing Integer.MAX_VALUE lifts the size limit.
                filter.parseSpannable(context, spannable, Integer.MAX_VALUE);
            }
        }
        return spannable;
    }
    public Spannable parseFeaturesWithLimit(Context context, CharSequence text, List<Feature> features, int maxLength) {
        Spannable spannable = (text instanceof Spannable) ? (Spannable) text : new SpannableString(text);
        for (Feature feature : features) {
            RichTextFilter filter = filters.get(feature);
            if (filter != null) {
                // A non-positive maxLength becomes Integer.MAX_VALUE for the length argument,
                // while the raw value goes in as the image count. For example, maxLength 0 passes
                // MAX_VALUE and 0.
                filter.parseSpannableWithLimit(context, spannable, maxLength > 0 ? maxLength : Integer.MAX_VALUE, maxLength);
            }
        }
        return spannable;
    }

    public void applyAllFilters(Context context, CharSequence sb, int imageSize){
        // With no tag object, every filter runs its plain parseSpannable.
        applyAllFiltersWithExtra(context,sb,imageSize, null);
    }

    public void applyAllFiltersWithExtra(Context context, CharSequence sb,int imageSize, Object object) {
        // Only a Spannable argument shows the result, because a wrapped copy is not returned.
        Spannable s = sb instanceof Spannable ? (Spannable) sb : new SpannableString(sb);
        // Visits every registered filter in HashMap order, which is not a fixed order.
        for (Map.Entry<RichTextManager.Feature, RichTextFilter> featureRichTextFilterEntry : filters.entrySet()) {
            RichTextFilter filter = featureRichTextFilterEntry.getValue();
            if (object == null) {
                // A non-positive imageSize means no size limit.
                filter.parseSpannable(context, s, imageSize > 0 ? imageSize : Integer.MAX_VALUE);
            } else {
                filter.parseSpannableWithTag(context, s, imageSize > 0 ? imageSize : Integer.MAX_VALUE, object);
            }
        }
    }

    public void setFeatureListener(Feature feature, RichTextFilter.Listener listener) {
        // Pairs with clearFeature, which passes the same fixed key.
        setFeatureListenerWithKey(feature, listener, "");
    }

    public void setFeatureListenerWithKey(Feature feature, RichTextFilter.Listener listener, String key) {
        RichTextFilter filter = filters.get(feature);
        // A feature with no filter makes this call do nothing.
        if (filter != null){
            filter.setListener(listener, key);
        }
    }

    public void clearFeature(Feature feature) {
        clearFeatureWithKey(feature, "");
    }

    public void clearFeatureWithKey(Feature feature, String key) {
        RichTextFilter filter = filters.get(feature);
        if (filter != null) {
            filter.clear(key);
        }
    }
}
