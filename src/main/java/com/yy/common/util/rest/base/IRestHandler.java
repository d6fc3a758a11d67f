/*
 * Contract for dispatching REST calls given as a Uri or a path string, with or without an
 * IRestParam; any of these may throw RestAPINotSupportException, and matchPath turns a path into
 * an integer code.
 */
package com.yy.common.util.rest.base;

import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.IRestParam;

public interface IRestHandler {
    void handleUri(Uri uri) throws RestAPINotSupportException;

    void handleUriWithParam(Uri uri, IRestParam restParam) throws RestAPINotSupportException;

    void handlePath(String path) throws RestAPINotSupportException;

    void handlePathWithParam(String path, IRestParam restParam) throws RestAPINotSupportException;


    int matchPath(String path);
}
