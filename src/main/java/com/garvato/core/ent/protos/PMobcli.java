/*
 * Defines the mobile client packet format. A MobPacket is a MobHead followed by a raw body, and
 * the head is a service id, a command id and a map of numbered string parameters. Setter helpers
 * fill standard header keys from app-wide sources: the GUID factory, the app version name, the
 * statistics core's hdid, the host store's app id, the login uid and the clock. Numeric fields are
 * stored as strings in the map, so getters parse them back and fall back to zero on missing or bad
 * values. MobPacket writes the head and then the body, and reads them back in the same order.
 */
package com.garvato.core.ent.protos;

import android.annotation.SuppressLint;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.common.guid.GuidFactory;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.ProtoMarshallable;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Mobile Client Sdk协议
 */
public class PMobcli {
	public final static int DEFAULT_PORT = 20000;

	/**包头<br/>
	 * 每个包必定有包头。
	 *
	 */
	@SuppressLint("UseSparseArrays")
	public static class MobHead implements Marshallable {
		/**临时appdata后缀*/
		public static final String TEMP_SUFFIX = "-T";
		/**服务*/
		public Uint16 serviceId = new Uint16(0);
		/**命令*/
		public Uint16 commandId = new Uint16(0);
		/**包头包含的参数集合*/
		public Map<Uint16, String> params = new HashMap<Uint16, String>();

		/**
		 * Numeric keys for the params map. getValue, not the ordinal, is the wire key, so gaps
		 * such as 60001 and 65011 must stay as declared.
		 */
		public enum KeyEnum{
			Invalid_Key(0),
			Subcid_Key(1),
			Platform_Key(2),				//平台,0:无效值，1:Android，2:IPhone，3:Windows Phone 7
			Deviceid_Key(3),
			LoginType_Key(4),
			AppData_Key(5),					//应用数据
			Version_Key(6),
			Tag_MobileActName_key(7),
			Tag_MobileAct_id(8),
			Tag_MobileJsonp_key(9),			//jsonp格式时，json包外边的标签
			Uid_Key(10),					//发送者uid
			Retry_Key(11),					//已重试次数
			Timestamp_Key(12),				//发送时间(毫秒)
			EchoApp_Key(13),				//回显应用
			SessionToken_Key(14),			//会话token
			TestEnv_ToIpPort_Key(60001),	//需要转发到的服务器ip和port，格式为ip:port
			TestEnv_ToNameGroup_Key(60003),	//需要转发到的服务器名字和group，格式为name:group
			Hdid_Key(65011),
			AppID_Key(65012);
			
			private int v = 0;
			private KeyEnum(int v) { this.v = v; }
			public int getValue(){ return this.v; }
		}
		/**平台*/
		public static enum PlatformEnum{
			Invalid_Platform, 	//无效值
			Android_Platform, 	//1:Android
			IPhone_Platform, 	//2:IPhone
			WPhone_Platform;	//3:Windows Phone 7
			
			/**
			 * The platform code is the ordinal, so reordering these constants changes what is
			 * sent.
			 */
			public int getValue(){ return this.ordinal(); }
			/**
			 * Clamps rather than rejecting: -1 gives Invalid_Platform, and 9 gives
			 * WPhone_Platform, the last constant.
			 */
			public static PlatformEnum getPlatformEnum(int type){
				if(type < 0) type  = 0;
				else if(type >= PlatformEnum.values().length)
					type = PlatformEnum.values().length - 1;

				return PlatformEnum.values()[type];
			}
		}

		@Override
        public void marshall(PacketWriter pw) {
			// Field order here must match unmarshall: service id, then command id, then the params
			// map.
			pw.writeUint16(serviceId)
			.writeUint16(commandId);
			MapMarshaller.writeMap(pw, params);
		}

