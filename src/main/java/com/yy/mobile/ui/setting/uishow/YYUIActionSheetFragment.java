/*
 * Demonstrates action-sheet popups: each of four buttons in the inflated layout opens a popup
 * through the dialog link manager taken from IDialogLinkManagerCore. Every click builds a fresh
 * list of ButtonItems whose callbacks only toast their own label. The list goes to
 * showCommonPopupDialogFull together with a title, the cancel label "取消" and two true flags. The
 * sheets differ only in title and items, ranging from two plain items to four items that combine
 * both earlier sets.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.garvato.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

public class YYUIActionSheetFragment extends BaseFragment {
	
	public static YYUIActionSheetFragment newInstance() {
		return new YYUIActionSheetFragment();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		View rootView = inflater.inflate(R.layout.yyuiactionsheet_fragment, null);
    		
    		rootView.findViewById(R.id.yyui_action_sheet).setOnClickListener(new View.OnClickListener() {
    			
			@Override
			public void onClick(View v) {
				List<ButtonItem> items = new ArrayList<ButtonItem>();
				// Items are passed in the order they are added. The list is rebuilt on every
				// click, so nothing carries over between showings.
				items.add(new ButtonItem("取消关注", new ButtonItem.OnClickListener() {

					@Override
					public void onClick() {
						toast("取消关注");
					}
					
				}));
				items.add(new ButtonItem("拉黑", new ButtonItem.OnClickListener() {

					@Override
					public void onClick() {
						toast("拉黑");
					}
					
				}));
				ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull("", items, "取消", true, true);
			}
		});
    		
    		rootView.findViewById(R.id.yyui_action_sheet2).setOnClickListener(new View.OnClickListener() {
    			
    	        @Override
    	    public void onClick(View v) {
    	            List<ButtonItem> items = new ArrayList<ButtonItem>();
    	            items.add(new ButtonItem("男", new ButtonItem.OnClickListener() {

    	                @Override
    	                public void onClick() {
    	                    toast("男");
    	                }
    	                
    	            }));
    	            items.add(new ButtonItem("女", new ButtonItem.OnClickListener() {

    	                @Override
    	                public void onClick() {
    	                    toast("女");
    	                }
    	                
    	            }));
    	            // Same call as the first sheet except that a non-empty title string is passed
    	            // instead of an empty one.
    	            ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull("修改性别", items, "取消", true, true);
    	        }
    	    });
    		
    		rootView.findViewById(R.id.yyui_action_sheet3).setOnClickListener(new View.OnClickListener() {
    			
    	        @Override
    	        public void onClick(View v) {
    	            List<ButtonItem> items = new ArrayList<ButtonItem>();
    	            items.add(new ButtonItem("举报", new ButtonItem.OnClickListener() {

    	                @Override
    	                public void onClick() {
    	                    toast("举报");
    	                }
    	                
    	            }));
    	            // Uses the ButtonItem constructor that takes an extra int argument, here 2,
    	            // unlike the plain items. Its callback is the same kind of label toast.
    	            items.add(new ButtonItem("删除", 2, new ButtonItem.OnClickListener() {

    	                @Override
    	                public void onClick() {
    	                    toast("删除");
    	                }
    	                
    	            }));
    	            ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull("", items, "取消", true, true);
    	        }
    	    });
    		
    		rootView.findViewById(R.id.yyui_action_sheet4).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    List<ButtonItem> items = new ArrayList<ButtonItem>();
                    items.add(new ButtonItem("举报", new ButtonItem.OnClickListener() {

                        @Override
                        public void onClick() {
                            toast("举报");
                        }
                        
                    }));
                    // Combines the third sheet's two items, including the one built with the extra
                    // int argument, with the second sheet's two items, all under the second
                    // sheet's title.
                    items.add(new ButtonItem("删除", 2, new ButtonItem.OnClickListener() {

                        @Override
                        public void onClick() {
                            toast("删除");
                        }
                        
                    }));
                    items.add(new ButtonItem("男", new ButtonItem.OnClickListener() {

                        @Override
                        public void onClick() {
                            toast("男");
                        }
                        
                    }));
                    items.add(new ButtonItem("女", new ButtonItem.OnClickListener() {

                        @Override
                        public void onClick() {
                            toast("女");
                        }
                        
                    }));
                    ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull("修改性别", items, "取消", true, true);
                }
            });
    		return rootView;
    }
}
