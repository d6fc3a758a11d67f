/*
 * Core service contract that returns sketch records, either as a list or as one, and clears a
 * cache.
 */
package com.garvato.core.Sketch;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface ISimpleSketchCore extends IBaseCore {

    public List<SimpleSketchInfo> getSketchList();

    public SimpleSketchInfo getSketch();

    public void clearCache();
}
