/*
 * Returns the smallest or largest of any number of float arguments, and 0 when none are given.
 */
package com.yy.mobile.ui.shenqu.tanmu;

/**
 * Math utility funcions
 *
 */
public class ArkMath {
    public static float min(float ...f) {
    	// With no arguments there is nothing to compare, so 0 is returned.
    	if(f.length == 0)
    		return 0f;
    	float result = f[0];
    	for(int i=1; i<f.length; i++)
    		result = Math.min(f[i], result);
        return result;
    }
    
    public static float max(float ...f) {
    	if(f.length == 0)
    		return 0f;
    	float result = f[0];
    	for(int i=1; i<f.length; i++)
    		result = Math.max(f[i], result);
        return result;
    }
}
