package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

public interface ISuggestCore extends IBaseCore {

    String getSuggestClassifies();

    String getSuggestClassify();
}
