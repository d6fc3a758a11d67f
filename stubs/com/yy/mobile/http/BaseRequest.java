// Stand-in for the HTTP library's com.yy.mobile.http.BaseRequest: a request whose answer is handed on as text.
package com.yy.mobile.http;

import java.nio.charset.Charset;

public abstract class BaseRequest extends Request<String> {

    protected BaseRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        super(url, params, successListener, errorListener);
    }

    @Override
    protected String parse(ResponseData data) throws RequestError {
        Charset charset = Charset.forName("UTF-8");
        String type = data.headers.get("Content-Type");
        if (type != null && type.toLowerCase().contains("charset=")) {
            try {
                charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim());
            } catch (RuntimeException ignored) {
            }
        }
        String text = new String(data.data, charset);
        if (params instanceof RequestParams && ((RequestParams) params).getParser() != null) {
            return ((RequestParams) params).getParser().parse(text);
        }
        return text;
    }
}
