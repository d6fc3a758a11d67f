/*
 * Declares no methods; UserDb notifies clients of this type by callback name.
 */
package com.garvato.core.user;

import com.garvato.core.ICoreClient;

public interface IUserDbClient extends ICoreClient {
}
