// Stands in for the app update SDK's IUpdateQueryCallback.
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.UpdateQueryResponse;

public interface IUpdateQueryCallback {
    /** statusCode 200 means an update is there, described by the response. */
    void onQueryResult(int statusCode, UpdateQueryResponse response);
}
