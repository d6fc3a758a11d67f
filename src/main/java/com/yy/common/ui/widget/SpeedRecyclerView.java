package com.yy.common.ui.widget;

public class SpeedRecyclerView {
}
