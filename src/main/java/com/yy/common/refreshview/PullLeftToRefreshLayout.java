package com.yy.common.refreshview;

public class PullLeftToRefreshLayout {
}
