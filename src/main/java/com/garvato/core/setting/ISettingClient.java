package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

/**
 * <p> 设置调用之
 */
public interface ISettingClient extends ICoreClient {
}
