/*
 * Declares checks of a keyword against high and finance sensitive word sets, and a call that
 * returns the keyword masked.
 */
package com.garvato.core.sensitivewords;

import com.garvato.core.IBaseCore;

public interface ISensitiveWordsCore extends IBaseCore {

    boolean containHighSensitiveWord(String keyword);

    String shieldWord(String keyword);

    boolean containFinanceSensitiveWord(String keyword);
}
