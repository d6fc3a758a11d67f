/*
 * One getter hands back the configuration as a map from names to untyped values.
 */
package com.garvato.core.paosao;

import java.util.Map;

/**
 * The API of the PaoSao plug-in, which registers it with CoreApiManager: the configuration of its
 * pages.
 */
public interface PaoSaoApi {

    Map<String, Object> getRnConfig();
}
