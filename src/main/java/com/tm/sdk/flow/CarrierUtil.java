/*
 * Maps an IMSI to one of three carrier tags by comparing its first five characters with fixed
 * lists. Input that is null, empty, shorter than five characters or unmatched gives UNKNOWN, which
 * is the empty string.
 */
package com.tm.sdk.flow;

import android.text.TextUtils;

/**
 * The carrier of an IMSI, from its MCC and MNC (the first five digits).
 */
public final class CarrierUtil {
	public static final String CMCC = "CMCC";
	public static final String UNICOM = "UNICOM";
	public static final String CTL = "CTL";
	public static final String UNKNOWN = "";

	public static String getCarrier(String imsi) {
		if (TextUtils.isEmpty(imsi) || imsi.length() < 5) {
			return UNKNOWN;
		}
		// Only these five characters matter, so "4600312345" and "46003" give the same tag.
		String plmn = imsi.substring(0, 5);
		if (plmn.equals("46000") || plmn.equals("46002") || plmn.equals("46004") || plmn.equals("46007")
				|| plmn.equals("46008")) {
			return CMCC;
		}
		if (plmn.equals("46001") || plmn.equals("46006") || plmn.equals("46009")) {
			return UNICOM;
		}
		if (plmn.equals("46003") || plmn.equals("46005") || plmn.equals("46011")) {
			return CTL;
		}
		return UNKNOWN;
	}
}
