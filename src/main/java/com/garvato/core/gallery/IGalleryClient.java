package com.garvato.core.gallery;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IGalleryCore: receivers mark their methods with
 * {@code @CoreEvent(value = IGalleryClient.class)}.
 */
public interface IGalleryClient extends ICoreClient {
}
