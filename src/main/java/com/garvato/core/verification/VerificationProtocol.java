/*
 * Defines the two messages of the verification exchange, which share max type 1102.
 * NeedImageCodeRsp (min type 51) is decoded from incoming bytes. VerifyImageCodeReq (min type 52)
 * is encoded for sending. Each message works in one direction only: the response's marshal and the
 * request's unmarshal are empty. register hands both classes to ProtosMapper.
 */
package com.garvato.core.verification;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class VerificationProtocol {
	
	/**
	 * Called from the VerificationCoreImp constructor.
	 */
	public static void register() {
		ProtosMapper.register(NeedImageCodeRsp.class, VerifyImageCodeReq.class);
	}
	
	public static final class MsgMaxType {
		/**
		 * Shared by both messages; onReceive matches incoming messages against this value and the
		 * min type.
		 */
		public static final Uint32 verificationType = new Uint32(1102);
	}
	
	public static class MsgMinType {
		public static final Uint32 needImageCodeRspType = new Uint32(51);
		public static final Uint32 verifyImageCodeReqType = new Uint32(52);
	}
	
	public static class NeedImageCodeRsp implements IEntProtocol {

		/**
		 * 大类id
		 */
		public final static Uint32 msgMaxType = MsgMaxType.verificationType;
		/**
		 * 小类id
		 */
		public final static Uint32 msgMinType = MsgMinType.needImageCodeRspType;
		/**
		 * 状态描述
		 */
		public String msg;
		/**
		 * 结果码，0-成功，其他为错误码
		 */
		public Uint32 resultCode;
		/**
		 * 请求子码，0-不需要验证，1-尝试错误，显示首次验证图片，2-再次错误，显示验证图片，3-验证错误，再次请求
		 */
		public Uint32 subCode;
		/**
		 * 请求记录id
		 */
		public Uint32 taskId;
		/**
		 * 请求web的id，服务器生成
		 */
		public String verifyId;
		/**
		 * 图片数据
		 */
		public byte[] imageData;
		/**
		 * Filled from the key-value map that follows imageData in the payload.
		 */
		public Map<String, String> params = new HashMap<String, String>();

		@Override
		public void marshal(ProtoBuffer pbuf) {

		}

		@Override
		public void unmarshal(ProtoBuffer pbuf) {
			// Fields are read in a fixed order: msg, resultCode, subCode, taskId, verifyId,
			// imageData, then the map. If this order differs from the sender's, every later field
			// is misread.
			PacketReader reader = new PacketReader(pbuf.getBytes());
			msg = reader.readString();
			resultCode = reader.readUint32();
			subCode = reader.readUint32();
			taskId = reader.readUint32();
			verifyId = reader.readString();
			imageData = reader.readBytes();
			MapUnmarshaller.unmarshal(reader, params);
		}
		
		@Override
		public Uint32 getMaxType() {
			// onReceive compares these two values to find this response before casting to it.
			return msgMaxType;
		}
		
		@Override
		public Uint32 getMinType() {
			return msgMinType;
		}
	
	}
	
	public static class VerifyImageCodeReq implements IEntProtocol {
		/**
		 * 大类id
		 */
		public final static Uint32 msgMaxType = MsgMaxType.verificationType;
		/**
		 * 小类id
		 */
		public final static Uint32 msgMinType = MsgMinType.verifyImageCodeReqType;
		/**
		 * 用户的uid
		 */
		public String uid;
		/**
		 * 请求记录id，其taskId，与发起请求时的taskId和verifyId对应。
		 */
		public Uint32 taskId;
		/**
		 * 请求web的id，服务器生成
		 */
		public String verifyId;
		/**
		 * 验证码
		 */
		public String code;
		/**
		 * 用户的操作:0-验证，携带验证码，1-取消，2-跟换验证码！
		 */
		public Uint32 action;

		public Map<String, String> params = new HashMap<String, String>();

		@Override
		public void marshal(ProtoBuffer pbuf) {
			// Writes uid, taskId, verifyId, code and action, then params, in this order, which the
			// receiver must follow. Cancel and change requests leave code unset.
			PacketWriter writer = new PacketWriter();
			writer.writeString(uid);
			writer.writeUint32(taskId);
			writer.writeString(verifyId);
			writer.writeString(code);
			writer.writeUint32(action);
			MapMarshaller.marshal(writer, params);
			// The encoded bytes replace the buffer's contents, which is how the request becomes
			// its payload.
			pbuf.setBytes(writer.toByteArray());
		}

		@Override
		public void unmarshal(ProtoBuffer pbuf) {

		}

		@Override
		public Uint32 getMaxType() {
			return msgMaxType;
		}
		
		@Override
		public Uint32 getMinType() {
			return msgMinType;
		}
	}
}
