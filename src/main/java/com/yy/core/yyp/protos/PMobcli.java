/*
 * Frames mobile protocol packets as a header followed by raw body bytes. The header is a 16-bit
 * max/min type pair plus a map from 16-bit keys to string values. MobPacket writes and reads that
 * header before the body. MobHead's setters fill the map with client facts such as platform,
 * device id, uid, version and an app-data key, and its getters parse those strings back with
 * fallbacks. The app data doubles as the packet name, and a TEMP_SUFFIX ending marks it as
 * temporary.
 */
package com.yy.core.yyp.protos;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.VersionHelper;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.protos.PMobcli.MobHead.KeyEnum;
import com.garvato.core.ent.protos.PMobcli.MobHead.PlatformEnum;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketBuffer;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketSerializable;
import com.yy.mobile.yyprotocol.core.PacketWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PMobcli {
	public static final int PORT = 20000;
	
	/**
	 * A whole packet: header, then body; the body is carried as opaque bytes, so its format is up
	 * to the caller.
	 */
	public static class MobPacket implements PacketSerializable {
		public MobHead head = new MobHead();
		public byte[] body = new byte[0];
		
		@Override
		public void writeTo(PacketBuffer buffer) {
			// A fresh writer joins header and body into one byte array before a single putBytes
			// into the shared buffer.
			PacketWriter out = new PacketWriter();
			head.marshall(out);
			out.writeBytes(body);
			buffer.putBytes(out.toBytes());
		}
		
		@Override
		public void readFrom(PacketBuffer buffer) {
			// readFrom must consume in the order writeTo produced, header first and then body, or
			// the type fields would be parsed from body bytes.
			PacketReader in = new PacketReader(buffer.getBytes());
			head.unmarshall(in);
			body = in.readBytes();
		}
	}
	
	/**
	 * Packet header. Apart from the two type numbers, every value is a string in params keyed by
	 * its KeyEnum number, so numeric fields such as subcid or platform are written with
	 * String.valueOf and parsed back by their getters.
	 */
	@SuppressLint("UseSparseArrays")
	public static class MobHead implements Marshallable {
		// 使用0代表无效max/min
		public Uint16 maxType = new Uint16(0);
		public Uint16 minType = new Uint16(0);
		/**
		 * putParam and getParam each build a fresh Uint16 for the key, so lookups depend on Uint16
		 * comparing by value; putting the same key twice keeps only the last value.
		 */
		public Map<Uint16, String> params = new HashMap<Uint16, String>();
		
		public void marshall(PacketWriter out) {
			// Max, then min, then the map: unmarshall reads them back in exactly this order.
			out.writeUint16(maxType).writeUint16(minType);
			MapMarshaller.writeMap(out, params);
		}
		
		
		public void unmarshall(PacketReader in) {
			maxType = in.readUint16();
			minType = in.readUint16();
			// Decoded entries go into the existing params instance rather than a new map.
			MapUnmarshaller.readMap(in, params);
		}
		
		
		/** The request's sequence number (kept on this side only). */
		private long seq;
		/** Whether a lost request is sent again (kept on this side only). */
		private boolean retryEnabled;

		public void setSeq(long seq) {
			this.seq = seq;
		}

		public void setRetryEnabled(boolean retryEnabled) {
			this.retryEnabled = retryEnabled;
		}

		public boolean isRetryEnabled() {
			return retryEnabled;
		}

		/** The host app's id, which the server routes by. */
		public void setMobApp() {
			// The app id is written only when the host store currently holds a HostState;
			// otherwise any app id entry already in the header is left as it was.
			Object state = com.yy.mobile.model.store.HostStore.INSTANCE.getState();
			if (state instanceof com.yy.mobile.model.store.HostState) {
				putParam(com.garvato.core.ent.protos.PMobcli.MobHead.KeyEnum.AppID_Key.getValue(), ((com.yy.mobile.model.store.HostState) state).getAppId());
			}
		}

		/** Marks the packet as sent by the Android client. */
		public void setMobPrior() {
			setPlatformAndroid();
		}

		/** A new app data (request key) that stays the same on retries. */
		public void fillAppData() {
			// Passing true adds no TEMP_SUFFIX, so isAppDataPermanent reports true for this key.
			setAppData(true);
		}

		/** The device and the sender: device id and uid (0 before login). */
		public void fillClientInfo() {
			setDeviceId();
			putParam(com.garvato.core.ent.protos.PMobcli.MobHead.KeyEnum.Uid_Key.getValue(), String.valueOf(com.yy.core.auth.AuthCore.getInstance().getUid()));
		}

		public void fillVersionInfo() {
			setVersion();
		}

		/** An extra header value by name; only "mobEchoApp" (echo the request back) is known. */
		public void putExtend(String name, int value) {
			if ("mobEchoApp".equals(name)) {
				// Any other name falls through without writing anything or raising an error.
				putIntParam(com.garvato.core.ent.protos.PMobcli.MobHead.KeyEnum.EchoApp_Key.getValue(), value);
			}
		}

		/** The packet's name: its app-data key, under which the request's caller waits for the answer. */
		public String getName() {
			// Returns null when no app data has been set.
			return getAppData();
		}

		public void setSubcid(long subcid){
			this.putParam(KeyEnum.Subcid_Key.getValue(), String.valueOf(subcid));
		}
		
		public long getSubcid(){
			String strSubcid = this.getParam(KeyEnum.Subcid_Key.getValue());
			long subcid = 0;
			try {
				// A missing entry (Long.valueOf(null) throws NumberFormatException) or non-numeric
				// text leaves the result at 0.
				subcid = Long.valueOf(strSubcid);
			} catch (Exception e) {
			}
			return subcid;
		}
		
		public void setPlatformAndroid(){
			// The platform goes out as the enum's ordinal; for example, Android_Platform is stored
			// as "1".
			this.putIntParam(KeyEnum.Platform_Key.getValue(), PlatformEnum.Android_Platform.getValue());
		}
		
		public void setDeviceId(){
			String deviceId = AppConfig.getInstance().getDeviceId();
			this.putParam(KeyEnum.Deviceid_Key.getValue(), deviceId);
		}
		
		public void setPlatformIPhone(){
			this.putIntParam(KeyEnum.Platform_Key.getValue(), PlatformEnum.IPhone_Platform.getValue());
		}
		
		public void setPlatformWPhone(){
			this.putIntParam(KeyEnum.Platform_Key.getValue(), PlatformEnum.WPhone_Platform.getValue());
		}
		
		public PlatformEnum getPlatform(){
			String strPlatform = this.getParam(KeyEnum.Platform_Key.getValue());
			int platformValue = 0;
			try {
				// Missing or non-numeric text gives 0, which maps to Invalid_Platform; an
				// out-of-range number such as 9 is clamped to WPhone_Platform.
				platformValue = Integer.valueOf(strPlatform);
			} catch (Exception e) {
			}
			return PlatformEnum.getPlatformEnum(platformValue);
		}
		
		public String getDeviceId(){
			return this.getParam(KeyEnum.Deviceid_Key.getValue());
		}
		
		public void setTestIpPort(String ip,int port){
			StringBuilder sb = new StringBuilder().append(ip).append(":").append(port);
			// Stored as "ip:port"; for example, setTestIpPort("host", 8080) stores "host:8080".
			this.putParam(KeyEnum.TestEnv_ToIpPort_Key.getValue(), sb.toString());
		}
		
		public void setTestNameGroup(String name,int group){
			StringBuilder sb = new StringBuilder().append(name).append(":").append(group);
			// For example, setTestNameGroup("svc", 2) stores "svc:2".
			this.putParam(KeyEnum.TestEnv_ToNameGroup_Key.getValue(), sb.toString());
		}
		
		public void putParam(int key, String value) {
			params.put(new Uint16(key), value);
		}
		
		public void putIntParam(int key, int value){
		 	// Integers share the string map, so 2 is stored as "2".
		 	this.putParam(key, String.valueOf(value));
		}

		public String getParam(int key) {
			return params.get(new Uint16(key));
		}
		
		public void setRandomAppData(){
			// Unlike setAppData(false), this never appends TEMP_SUFFIX, so the key always counts
			// as permanent.
			String uuid = UUID.randomUUID().toString();
			this.putParam(KeyEnum.AppData_Key.getValue(), String.valueOf(uuid));
		}
		
		public void setAppData(final boolean isRandomPermanent){
			// A UUID string ends in a hex digit, so only the appended TEMP_SUFFIX can make
			// isAppDataPermanent return false; setAppData(false) gives "<uuid>-T".
			final StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
			if(!isRandomPermanent){
				sb.append(TEMP_SUFFIX);
			}
			final String uuid = sb.toString();
			this.putParam(KeyEnum.AppData_Key.getValue(), uuid);
		}
		
		public boolean isAppDataPermanent(){
			// Requires app data to be set: with no entry, getAppData returns null and endsWith
			// cannot run.
			return !getAppData().endsWith(TEMP_SUFFIX);
		}
		
		public String getAppData(){
			return getParam(KeyEnum.AppData_Key.getValue());
		}

		public long getAppDataLong() {
			long appData = 0;
			try {
				// UUID-based app data is not numeric, so keys made by setAppData or
				// setRandomAppData give 0; a missing entry also gives 0, since parseLong(null)
				// throws NumberFormatException.
				appData = Long.parseLong(getParam(KeyEnum.AppData_Key.getValue()));
			} catch (NumberFormatException e) {
			}
			return appData;
		}
		
		public void setVersion(){
			Context context = AppContextHolder.getInstance().getAppContext();
			// The version string is taken from the installed app through the application context
			// held by AppContextHolder.
			String version = VersionHelper.getLocalVersion(context).toVersionString();
			this.putParam(KeyEnum.Version_Key.getValue(), version);
		}
		
		public String getVersion(){
			return getParam(KeyEnum.Version_Key.getValue());
		}
		
		public void setHdid(){
			// TODO HDID
			String hdid = "Hdid";
			this.putParam(KeyEnum.Hdid_Key.getValue(), hdid);
		}
		
		public void setTagMobileActName(){
			this.putParam(KeyEnum.Tag_MobileActName_key.getValue(), AppMetaDataUtil.getMobileActName());
		}
		
		public String getHdid(){
			return getParam(KeyEnum.Hdid_Key.getValue());
		}
		
		/**
		 * Ends app data made by setAppData(false); isAppDataPermanent tests for it.
		 */
		public static final String TEMP_SUFFIX = "-T";
		
		public static enum PlatformEnum{
			Invalid_Platform,
			Android_Platform,
			IPhone_Platform,
			WPhone_Platform;
			
			/**
			 * The wire value is the ordinal, so reordering or inserting constants changes what
			 * each platform sends and how received values decode.
			 */
			public int getValue(){
				return ordinal();}
			
			/**
			 * Clamps instead of failing: negative values map to Invalid_Platform, and values at or
			 * above the count (4) map to the last constant, WPhone_Platform.
			 */
			public static PlatformEnum getPlatformEnum(int value){
				int v = value;
				if(v < 0){
					v = 0;
				}else if(v >= values().length){
					v = values().length - 1;
				}
				return values()[v];
			}
		}
		
		/**
		 * Header keys carry explicit numbers rather than ordinals because these numbers go on the
		 * wire; each must fit in 16 bits, and 65011 is the largest here.
		 */
		public static enum  KeyEnum{
			Invalid_Key(0),
			Subcid_Key(1),
			Platform_Key(2),
			Deviceid_Key(3),
			LoginType_Key(4),									//登录类型 0：游客 1：通行证
			AppData_Key(5),										//appdata 
			Version_Key(6),										//版本号
			Tag_MobileActName_key(7),							//移动端实验名
			Tag_MobileAct_id(8),								//移动端实验光标值
			Tag_MobileJsonp_key(9),								//移动端定向光标值
			TestEnv_ToIpPort_Key(60001),						//测试环境切换IP
			TestEnv_ToNameGroup_Key(60003),						//测试环境切换组名
			Hdid_Key(65011);

			private int value = 0;

			private KeyEnum(int value) {
				this.value = value;
			}

			public int getValue() {
				return value;
			}
		}
	}
}
