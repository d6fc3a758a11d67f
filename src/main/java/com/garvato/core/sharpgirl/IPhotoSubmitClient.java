/*
 * Two callbacks end an image form submission: success passes the response text, and error passes
 * nothing.
 */
package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IPhotoSubmitCore: receivers mark their methods with
 * {@code @CoreEvent(value = IPhotoSubmitClient.class)}.
 */
public interface IPhotoSubmitClient extends ICoreClient {

    void onImageFormSubmitSuccess(String response);

    void onImageFormSubmitError();
}
