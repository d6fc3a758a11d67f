/*
 * An empty share-description type with no fields or behaviour of its own.
 */
package com.garvato.core.share;

public class ShareDescInfo {
}
