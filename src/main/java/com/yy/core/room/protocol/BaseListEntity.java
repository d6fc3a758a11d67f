/*
 * Adds the paging flag to a server answer; only the value 1 means another page follows, and any
 * other value ends paging.
 */
package com.yy.core.room.protocol;

import com.yy.common.util.DontProguardClass;

/**
 * Base of the server's answers that hold one page of a list: hasMore is 1 while more pages follow.
 */
@DontProguardClass
public class BaseListEntity extends BaseEntity {

    public int hasMore;

    public boolean hasMore() {
        return hasMore == 1;
    }
}
