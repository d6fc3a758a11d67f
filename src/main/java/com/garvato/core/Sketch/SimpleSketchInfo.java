/*
 * Sketch record that adds a user id, cover path and music name to the base works record.
 */
package com.garvato.core.Sketch;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class SimpleSketchInfo extends WorksInfo implements Serializable {

    public long mUid;

    public String mCoverPath;

    public String mMusicName;

    /**
     * Matches when both the cover path and the uid equal those of the argument; a null argument
     * gives false.
     */
    public boolean equal(SimpleSketchInfo mInfo) {
        if (mInfo != null){
            if (mCoverPath.equals(mInfo.mCoverPath) && mUid == mInfo.mUid){
                return true;
            }
        }
        return false;
    }

}