		@Override
        public void unmarshall(PacketReader pr) {
			// Must read in the same order that marshall writes.
			serviceId = pr.readUint16();
			commandId = pr.readUint16();
			MapUnmarshaller.readMap(pr, params);
		}
		/**设置通道id*/
		public void setSubcid(long subcid){ putValue(KeyEnum.Subcid_Key.getValue(), String.valueOf(subcid)); }
		/**
		 * A missing or non-numeric subcid yields 0, because the parse exception is swallowed; a
		 * null value throws NumberFormatException and lands there too.
		 */
		public long getSubcid(){
			String v = getValue2(KeyEnum.Subcid_Key.getValue());
			long ret = 0;
			try{
				ret = Long.valueOf(v);
			}
			catch(Exception e){
				
			}
			
			return ret;
		}
		
		/**设置设备类型*/
		public void setPlatformAndroid(){ putIntValue(KeyEnum.Platform_Key.getValue(), PlatformEnum.Android_Platform.getValue()); }
		/**
		 * Takes no argument and uses the GUID factory's guid, overwriting any earlier device id.
		 */
		public void setDeviceId()
		{
			putValue(KeyEnum.Deviceid_Key.getValue(), GuidFactory.getInstance().getGuid());
		}
		public void setPlatformIPhone(){ putIntValue(KeyEnum.Platform_Key.getValue(), PlatformEnum.IPhone_Platform.getValue()); }
		public void setPlatformWPhone(){ putIntValue(KeyEnum.Platform_Key.getValue(), PlatformEnum.WPhone_Platform.getValue()); }
		/**
		 * A parse failure gives 0, Invalid_Platform, and out-of-range numbers are clamped by
		 * getPlatformEnum; for example, "7" becomes WPhone_Platform.
		 */
		public PlatformEnum getPlatform(){
			String v = getValue2(KeyEnum.Platform_Key.getValue());
			int ret = 0;
			try{
				ret = Integer.valueOf(v);
			}
			catch(Exception e){}
			
			return PlatformEnum.getPlatformEnum(ret);
		}
		/**获取设备id*/
		public String getDeviceId(){ return getValue2(KeyEnum.Deviceid_Key.getValue()); }
		
		/**设置测试环境发送的服务器Ip:Port*/
		public void setTestEnvToIpPort(String ip, int port){
			// Builds "ip:port"; for example, host and 8080 give "host:8080".
			StringBuilder sb = new StringBuilder();
			sb.append(ip);
			sb.append(":");
			sb.append(port);
			
			putValue(KeyEnum.TestEnv_ToIpPort_Key.getValue(), sb.toString());
		}
		
		/**设置测试环境发送的服务器name:group*/
		public void setTestEnvToNameGroup(String name, int group){
			// Builds "name:group"; a null name becomes the text "null" through
			// StringBuilder.append.
			StringBuilder sb = new StringBuilder();
			sb.append(name);
			sb.append(":");
			sb.append(group);
			
			putValue(KeyEnum.TestEnv_ToNameGroup_Key.getValue(), sb.toString());
		}
		
		/**放置一个协议方面的头部参数<br/>
		 * 如果已经存在key，则覆盖原始值
		 */
		public void putValue(int key, String value){
			params.put(new Uint16(key), value);
		}
		/**放置一个协议方面的头部参数<br/>
		 * 如果已经存在key，则覆盖原始值
		 */
		public void putIntValue(int key, int value){
			putValue(key, String.valueOf(value));
		}
		/**获取一个协议方面的头部参数
		 */
		public String getValue2(int key){
			// Returns null when the key is absent; the numeric getters turn that into 0.
			return params.get(new Uint16(key));
		}
		
