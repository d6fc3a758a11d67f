// Stands in for the user SDK's record of one user's fields.
package com.yy.mobile.sdkwrapper.user.event;

import java.util.Map;

public class IMUInfoEntry {

    public Map<String, byte[]> fields;
}
