package com.yy.common.ui.widget.emoticon;

public class EmoticonsView {
}
