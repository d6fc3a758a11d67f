/*
 * Collects shared media settings: a mutable hardware-decoding flag, preference key names and
 * limits for hardware decoding and last-used bitrates, bitrate bounds, sample transcoding
 * responses, and a holder for decode switch rules. Nothing here runs logic; other classes read
 * these values. hardwareDecodeEnabled is a plain static field, so any writer changes it for every
 * reader in the process.
 */
package com.yy.core.media;

import java.util.ArrayList;
import java.util.List;

/**
 * mobile live media sdk相关常量
 */
public class MediaDecodeConstant {

	/**
	 * 视频硬解码开关
	 */
	public static boolean hardwareDecodeEnabled = false;

	/**
	 * 硬解码开启开关
	 *
	 * 1：开启 0：关闭 true false
	 */
	public static final String KEY_HARDWARE_DECODE_V2 = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V2";

	/**
	 * 硬解码分层开关下发开关
	 *
	 * 1：开启 0：关闭 true false
	 */
	public static final String KEY_HARDWARE_DECODE_V4 = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V4";

	/**
	 * 上一次硬件解码时间
	 */
	public static final String KEY_LAST_HARDWARE_DECODE_TIME = "PREF_LAST_HARDWARE_DECODE_TIME_V3";
	/**
	 * 硬件解码编解码强制关闭时间
	 */
	public static final String KEY_PROGRAM_DISABLE_HARDWARE_TIME = "PREF_PROGRAM_DISABLE_HARDWARE_TIME_V3";

	/**
	 * 硬件解码Illegal state异常次数
	 */
	public static final String KEY_ILLEGAL_STATE_COUNT = "PREF_ILLEGAL_STATE_COUNT_V3";
	/**
	 * 硬件解码Illegal state异常最大次数
	 */
	public static final int ILLEGAL_STATE_LIMIT = 3;

	/**
	 * 硬件解码编解码持续关闭天数
	 */
	public static final int DISABLE_HARDWARE_DAYS = 30;
	/**
	 * wifi环境下上一次视频直播码率
	 */
	public static final String KEY_LAST_CODE_RATE_WIFI = "pref_last_code_rate_wifi";
	/**
	 * 流量环境下上一次视频直播码率
	 */
	public static final String KEY_LAST_CODE_RATE_TRAFFIC = "pref_last_code_rate_traffic";
	/**
	 * 视频直播码率
	 */
	public static final String KEY_LIVE_BITRATE_LEVEL = "pref_live_bitrate_level";

	/**
	 * The default equals the maximum, so a fresh value starts at the top of the 1000 to 2000
	 * range.
	 */
	public static final int MAX_BITRATE = 2000;
	public static final int DEFAULT_BITRATE = 2000;
	public static final int MIN_BITRATE = 1000;

	// 转码配置json样例
	public static final String JSON_TRANSCODE_CONFIG_1 = "{\"code\":200,\"data\":{\"code\":{" +
			"\"1\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":1280,\"width\":720}," +
			"\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}}," +
			"\"isTrans\":true,\"mic\":{" +
			"\"0\":{\"bitrate\":1200,\"cid\":0,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480}," +
			"\"1\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368}," +
			"\"2\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}}," +
			"\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
	/**
	 * Same shape as the first sample but with one code entry and two mic entries;
	 * MobileLiveTranscodingRsp.parseTranscodingInfo would yield one item in transCodeInfos and two
	 * in transMicInfos.
	 */
	public static final String JSON_TRANSCODE_CONFIG_2 = "{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":" +
			"600,\"cid\":0,\"framerate\":24,\"height\":640,\"width\":368}},\"isTrans\":true,\"mic\":{" +
			"\"0\":{\"bitrate\":800,\"cid\":0,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368}," +
			"\"1\":{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}}," +
			"\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
	/**
	 * Has no code object, so parsing it leaves transCodeInfos empty. isTrans is false here, though
	 * the parser does not read that field. The string ends with a newline.
	 */
	public static final String JSON_TRANSCODE_CONFIG_3 = "{\"code\":200,\"data\":{\"isTrans\":false,\"mic\":{\"0\":" +
			"{\"bitrate\":600,\"cid\":0,\"framerate\":24,\"height\":480,\"minBitrate\":200,\"width\":320}}," +
			"\"playcode\":{\"hcode\":\"10\",\"vcode\":\"11\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}\n";

