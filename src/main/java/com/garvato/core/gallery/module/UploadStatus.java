/*
 * A mutable holder with no logic; whatever drives the uploads sets and reads the four counts
 * directly.
 */
package com.garvato.core.gallery.module;

/**
 * How the photo uploads stand: how many are being uploaded, how many are done, succeeded and
 * failed.
 */
public class UploadStatus {
    public int uploadingCount;
    public int currentUploadingIndex;
    public int successCount;
    public int failCount;
}
