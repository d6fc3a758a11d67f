/*
 * Gson reads an implementing class's fields to build the body, so every field added becomes part
 * of the JSON.
 */
package com.garvato.core.jsonp;

/**
 * A request or answer carried as JSON inside an ent protocol (see ISupportJSONPProtocol): the
 * uri names it, and its fields are the JSON body.
 */
public interface IEntJSONPProtocol {

    String getUri();
}
