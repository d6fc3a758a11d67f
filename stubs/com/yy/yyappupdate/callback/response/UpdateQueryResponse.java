// Stands in for the app update SDK's UpdateQueryResponse: the update a query found.
package com.yy.yyappupdate.callback.response;

public class UpdateQueryResponse {
    private final boolean forceUpdate;
    private final String note;

    public UpdateQueryResponse(boolean forceUpdate, String note) {
        this.forceUpdate = forceUpdate;
        this.note = note;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getNote() {
        return note;
    }
}
