/*
 * Base presenter that holds its view from attachView until onDestroy clears it. The other
 * lifecycle hooks are empty, for subclasses to override. getOptionalView lets callers skip work
 * once the view is gone.
 */
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class MvpPresenter<V extends MvpView> {

    private V view;

    @Nullable
    protected V getView() {

        return view;
    }

    protected CompatOptional<V> getOptionalView(){

        return CompatOptional.of(getView());
    }

    protected void attachView(V view) {

        this.view = view;
    }

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onDestroy() {

        if (view != null) {
            this.view = null;
        }
    }

    protected void onStart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }
}
