// Stands in for the IM SDK's ProtoEvent: an event the IM service sent, read from its packet; modType() is its module, eventType its number in the module.
package com.im.protobase;

public abstract class ProtoEvent extends ProtoPacket {
    /** The event's number within its module. */
    public int eventType = -1;

    /** The module the event belongs to: 0 login, 3 report, 100 channel. */
    public abstract int modType();

    public int eventType() {
        return eventType;
    }

    /** Takes the packet; subclasses then pop their fields in packet order. */
    public void parse(byte[] data) {
        setData(data);
    }
}
