package com.yy.common.recyle;

public class EndlessRecycleViewOnScrollListener {
}
