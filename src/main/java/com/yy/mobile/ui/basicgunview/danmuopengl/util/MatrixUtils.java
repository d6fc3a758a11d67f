package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.opengl.Matrix;

/**
 * 矩阵工具类，用于管理 OpenGL 的投影、视图和模型矩阵。
 */
public class MatrixUtils {

    /**
     * This static state is shared by every caller, so each item must reset the model matrix before
     * translating. Projection and view stay all zeros until setOrtho or setFrustum and setLookAt
     * run, and until then the MVP is a zero matrix.
     */
    private static float[] projectionMatrix = new float[16];
    private static float[] viewMatrix = new float[16];
    private static float[] modelMatrix = new float[16];
    private static float[] mvpMatrix;


    /**
     * 重置模型矩阵。
     */
    public static void resetModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * 对模型矩阵进行平移。
     * @param x 平移量 X 轴
     * @param y 平移量 Y 轴
     * @param z 平移量 Z 轴
     */
    public static void translateModel(float x, float y, float z) {
        // translateM post-multiplies, so successive calls add up. Pure translations commute, so
        // their order does not matter.
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    /**
     * 对模型矩阵进行旋转。
     * @param angle 旋转角度（以度为单位）
     * @param x 旋转轴 X 分量
     * @param y 旋转轴 Y 分量
     * @param z 旋转轴 Z 分量
     */
    public static void rotateModel(float angle, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    /**
     * 设置视图矩阵。
     * @param eyeX 相机位置 X 坐标
     * @param eyeY 相机位置 Y 坐标
     * @param eyeZ 相机位置 Z 坐标
     * @param centerX 观察点 X 坐标
     * @param centerY 观察点 Y 坐标
     * @param centerZ 观察点 Z 坐标
     * @param upX 上方向 X 分量
     * @param upY 上方向 Y 分量
     * @param upZ 上方向 Z 分量
     */
    public static void setLookAt(float eyeX, float eyeY, float eyeZ,
                                 float centerX, float centerY, float centerZ,
                                 float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    /**
     * 设置透视投影矩阵。
     * @param left 裁剪空间的左边界
     * @param right 裁剪空间的右边界
     * @param bottom 裁剪空间的下边界
     * @param top 裁剪空间的上边界
     * @param near 近裁剪面的距离
     * @param far 远裁剪面的距离
     */
    public static void setFrustum(float left, float right, float bottom, float top,
                                  float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * 设置正交投影矩阵。
     * @param left 裁剪空间的左边界
     * @param right 裁剪空间的右边界
     * @param bottom 裁剪空间的下边界
     * @param top 裁剪空间的上边界
     * @param near 近裁剪面的距离
     * @param far 远裁剪面的距离
     */
    public static void setOrtho(float left, float right, float bottom, float top,
                                float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * 获取最终的 MVP 矩阵（模型-视图-投影矩阵）。
     * @return 最终的 MVP 矩阵
     */
    public static float[] getMvpMatrix() {
        // 计算最终的 MVP 矩阵：P * V * M
        mvpMatrix = new float[16];
        // A new array is made on each call, so a matrix already returned is not overwritten by
        // later items.
        float[] viewModelMatrix = new float[16];
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);

        return mvpMatrix;
    }
}
