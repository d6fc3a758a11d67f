/*
 * An empty marker interface; implementers gain no methods from it.
 */
package com.garvato.core.sdk;

public interface ISdkWrapper {
}
