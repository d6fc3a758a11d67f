/*
 * All four fields are final and set only by the constructor. Both this class and the SuggestInfo
 * items in its list are Serializable, so a whole classify, questions included, can be serialized
 * together.
 */
package com.garvato.core.setting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A classify of the feedback page: its question and description, the common questions under it
 * and the hint shown in the feedback box.
 */
public class SuggestClassify implements Serializable {
    private final String superClassify;
    private final String description;
    private final ArrayList<SuggestInfo> mClassify;
    private final String placeholder;

    public SuggestClassify(String superClassify, String description, ArrayList<SuggestInfo> subSuggests,
                           String placeholder) {
        this.superClassify = superClassify;
        this.description = description;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getmClassify.
        this.mClassify = subSuggests;
        this.placeholder = placeholder;
    }

    public String getSuperClassify() {
        return superClassify;
    }

    /** The common questions of the classify. */
    public ArrayList<SuggestInfo> getmClassify() {
        return mClassify;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
