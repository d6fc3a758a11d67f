package com.yy.peiwan.home;

/**
 * One category's page of the type A discount area. It lists the category's discounted companions
 * as the type B page does, from the same request; CategoryDiscountActivity gives the type A pager
 * its narrower top gap.
 */
public class CategoryDiscountAFragment extends CategoryDiscountBFragment {
}
