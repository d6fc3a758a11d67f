// Stands in for the app update SDK's AppUpdateConfiguration: the product, version and package cache an update query is made for.
package com.yy.yyappupdate;

import android.content.Context;

import com.yy.yyappupdate.log.LogWriter;

public class AppUpdateConfiguration {
    private final Context context;
    private final String productId;
    private final String apkCachePath;
    private final String version;
    private final LogWriter logWriter;

    private AppUpdateConfiguration(Builder builder) {
        this.context = builder.context;
        this.productId = builder.productId;
        this.apkCachePath = builder.apkCachePath;
        this.version = builder.version;
        this.logWriter = builder.logWriter;
    }

    public Context getContext() {
        return context;
    }

    public String getProductId() {
        return productId;
    }

    public String getApkCachePath() {
        return apkCachePath;
    }

    public String getVersion() {
        return version;
    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

    public static class Builder {
        private final Context context;
        private String productId;
        private String apkCachePath;
        private String version;
        private LogWriter logWriter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setApkCachePath(String apkCachePath) {
            this.apkCachePath = apkCachePath;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setLogWriter(LogWriter logWriter) {
            this.logWriter = logWriter;
            return this;
        }

        public AppUpdateConfiguration build() {
            return new AppUpdateConfiguration(this);
        }
    }
}
