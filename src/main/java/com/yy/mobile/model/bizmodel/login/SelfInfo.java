/*
 * Holds the session details of the logged-in user as final fields, and they cannot change after
 * build. The Builder collects them one at a time, and each setter returns the builder so calls can
 * be chained.
 */
package com.yy.mobile.model.bizmodel.login;

/**
 * What the login service tells of the session of the user logged in: its key, ticket and cookie,
 * and the address of the server it is held on.
 */
public final class SelfInfo {

    public final String sessionKey;
    public final String ticket;
    public final String cookie;
    public final String ip;
    /**
     * The port is kept as a string, just as it is given to the builder.
     */
    public final String port;

    private SelfInfo(Builder builder) {
        sessionKey = builder.sessionKey;
        ticket = builder.ticket;
        cookie = builder.cookie;
        ip = builder.ip;
        port = builder.port;
    }

    /**
     * Fields that are never set stay null in the built object. The builder can be reused, and each
     * build takes its values at that moment, so later setter calls do not change objects already
     * built.
     */
    public static final class Builder {
        private String sessionKey;
        private String ticket;
        private String cookie;
        private String ip;
        private String port;

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(String port) {
            this.port = port;
            return this;
        }

        public SelfInfo build() {
            return new SelfInfo(this);
        }
    }
}
