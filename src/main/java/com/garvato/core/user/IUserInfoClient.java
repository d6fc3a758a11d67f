/*
 * Declares nothing beyond ICoreClient; it only serves as a client type.
 */
package com.garvato.core.user;

import com.garvato.core.ICoreClient;

public interface IUserInfoClient extends ICoreClient {
	
}
