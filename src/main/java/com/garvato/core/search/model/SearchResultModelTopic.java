/*
 * A topic item that also serves as a row holding many topics. doHandler(JSONArray) parses each doc
 * with the base Gson handler, keeps the parsed topics, and joins their names into titles.
 */
package com.garvato.core.search.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of the search results (its name, icon, works and watchers). The topic row of the mixed
 * results is one model that holds all found topics and shows their names as titles.
 */
public class SearchResultModelTopic extends BaseSearchResultModel {
    public String name;
    public String topic_icon;
    public int work_count;
    public long watchCount;
    /** The names of the topics the row holds, separated by blanks. */
    public String titles;
    /**
     * Marked transient, so Gson neither reads nor writes it; parsed topics still get an empty list
     * from the field initializer.
     */
    public transient List<SearchResultModelTopic> topics = new ArrayList<>();

    /** Fills this row with the topics of the docs; objects that do not fit are skipped. */
    public BaseSearchResultModel doHandler(JSONArray docs) {
        // Reset on every call, so a second array replaces the earlier topics instead of adding to
        // them.
        topics = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        // docs must not be null; an empty array gives no topics and an empty titles string.
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = docs.optJSONObject(i);
            // Entries that are not objects are skipped, and a doc Gson cannot read gives null,
            // which the instanceof check drops. Each topic is parsed from a fresh prototype, so it
            // gets default flags and type rather than this row's.
            BaseSearchResultModel topic = doc == null ? null : new SearchResultModelTopic().doHandler(doc);
            if (topic instanceof SearchResultModelTopic) {
                SearchResultModelTopic item = (SearchResultModelTopic) topic;
                topics.add(item);
                if (item.name != null && item.name.length() > 0) {
                    // Example: the names A, an empty name and B give the titles "A B", with one
                    // blank between names and none at either end.
                    if (names.length() > 0) {
                        names.append(' ');
                    }
                    names.append(item.name);
                }
            }
        }
        titles = names.toString();
        return this;
    }
}
