/*
 * Draws one bitmap as a textured quad with OpenGL ES 2.0 at a scrolled pixel position. The first
 * draw() runs prepare(), which builds the quad from the bitmap and screen sizes. It then takes the
 * shared program and its locations from TexturePool, uploads the bitmap into a pooled texture and
 * recycles the bitmap. Later draws only set the model matrix from positionX and positionY and draw
 * one triangle strip. setScreenSize must be called first, and the GL calls need the thread that
 * owns the GL context.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl.gunpower;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.MatrixUtils;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.ShaderUtils;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.TexturePool;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 以 OpenGL 纹理绘制的单条弹幕
 */
public class DanmuItem {

    /**
     * Bitmap size taken at construction; these fields keep their values after the bitmap is
     * recycled, unlike getHeight().
     */
    public int width = 0;
    public int height = 0;
    public String text = "";
    private int textureId = -1;
    private int vertexCount = 4;
    private int screenWidth;
    private int screenHeight;
    public long itemId;
    private Bitmap bitmap;
    /**
     * Set only when prepare() succeeds and never cleared, so after release() an item is not
     * prepared again and draw() stops at the textureId check instead.
     */
    private boolean prepared = false;
    private FloatBuffer vertexBuffer;
    private ShortBuffer texCoordBuffer;
    private int programId;
    private String vertexShaderSource;
    private String fragmentShaderSource;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;

    /** 显示左上角处的位置 */
    public float positionX; //左上角
    /**
     * Pixel offsets read by draw(): both are negated and scaled by 2 over the screen size, so a
     * larger positionX moves the quad left and a larger positionY moves it down.
     */
    public float positionY;

    public DanmuItem(long itemId, Bitmap bitmap, String text) {
        this.itemId = itemId;
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
        if (text != null) {
            this.text = text;
        }
    }

    /**
     * With no bitmap it returns false before any GL work. Otherwise the result depends only on
     * getting a texture name, because uploadTexture() returns true even when the pixel upload
     * failed.
     */
    public boolean prepare() {
        boolean result = false;
        if (bitmap != null) {
            initBuffers();
            loadProgram();
            if (uploadTexture()) {
                prepared = true;
                result = prepared;
            }
        }
        return result;
    }

    public int getWidth(){
        return width;
    }

