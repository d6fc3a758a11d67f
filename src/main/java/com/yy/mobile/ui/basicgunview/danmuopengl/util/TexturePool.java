/*
 * Shares OpenGL texture names and one shader program among all drawn items through static state.
 * obtainTexture and recycleTexture hand names out and take them back under a single monitor, the
 * lock object. getProgram builds the program once, and the location getters query that program, so
 * they must be called after it.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TexturePool {

    private static Set<Integer> freeTextures = new HashSet<Integer>();
    private static AtomicBoolean lock = new AtomicBoolean(false);

    private static int programId = -1;
    private static int mvpMatrixLocation = -1;
    private static int positionLocation = -1;
    private static int texCoordLocation = -1;

    /**
     * Forgets the program and the locations but keeps the free texture names.
     */
    public static void reset(){
        programId = -1;
        positionLocation = -1;
        texCoordLocation = -1;
        mvpMatrixLocation = -1;
    }

    /**
     * Reuses any free name. When none is left it generates four, returns the first and keeps the
     * other three, so glGenTextures runs once per four new names.
     */
    public static int obtainTexture(){
        synchronized (lock) {
            if (freeTextures.size() > 0) {
                int textureId = freeTextures.iterator().next();
                freeTextures.remove(textureId);
                return textureId;
            } else {
                int[] currentTextureIds = new int[4];
                GLES20.glGenTextures(4, currentTextureIds, 0);
                for (int i = 1; i < 4; i ++){
                    if (currentTextureIds[i] > -1) {
                        freeTextures.add(currentTextureIds[i]);
                    }
                }
                return currentTextureIds[0];
            }
        }
    }

    public static void recycleTexture(int textureId){
        synchronized (lock) {
            // Negative ids mean no texture is held and are ignored; a name recycled twice is
            // stored only once in the set.
            if (textureId > -1) {
                freeTextures.add(textureId);
            }
        }
    }

    /**
     * Sources are used only on the first call; later calls return the cached program whatever they
     * pass, until reset().
     */
    public static int getProgram(String vertexShaderSource, String fragmentShaderSource){
        if (programId == -1) {
            programId = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        }
        return programId;
    }

    public static int getMvpMatrixLocation() {
        if (mvpMatrixLocation == -1) {
            mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        }
        return mvpMatrixLocation;
    }

    public static int getPositionLocation() {
        if (positionLocation == -1) {
            positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        }
        return positionLocation;
    }

    public static int getTexCoordLocation() {
        if (texCoordLocation == -1) {
            texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoor");
        }
        return texCoordLocation;
    }
}
