package com.yy.mobile.util;

import com.yy.mobile.util.log.Logger2;

/**
 * The logger of {@link Logger2}, asked for under another name.
 */
public class Logger extends Logger2 {
}
