/*
 * Contract for dispatching a Uri or path string, with or without an IRestParam, to a registered
 * action, and for mapping a path to its integer match code.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;

public interface IRestHandler {

    /**
     * Dispatch methods throw RestAPINotSupportException rather than returning a status.
     */
    public void handleUri(Uri uri) throws RestAPINotSupportException;

    public void handleUriWithParam(Uri uri, IRestParam param) throws RestAPINotSupportException;

    public void handlePath(String path) throws RestAPINotSupportException;

    public void handlePathWithParam(String path, IRestParam param) throws RestAPINotSupportException;

    public int getMatchCode(String path) ;
}