    public void setShaderSources(String vertex, String fragment) {
        this.vertexShaderSource = vertex;
        this.fragmentShaderSource = fragment;
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionX() {
        return this.positionX;
    }

    /**
     * The texture name goes back to TexturePool rather than being deleted, so another item can
     * reuse it.
     */
    public synchronized void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        itemId = 0;

        releaseTexture();
        vertexShaderSource= null;
        fragmentShaderSource = null;
        if (vertexBuffer != null) {
            vertexBuffer.clear();
        }
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
        }
    }

    /**
     * Reads the live bitmap, so it gives 0 once the bitmap has been recycled.
     */
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void initBuffers() {
        // Normalized device units span 2 across the screen, and the quad hangs right and down from
        // the corner (-1, 1). For example, a 200 px bitmap on a 1000 px screen gives 0.4, which
        // puts the right edge at x = -0.6.
        float heightToBitmap = ((float)height / screenHeight) * 2.0f;
        float widthToBitmap = ((float)width / screenWidth) * 2.0f;
        // 计算顶点坐标
        float[] vertices = {
                -1f, 1f, 0.0f,
                -(1f - widthToBitmap), 1f, 0.0f,
                -1f, (1f - heightToBitmap), 0.0f,
                -(1f - widthToBitmap), (1f - heightToBitmap), 0.0f
        };

        // 分配顶点缓冲区
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        // 纹理坐标
        short[] texCoords = {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };

        // Texture corners follow the same order as the vertices, so the bitmap's first pixel row
        // lands on the quad's top edge.
        ByteBuffer shortBuffer = ByteBuffer.allocateDirect(texCoords.length * 2);
        shortBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = shortBuffer.asShortBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    /**
     * Shader text is read from assets only when setShaderSources() left it empty. The program is
     * cached in TexturePool, so only the first item's sources are compiled until
     * TexturePool.reset(). The location getters must follow getProgram because they query that
     * cached program.
     */
    public void loadProgram() {
        if(StringUtils2.isEmpty(vertexShaderSource)){
            vertexShaderSource = ShaderUtils.loadFromAssets("vertex.sh", AppConfig.getInstance().getAppContext().getResources());
        }
        if(StringUtils2.isEmpty(fragmentShaderSource)){
            fragmentShaderSource = ShaderUtils.loadFromAssets("frag.sh", AppConfig.getInstance().getAppContext().getResources());
        }
        programId = TexturePool.getProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = TexturePool.getPositionLocation();
        texCoordLocation = TexturePool.getTexCoordLocation();
        mvpMatrixLocation = TexturePool.getMvpMatrixLocation();
    }

    /**
     * Returns false only when no texture name could be obtained.
     */
    private boolean uploadTexture() {
        textureId = TexturePool.obtainTexture();
        if (textureId < 0) {
            return false;
        }

        glBindTexture(GL_TEXTURE_2D, textureId);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D,GL_TEXTURE_WRAP_T,GL_CLAMP_TO_EDGE);

        if (bitmap != null && !bitmap.isRecycled()) {
            ByteBuffer buffer = null;
            try {
                buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
                buffer.order(ByteOrder.nativeOrder());
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.copyPixelsToBuffer(buffer);
                    buffer.position(0);
                    glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                            GL_RGBA, GL_UNSIGNED_BYTE, buffer);
                }

                // 释放 Bitmap
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The pixels now live in the texture, so the bitmap is recycled; prepare()
                    // cannot run again for this item from here on.
                    bitmap.recycle();
                    bitmap = null;
                }

                // 释放 ByteBuffer
                if (buffer != null) {
                    buffer.clear();
                }

            } catch (OutOfMemoryError e) {
                // On allocation failure the error is logged and a GC requested, but the method
                // still returns true, leaving the texture bound with no image.
                Logger2.error(e, "DanmuItem ByteBuffer.allocateDirect OOM");
                System.gc();
            } catch (Throwable tr) {
                Logger2.error(tr,"DanmuItem bitmap is null object reference");
            }
        }

        return true;
    }

    private void releaseTexture() {
        TexturePool.recycleTexture(textureId);
        textureId = -1;
    }

    /**
     * Prepares lazily; while there is no bitmap, prepare() fails, and every call retries it and
     * returns.
     */
    public void draw() {

        if (!prepared && !prepare()) {
            return;
        }

        if (textureId < 0) {
            return;
        }

        // 使用指定的 Program
        glUseProgram(programId);

        // 初始化模型矩阵
        MatrixUtils.resetModelMatrix();
        // The model shift of 2 moves the quad's left edge from x = -1 to x = 1 before the scroll
        // offset is applied.
        MatrixUtils.translateModel( 2.0f,  0.0f, 0.0f);

        float scrollViewPortX = -positionX;
        float scrollViewPortY = -positionY;

        float pixelsToNormalizedX = (2.0f) / (screenWidth);
        float pixelsToNormalizedY = (2.0f) / (screenHeight);

        // For example, positionX 500 on a 1000 px screen gives -1.0, so together with the shift of
        // 2 above the left edge lands at x = 0.
        float translateX = scrollViewPortX * pixelsToNormalizedX;
        float translateY = scrollViewPortY * pixelsToNormalizedY;

        MatrixUtils.translateModel(translateX, translateY, 0.0f);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, MatrixUtils.getMvpMatrix(), 0);

        // 设置顶点属性
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
        glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_SHORT, false, 0, texCoordBuffer);
        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);
        // 绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount);
    }
}