	/**
	 * Like the first sample but without cid. Its code entries have width greater than height, the
	 * reverse of the first sample, and it uses different hcode and vcode values.
	 */
	public static final String JSON_TRANSCODE_CONFIG_4="{\"code\":200,\"data\":{\"code\":{" +
			"\"1\":{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":0,\"width\":1280},\"2\":" +
			"{\"bitrate\":600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}}," +
			"\"isTrans\":true,\"mic\":{\"0\":" +
			"{\"bitrate\":1200,\"framerate\":24,\"height\":720,\"minBitrate\":600,\"width\":480}," +
			"\"1\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200,\"width\":368}," +
			"\"2\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200,\"width\":240}}," +
			"\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";
	public static final String JSON_TRANSCODE_CONFIG_5="{\"code\":200,\"data\":{\"code\":{\"1\":{\"bitrate\":" +
			"600,\"framerate\":24,\"height\":368,\"minBitrate\":0,\"width\":640}},\"isTrans\":true," +
			"\"mic\":{\"0\":{\"bitrate\":800,\"framerate\":24,\"height\":540,\"minBitrate\":200," +
			"\"width\":368},\"1\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200," +
			"\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode/" +
			"getTranscodeResultMob\"}";

	/**
	 * A single mic entry and no code object, like the third sample; it also ends with a newline.
	 */
	public static final String JSON_TRANSCODE_CONFIG_6="{\"code\":200,\"data\":{\"isTrans\":false," +
			"\"mic\":{\"0\":{\"bitrate\":600,\"framerate\":24,\"height\":360,\"minBitrate\":200," +
			"\"width\":240}},\"playcode\":{\"hcode\":\"01\",\"vcode\":\"10\"}},\"uri\":\"/mobtranscode" +
			"/getTranscodeResultMob\"}\n";

	/**
	 * Adds broadnum and model fields to each mic entry and has neither isTrans nor code, so
	 * parsing gives three mic items and no code items.
	 */
	public static final String JSON_TRANSCODE_CONFIG_7 = "{\"code\":200,\"data\":{" +
			"\"mic\":{\"0\":{\"bitrate\":600,\"broadnum\":1,\"framerate\":24," +
			"\"height\":480,\"minBitrate\":200,\"model\":0," +
			"\"width\":320},\"1\":{\"bitrate\":200,\"broadnum\":2," +
			"\"framerate\":24,\"height\":368,\"minBitrate\":200," +
			"\"model\":1,\"width\":240},\"2\":{\"bitrate\":200," +
			"\"broadnum\":2,\"framerate\":24,\"height\":368," +
			"\"minBitrate\":200,\"model\":1,\"width\":240}}," +
			"\"playcode\":{\"hcode\":\"11\",\"vcode\":\"10\"}}," +
			"\"uri\":\"/mobtranscode/getTranscodeResultMob\"}";

	/**
	 * Plain holder for one decode switch rule: OS version, yyVersion string, a guest flag
	 * defaulting to false and a list of integer lists. uidList starts empty rather than null.
	 */
	public static class DecodeSwitchInfo {
		public int osVersion;
		public String yyVersion;
		public boolean guestEnable = false;
		public List<List<Integer>> uidList = new ArrayList<List<Integer>>();

		@Override
		public String toString() {
			return "DecodeSwitchInfo{" +
					"osVersion=" + osVersion +
					", yyVersion='" + yyVersion + '\'' +
					", guestEnable=" + guestEnable +
					", uidList=" + uidList +
					'}';
		}
	}
}
