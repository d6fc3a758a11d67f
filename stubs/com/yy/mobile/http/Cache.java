// Stand-in for the HTTP library's response cache type: answers kept by key.
package com.yy.mobile.http;

public interface Cache {
    byte[] get(String key);

    void put(String key, byte[] data);
}
