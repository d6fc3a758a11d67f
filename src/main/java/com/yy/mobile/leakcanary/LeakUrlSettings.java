/*
 * Issue-tracker REST endpoints: latest issue, search, and issue resources, all on one host and
 * port.
 */
package com.yy.mobile.leakcanary;

public class LeakUrlSettings {
    public static final String ISSUE_LATEST_URL = "http://issues.example:8081/rest/api/latest/issue";
    public static final String SEARCH_URL = "http://issues.example:8081/rest/api/2/search";
    public static final String ISSUE_URL = "http://issues.example:8081/rest/api/2/issue";
}
