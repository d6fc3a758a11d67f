/*
 * Callback for an operation with no payload: it reports only success or failure.
 */
package com.yy.peiwan;

public interface IPromiseInterface {
    void onSuccess();
    void onFailure();
}
