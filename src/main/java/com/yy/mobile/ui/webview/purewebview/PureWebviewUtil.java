/*
 * Builds IPureWebview instances: Builder collects options into a BuilderParamter, and build hands
 * the context and those options to the IPurewebviewCore fetched from ICoreManagerBase, which
 * creates the view.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.content.Context;

import com.garvato.core.ICoreManagerBase;

public class PureWebviewUtil {

    public static class BuilderParamter{
        /**
         * Set to true only by setWindowStyle, so a windowStyle of 0 can be told apart from no
         * style being set.
         */
        public boolean hasWindowStyle = false;

        public String url;
        public boolean showTitleBar;
        public boolean pullToRefresh;
        /**
         * Each of these flags defaults to false and url defaults to null until a setter assigns
         * it.
         */
        public boolean showProgressBar; //显示进度条
        public int windowStyle;
        public boolean useCache; //true表示启用缓存
        public boolean showLoading;

    }

    public static class Builder{
        private Context context;
        /**
         * Package-private, so code in the same package can read the options; every setter writes
         * one field and returns this for chaining.
         */
        BuilderParamter params = new BuilderParamter();

        public Builder(Context context){
            this.context = context;
        }

        public Builder setUrl(String url){
            params.url = url;
            return this;
        }

        public Builder setPullToRefresh(boolean pullToRefresh){
            params.pullToRefresh = pullToRefresh;
            return this;
        }

        public Builder setProgressBar(boolean showProgressBar){
            params.showProgressBar = showProgressBar;
            return this;
        }

        public Builder setTitleBar(boolean showTitleBar){
            params.showTitleBar = showTitleBar;
            return this;
        }

        public Builder setWindowStyle(int windowStyle){
            params.hasWindowStyle = true;
            params.windowStyle = windowStyle;
            return this;
        }

        public Builder setUseCache(boolean useCache){
            params.useCache = useCache;
            return this;
        }

        /**
         * Passes this builder's single BuilderParamter object itself rather than a new one, so it
         * must be called after all setters.
         */
        public IPureWebview build(){
            IPurewebviewCore purewebviewCore = ICoreManagerBase.getCore(IPurewebviewCore.class);
            return purewebviewCore.createWebview(context,params);
        }
    }
}
