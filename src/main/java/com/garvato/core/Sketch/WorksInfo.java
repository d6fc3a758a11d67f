/*
 * Base works record holding a type string and a dpi value that serialization skips.
 */
package com.garvato.core.Sketch;

public class WorksInfo {

    public String worksType;

    public transient float dpi = 1.77778f;

    public WorksInfo() {

    }

    public float formatByDpi(String type){
        return 1.77778f;
    }
}
