package com.garvato.core.plugincenter;

public class HomeEnterInfo {
    public boolean id;
    public String itemInfos;
    public String navBiz;
    public String subNavBiz;

    public void resetInsertFlags() {
    }
}
