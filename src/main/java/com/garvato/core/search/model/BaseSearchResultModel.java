/*
 * Base of all search result items. doHandler(JSONObject) uses Gson to read a new item of the
 * runtime subclass and copies this item's type and flags onto it. In this way one prototype per
 * type turns each doc into a typed model. The text, boolean and int handlers do nothing here and
 * return this; subclasses such as the title row override them to store values.
 */
package com.garvato.core.search.model;

import com.google.gson.Gson;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONObject;

/**
 * One item of the search result list. Its type is the server's type of the doc (see
 * SearchResultModelManager.modelClasses); the flags tell which tab or list it was found in.
 * Items are built by createModel and filled by the doHandler calls, each returning the item
 * to go on with.
 */
public class BaseSearchResultModel {
    private static final String TAG = "BaseSearchResultModel";
    /**
     * Gson instances can be shared across threads, so a single static one serves every parse.
     */
    static final Gson GSON = new Gson();

    /**
     * A type of 0 means not set; copyFlagsFrom fills it from the prototype only in that case.
     */
    public int type;
    public boolean isFromChannelLive;
    public boolean isFromMixTab;
    public boolean isFromMobileLivingTab;
    public boolean isFromRecommend;
    public boolean isFromeAnchorTab;

    /**
     * A new item of this class read from the doc's JSON (fields by their names), with this item's
     * flags; null when the JSON does not fit.
     */
    public BaseSearchResultModel doHandler(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Passing getClass() makes Gson build the subclass, so the subclass's own fields are
            // filled too; a Tieba prototype yields fansCount and url.
            BaseSearchResultModel model = GSON.fromJson(json.toString(), getClass());
            if (model != null) {
                // The prototype's flags overwrite any flags read from the JSON, while a nonzero
                // type read from the JSON is kept.
                model.copyFlagsFrom(this);
            }
            return model;
        } catch (RuntimeException e) {
            Logger2.error(TAG, "cannot read " + getClass().getSimpleName() + " from " + json, e);
            return null;
        }
    }

    /** Sets the item's text (a title's); items with none keep as they are. */
    public BaseSearchResultModel doHandler(String text) {
        return this;
    }

    /** Sets whether the item offers more (a title's "more" link). */
    public BaseSearchResultModel doHandler(boolean more) {
        return this;
    }

    /** Sets the item's count (of the results under a title). */
    public BaseSearchResultModel doHandler(int count) {
        return this;
    }

    protected void copyFlagsFrom(BaseSearchResultModel other) {
        // Example: a parsed item of type 0 copying from a prototype of type 5 ends with type 5,
        // while a parsed type of 3 stays 3.
        if (type == 0) {
            type = other.type;
        }
        isFromChannelLive = other.isFromChannelLive;
        isFromMixTab = other.isFromMixTab;
        isFromMobileLivingTab = other.isFromMobileLivingTab;
        isFromRecommend = other.isFromRecommend;
        isFromeAnchorTab = other.isFromeAnchorTab;
    }
}
