/*
 * EntJSONPCoreImpl builds a carrier by reflection and calls both setters before sending; on
 * receipt it reads the header for the uri and the body for the answer.
 */
package com.garvato.core.jsonp;

import com.yy.core.yyp.base.IEntProtocol;

/**
 * An ent protocol message that carries a JSON header (with the uri of the JSON protocol) and a
 * JSON body.
 */
public interface ISupportJSONPProtocol extends IEntProtocol {

    String getJsonHeader();

    String getJsonBody();

    void setJsonHeader(String jsonHeader);

    void setJsonBody(String jsonBody);
}
