/*
 * Pairs a File with a token string, both null until set.
 */
package com.garvato.core.mobilelive;

import java.io.File;

public class Photo {
    public File file;
    public String token;
}
