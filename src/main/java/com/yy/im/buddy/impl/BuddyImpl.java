package com.yy.im.buddy.impl;

public class BuddyImpl {
}
