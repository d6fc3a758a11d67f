/*
 * Builds a section header row in one of two forms. From a SubData it copies the name, show count,
 * unit and id and shows a change button; from a bare string it shows no button. addChangeItem
 * later records a position and a show size.
 */
package com.yy.peiwan.home.module;

import com.yy.core.home.MainBaseData;

public class TitleData extends MainBaseData {
    public String titleData;
    public int showNum;
    public int id;
    public String unit;
    public SubData subData;
    public boolean showChangeBtn;
    public int position;
    public int showSize;

    public TitleData(SubData subData){
        this.subData = subData;
        titleData = subData.categoryName;
        // The SubData constructor reads fields straight away, so a null subData throws
        // NullPointerException; uiType 4 is TYPE_TITLE in ViewItemDispatcher.
        uiType = 4;
        showNum = subData.showNum;
        unit = subData.unit;
        id = subData.id;
        showChangeBtn = true;
    }

    public TitleData(String titleData){
        this.titleData = titleData;
        // uiType 5 is TYPE_TITLE_NO_BUTTON in ViewItemDispatcher.
        uiType = 5;
        showChangeBtn = false;
    }

    public void addChangeItem(int position,int showSize){
        this.position = position;
        this.showSize = showSize;
    }
}
