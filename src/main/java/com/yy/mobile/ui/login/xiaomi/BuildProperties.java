/*
 * Loads the system build.prop file from the root directory into a Properties object once, during
 * construction. Each lookup method then delegates to that object. create is the only way to get an
 * instance, and it throws IOException when the file cannot be opened or loaded. The input stream
 * stays open after loading until close is called.
 */
package com.yy.mobile.ui.login.xiaomi;

import android.os.Environment;

import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    private final Properties properties;
    /**
     * Kept only so that close can release the stream after loading.
     */
    private FileInputStream propertiesStream;
    private BuildProperties() throws IOException {
        properties = new Properties();
        // Read from the /system/build.prop file
        propertiesStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties.load(propertiesStream);
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }

    public static BuildProperties create() throws IOException {
        return new BuildProperties();
    }

    /**
     * An IOException while closing is logged, not thrown. Lookups still work after close because
     * the properties were already loaded into memory.
     */
    public void close(){
        try {
            propertiesStream.close();
        } catch (IOException e) {
            Logger2.error(this, e.toString());
        }
    }


}
