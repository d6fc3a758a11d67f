package com.yy.mobile.ui.home;

import com.garvato.core.ICoreClient;

/**
 * MainActivity的IMainActivityClient
 */
public interface IMainActivityClient extends ICoreClient {

}
