/*
 * Camera operations: obtain a filter manager, and export a video from an input path to an output
 * path.
 */
package com.yy.core.camera;

import com.zalsaza.api.b.FilterManager;

public interface ICameraCore {
    public FilterManager getFilter();
    public void exportFilterVideo(String inputPath, String outputPath);
}