		/**设置随机的应用层数据，忽略原参数*/
		public void setRandomAppData(){
			// Replaces any existing app data with a fresh random UUID string that never carries
			// the temporary suffix.
			String v = UUID.randomUUID().toString();
    		putValue(KeyEnum.AppData_Key.getValue(), String.valueOf(v));
		}
		/**设置应用层数据，忽略原参数<br/>
		 * 非持久化时在appdata后追加临时后缀。
		 * @param isPersistent 是否持久化
		 */
		public void setAppData(boolean isPersistent){
			StringBuilder sb = new StringBuilder();
			UUID u = UUID.randomUUID();
    		sb.append(u.toString());
    		// Temporary app data is a UUID followed by "-T", which isAppDataPersistent checks for.
    		if(false == isPersistent) sb.append(TEMP_SUFFIX);
    		
    		putValue(KeyEnum.AppData_Key.getValue(), sb.toString());
		}
		/**决定该appdata是否是持久化的 */
		public boolean isAppDataPersistent(){
			// App data must be set before this is called, because a missing value makes getAppData
			// return null and the endsWith call then has nothing to run on.
			return false == getAppData().endsWith(TEMP_SUFFIX);
		}
		public String getAppData(){
			return getValue2(KeyEnum.AppData_Key.getValue());
		}
		/**
		 * UUID-based app data is not numeric, so values from setAppData or setRandomAppData give 0
		 * here; only purely numeric app data parses, and null also gives 0.
		 */
		public long getAppDataAsLong(){
			String appData = getValue2(KeyEnum.AppData_Key.getValue());
			long v = 0L;
			try{
				v = Long.parseLong(appData);
			}
			catch(NumberFormatException e){
			}
			
			return v;
		}
		
		/**设置版本数据 */
		public void setVersion(){
			// Reads the version name of the running app through its context.
			VersionUtils u = VersionUtils.from(AppConfig.getInstance().getAppContext());
			String ver = u.getVersionName();
			
			putValue(KeyEnum.Version_Key.getValue(), ver);
		}
		/**获取版本数据 */
		public String getVersion(){
			return getValue2(KeyEnum.Version_Key.getValue());
		}
		
		/**设置Hdid信息*/
		public void setHdid(){
			// If the statistics core is unavailable, the hdid key is left as it was instead of
			// being set.
			IHiidoStatisticCore core = ICoreManagerBase.getCore(IHiidoStatisticCore.class);
			if(null == core) return;
			
			String hdid = core.getHdid();
			putValue(KeyEnum.Hdid_Key.getValue(), hdid);
		}
		/**获取Hdid信息*/
		public String getHdid(){
			return getValue2(KeyEnum.Hdid_Key.getValue());
		}

		public void setAppId() {
			putValue(KeyEnum.AppID_Key.getValue(),
					HostStore.INSTANCE.getState().getAppId());
		}

		public String getAppId() {
			return getValue2(KeyEnum.AppID_Key.getValue());
		}

		/**设置发送者uid，未登录时为0*/
		public void fillUid() {
			// Reads the login uid at call time, so a head filled before a login change keeps the
			// old id.
			putValue(KeyEnum.Uid_Key.getValue(), String.valueOf(LoginUtil.getCurrentUserId()));
		}

		/**设置已重试次数*/
		public void setRetry(int retry) {
			putIntValue(KeyEnum.Retry_Key.getValue(), retry);
		}

		/**设置发送时间*/
		public void fillTimestamp() {
			// Milliseconds since the epoch, taken when this is called rather than when the packet
			// goes out.
			putValue(KeyEnum.Timestamp_Key.getValue(), String.valueOf(System.currentTimeMillis()));
		}
	}
	
	/**包体定义<br/>
	 * 包体的组成有包头和包体；
	 * 注意是！不包含！Packet协议中的Len、Extlen字段
	 *
	 */
	public static class MobPacket implements ProtoMarshallable {
		/**包头*/
		public MobHead head = new MobHead();
		/**包体*/
		public byte[] body  = {};
		
		@Override
        public void marshall2(ProtoBuffer buf) {
			// The head's bytes come first and the body follows in the same writer; the combined
			// bytes are then handed to buf.
			PacketWriter pw = new PacketWriter();
			head.marshall(pw);
			pw.writeBytes(body);
			buf.setData(pw.getData());
		}

		@Override
        public void unmarshall2(ProtoBuffer buf) {
			// Reads the head first and takes the bytes that follow as the body, mirroring
			// marshall2.
			PacketReader pr = new PacketReader(buf.getData());
			head.unmarshall(pr);
			body = pr.readBytes();
		}
	}
}
