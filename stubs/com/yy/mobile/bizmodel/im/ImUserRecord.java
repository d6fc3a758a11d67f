// Stand-in for the mobile framework's business model ImUserRecord (com.yy.mobile.bizmodel.im): one user's fields by name.
package com.yy.mobile.bizmodel.im;

import java.util.HashMap;
import java.util.Map;

/** The raw fields of one IM user as the IM service sends them, by name. */
public class ImUserRecord {

    private final Map<String, byte[]> fields;

    public ImUserRecord(Map<String, byte[]> fields) {
        this.fields = fields == null ? new HashMap<String, byte[]>() : fields;
    }

    public Map<String, byte[]> getFields() {
        return fields;
    }
}
