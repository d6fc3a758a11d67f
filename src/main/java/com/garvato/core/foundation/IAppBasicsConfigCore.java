/*
 * requestConfig asks the config service for the switches. registerListener adds a listener that is
 * told on every load or update, and it returns a Data at once.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;
import com.garvato.core.config.model.Data;

/**
 * The app's basic switches (memory recycling, ANR collection and the like), loaded from the config
 * service.
 */
public interface IAppBasicsConfigCore extends IBaseCore {

    void requestConfig();

    Data registerListener(IAppBasicsConfigListener listener);

    /** Told when the basic switches have been loaded or updated. */
    interface IAppBasicsConfigListener {
        void onUpdate(Data data);
    }
}
