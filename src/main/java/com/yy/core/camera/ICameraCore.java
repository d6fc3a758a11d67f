package com.yy.core.camera;

import com.zalsaza.api.b._25_anw;

/**
 * The result of exportFilterVideo is delivered through ICameraClient, not returned.
 */
public interface ICameraCore {
    public _25_anw getFilter();
    public void exportFilterVideo(String inputPath, String outputPath);
}
