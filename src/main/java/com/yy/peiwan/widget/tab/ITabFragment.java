/*
 * Lets a tab entry supply the Fragment that backs it.
 */
package com.yy.peiwan.widget.tab;

import android.support.v4.app.Fragment;

/**
 * tab fragment 统一接口
 */
public interface ITabFragment {

    Fragment getFragment();

}
