/*
 * A class with no fields or methods.
 */
package com.garvato.core.media;

public class MediaVideoInfo {
}
