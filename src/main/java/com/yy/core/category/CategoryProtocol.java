/*
 * Protocol constants for the category module: its max type 101 and a shared Gson instance; init
 * has an empty body.
 */
package com.yy.core.category;

import com.google.gson.Gson;
import com.yy.mobile.yyprotocol.core.Uint32;

public class CategoryProtocol {

    static Gson gson = new Gson();

    public static void init() {
    }

    public static final class MsgMaxType {

        public static final Uint32 categoryMaxType = new Uint32(101);
    }

    public static class MsgMinType {
    }
}
