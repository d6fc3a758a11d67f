package com.yy.mobile.ui.utils.rest.base;

/**
 * What a rest api is run with: each kind of api reads its own kind of parameter.
 */
public interface IRestParam {
}
