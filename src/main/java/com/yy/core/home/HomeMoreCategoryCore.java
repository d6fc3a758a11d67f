package com.yy.core.home;

public class HomeMoreCategoryCore {
}
