package com.garvato.core.setting;

public class SuggestClassify {
    public boolean placeholder;
    public String superClassify;

    public String getSuperClassify() {
        return superClassify;
    }

    public boolean getPlaceholder() {
        return placeholder;
    }

    public void getmClassify() {
    }
}
