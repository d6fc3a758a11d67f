// Stands in for the IM SDK's IWatcher: told of every event of the modules it watches.
package com.im.protobase;

public interface IWatcher {
    void onEvent(ProtoEvent event);
}
