// Stands in for the live media SDK's constants: the video scale mode type.
package com.yy.mobile.sdkwrapper.yylive.utils;

public class ConstantsWrapper {

    public enum ScaleMode {
    }
}
