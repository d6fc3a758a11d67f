/*
 * Builds a parameter map from a URL's query text, taken as the piece between the first and second
 * '?', split on '&' and then on '='.
 */
package com.yy.peiwan.moment.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlStringUtils {

	/**
	 * 解析URL中的参数并格式化为map

	 * @param url 带参数的URL字符串
	 * @return UrlParams 返回url的参数map
	 */
	public static Map<String, String> parseUrlParams(String url){
		Map<String, String> urlParams = new HashMap<String, String>();
		String baseUrl = extractQuery(url);
		if(baseUrl == null) return urlParams;
		String params[] = baseUrl.split("[&]");
		if(params.length>0){
			for(String param : params){
				// Only p[1] is kept, so "a=b=c" maps a to b. A repeated key keeps its last value,
				// and a bare key maps to an empty string.
				String p[] = param.split("[=]");
				if(p.length>1){
					urlParams.put(p[0], URLDecoder.decode(p[1]));
				}else if(!p[0].isEmpty()){
					urlParams.put(p[0], "");
				}
			}
		}
		return urlParams;
	}
	private static String extractQuery(String uri) {
		uri = uri.trim();
		String[] toks = uri.split("[?]");
		if (uri.length() > 1 && toks.length > 1 && toks[1]!=null) {
			return toks[1];
		} else {
			return null;
		}
	}
}
