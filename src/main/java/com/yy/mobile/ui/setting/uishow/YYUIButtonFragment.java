/*
 * Shows a static layout with no listeners or state attached, and newInstance just returns a new
 * fragment.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;

public class YYUIButtonFragment extends BaseFragment {
	
	public static YYUIButtonFragment newInstance() {
		return new YYUIButtonFragment();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		// No parent is passed, so the inflated layout root is returned without being attached.
    		return inflater.inflate(R.layout.yyuibutton_fragment, null);
    }
}
