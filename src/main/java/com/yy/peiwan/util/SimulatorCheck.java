/*
 * Gives three separate emulator signs, each returning true when it hits: a missing light sensor,
 * Build fields typical of emulator images, and cpu text in /proc/cpuinfo. The caller decides how
 * to combine them.
 */
package com.yy.peiwan.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Signs that the app runs in an emulator rather than on a phone.
 */
public class SimulatorCheck {

    /** Phones have a light sensor; emulators usually report none. */
    public static boolean notHasLightSensor(Context context) {
        // A null context or a missing sensor service counts as having no light sensor, so the
        // answer is true.
        SensorManager sensorManager = context != null ? (SensorManager) context.getSystemService(Context.SENSOR_SERVICE) : null;
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /** Build values that emulator images carry. */
    public static boolean isSimulatorFeature() {
        // String.valueOf turns a null Build field into the text "null", so none of the checks
        // below dereference null.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        // Any one match is enough to return true.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox") || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for x86") || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
    }

    /** An x86 or virtual cpu, as /proc/cpuinfo of emulators names it. */
    public static boolean isSimulatorCpu() {
        // The text is lowercased, so the match ignores case in the vendor and model names.
        String cpuInfo = readCpuInfo().toLowerCase();
        return cpuInfo.contains("intel") || cpuInfo.contains("amd") || cpuInfo.contains("qemu");
    }

    /**
     * Keeps only the Hardware, model name and vendor_id lines. If reading fails it returns
     * whatever was read so far, possibly empty, and isSimulatorCpu then returns false.
     */
    private static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("vendor_id")) {
                    sb.append(line).append('\n');
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }
}
