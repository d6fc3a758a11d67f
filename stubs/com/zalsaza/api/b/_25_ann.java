// Stand-in for the video SDK's export listener, under the short names its callers use: progress (0..1), error, end.
package com.zalsaza.api.b;

public interface _25_ann {
    void _25_adcj(float progress);

    void _25_adck(String message);

    void _25_adcl();
}
