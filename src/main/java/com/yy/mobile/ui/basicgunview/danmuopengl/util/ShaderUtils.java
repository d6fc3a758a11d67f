/*
 * Turns GLSL text into a linked GL program: loadFromAssets reads the source text, and
 * createProgram compiles the vertex and fragment shaders through loadShader and links them. Every
 * failure is logged and reported as null text or id 0, so callers test for 0 rather than catch
 * exceptions. The GL calls must run on the thread that holds the current context.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads shader sources from the assets and builds GL programs from them. The GL calls need the
 * current GL context.
 */
public class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    /**
     * Reads an asset file as UTF-8 text. Returns null when it cannot be read.
     */
    public static String loadFromAssets(String fileName, Resources resources) {
        // try-with-resources closes the asset stream on the success path and on the failure path.
        try (InputStream in = resources.getAssets().open(fileName)) {
            return new String(FileUtils.readBytes(in), "UTF-8");
        } catch (IOException e) {
            Logger2.error(TAG, "loadFromAssets %s failed", fileName, e);
            return null;
        }
    }

    /**
     * Compiles one shader of the given type. Returns 0 on failure, with the compile log.
     */
    private static int loadShader(int type, String source) {
        // glCreateShader gives 0 when no shader object could be made; that 0 falls through and is
        // returned as the failure value.
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Logger2.error(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
                // A shader that failed to compile is deleted here, so the caller only has to
                // handle 0 and never gets a half-made object.
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Compiles both shaders and links them. Returns the program id, or 0 on failure, with the log.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // loadFromAssets returns null on read errors, so its result can be passed straight in;
        // missing text stops here, before any GL object is made.
        if (vertexSource == null || fragmentSource == null) {
            Logger2.error(TAG, "createProgram: no shader source");
            return 0;
        }
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader is already compiled, so deleting it here keeps a fragment failure
            // from leaking a GL object.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // A failed link deletes the program and returns 0, while the two deletes below still
            // free the shaders on every path.
            if (linked[0] != GLES20.GL_TRUE) {
                Logger2.error(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        } else {
            Logger2.error(TAG, "glCreateProgram failed");
        }
        // The program keeps the attached shaders; these deletes take effect when it goes.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }
}
