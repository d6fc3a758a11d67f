/*
 * Defines the watch-count request and response messages, both under one module max type with min
 * types 1 and 2. onReceive in PhotoWatchCountImpl matches replies on that pair. The request is
 * written out field by field, the response read back field by field, and registerMessages links
 * the two classes in ProtosMapper.
 */
package com.garvato.core.gallery;

import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoWatchCountProtocol {
	/***
	 * 模块类型的定义<br>
	 * 消息最大类型<br>
	 */
	public static final class MsgMaxType {
		/**
		 * The shared max type, compared against incoming messages to recognize this module.
		 */
		public static final Uint32 MODULE_ID = new Uint32(3315);
	}

	public static class MsgMinType {
		public static final Uint32 REQ_TYPE = new Uint32(1);
		public static final Uint32 RESP_TYPE = new Uint32(2);
	}

	public static class PhotoWatchCountReqMsg implements IEntProtocol {
		public static final Uint32 MODULE_TYPE = MsgMaxType.MODULE_ID;
		public static final Uint32 MSG_TYPE = MsgMinType.REQ_TYPE;

		public List<PhotoWatchCount> photoWatchCounts = new ArrayList<PhotoWatchCount>();
		/**
		 * 扩展字段
		 */
		public Map<String, String> extras = new HashMap<String, String>();

		@Override
		public Uint32 getMaxType() {
			return MODULE_TYPE;
		}

		@Override
		public Uint32 getMinType() {
			return MSG_TYPE;
		}

		@Override
		public void encode(ProtoBuffer out) {
			PacketWriter pw = new PacketWriter();
			// Write order is the list and then the extras map. The receiving side must read the
			// fields in this same order.
			MapMarshaller.marshallList(pw, photoWatchCounts);
			MapMarshaller.marshalMap(pw, extras);
			out.write(pw.toBytes());
		}

		@Override
		public void decode(ProtoBuffer in) {
		}
	}


	public static class PhotoWatchCountRespMsg implements IEntProtocol {
		public static final Uint32 MODULE_TYPE = MsgMaxType.MODULE_ID;
		public static final Uint32 MSG_TYPE = MsgMinType.RESP_TYPE;

		public Uint32 resultCode = new Uint32(0);
		/**
		 * 返回结果描述
		 */
		public String resultDesc = "";

		/**
		 * 扩展字段
		 */
		public Map<String, String> extras = new HashMap<String, String>();

		@Override
		public Uint32 getMaxType() {
			return MODULE_TYPE;
		}

		@Override
		public Uint32 getMinType() {
			return MSG_TYPE;
		}

		@Override
		public void encode(ProtoBuffer out) {
		}

		@Override
		public void decode(ProtoBuffer in) {
			// Fields are read in wire order: result code, description, then extras. Reading them
			// in another order would misparse the packet.
			PacketReader pr = new PacketReader(in.getData());
			resultCode = pr.readUint32();
			resultDesc = pr.readString();
			MapUnmarshaller.unmarshal(pr, extras);
		}
	}

	/**
	 * Called from the PhotoWatchCountImpl constructor, so the mapping exists before any request is
	 * sent.
	 */
	public static void registerMessages() {
		ProtosMapper.register(PhotoWatchCountReqMsg.class, PhotoWatchCountRespMsg.class);
	}
}
