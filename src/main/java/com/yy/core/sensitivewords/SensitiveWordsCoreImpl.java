/*
 * Lazily made singleton that forwards text checks to the ISensitiveWordsCore from CoreFactory,
 * asking the factory again on each check rather than keeping a reference. Null text is answered
 * false without reaching the core.
 */
package com.yy.core.sensitivewords;

import com.garvato.core.CoreFactory;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

/**
 * The second app's sensitive word checks, made by the shared sensitive word core of the main core
 * (its word lists are kept up to date there).
 */
public class SensitiveWordsCoreImpl {

    private static SensitiveWordsCoreImpl instance;

    public static synchronized SensitiveWordsCoreImpl getInstance() {
        if (instance == null) {
            instance = new SensitiveWordsCoreImpl();
        }
        return instance;
    }

    private SensitiveWordsCoreImpl() {
        // Asks the factory once at construction and drops the result, so the shared core is got
        // when this singleton is first used.
        core();
    }

    private static ISensitiveWordsCore core() {
        return CoreFactory.getCore(ISensitiveWordsCore.class);
    }

    /** True when the text holds a word of the high list. */
    public boolean containsSensitiveWord(String text) {
        return text != null && core().containHighSensitiveWord(text);
    }

    /** True when the text matches a finance rule (such as asking for money off the platform). */
    public boolean containsFinanceSensitiveWord(String text) {
        return text != null && core().containFinanceSensitiveWord(text);
    }
}
