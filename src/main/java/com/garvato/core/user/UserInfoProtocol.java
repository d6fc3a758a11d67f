/*
 * Defines the request and response packets for several info lookups, two certificate-status
 * queries and one singer query, along with the service (max) and command (min) type numbers that
 * label them. Each request writes its fields, in the order they are declared, into a PacketWriter
 * and stores the bytes as the ProtoBuffer payload. Each response reads those fields back through a
 * PacketReader over the payload in one fixed order. A packet is identified by the pair that
 * getMaxType and getMinType return, which come from static fields bound to MsgMaxType and
 * MsgMinType. registerProtocols passes the sixteen packet classes to ProtosMapper in one call, and
 * CertificateStatus is parsed only as a list element inside the two certificate responses.
 */
package com.garvato.core.user;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.protos.IQupaiInfoRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for the nested static packet classes. It has no instance state, so the only shared data
 * is the static type constants.
 */
public class UserInfoProtocol {

	/**
	 * Passes eight request/response pairs, sixteen classes, in one varargs call. A packet class
	 * added to this file is not handed to ProtosMapper unless it is also added here.
	 * CertificateStatus is not passed because it is never a packet of its own.
	 */
	public static void registerProtocols() {
		ProtosMapper.register(QupaiInfoReq.class, QupaiInfoRsp.class, TieziInfoReq.class, TieziInfoRsp.class,
				LiveTieziInfoReq.class, LiveTieziInfoRsp.class, ShenquInfoReq.class, ShenquInfoRsp.class,
				GalleryInfoReq.class, GalleryInfoRsp.class, FindCertificateStatusReq.class,
				FindCertificateStatusRsp.class, FindRealNameCertificateStatusReq.class,
				FindRealNameCertificateStatusRsp.class, PQuerySingerIsStarReq.class, PQuerySingerIsStarRsp.class);
	}

	/**
	 * Service numbers shared by whole families of packets. 3119 serves both the QupaiInfo and
	 * ShenquInfo pairs, 3118 serves both the TieziInfo and LiveTieziInfo pairs, and 3306 serves
	 * both certificate lookups.
	 */
	public static final class MsgMaxType {
		public static final Uint32 tieziServiceType = new Uint32(3118);

		public static final Uint32 shenquServiceType = new Uint32(3119);

		public static final Uint32 galleryServiceType = new Uint32(3301);

		public static final Uint32 certificateServiceType = new Uint32(3306);

		public static final Uint32 pQuerySingerServiceType = new Uint32(3124);
	}
	
	/**
	 * Command numbers are unique only within one service. The values 1 and 2 are used both by
	 * TieziInfoReq/Rsp and by GalleryInfoReq/Rsp, and the two stay apart only because their max
	 * types differ (3118 and 3301). In every pair here the response command is the request command
	 * plus one, for example 605 to 606 or 341 to 342.
	 */
	public static class MsgMinType {
		/** 1*/
		public static final Uint32 tieziInfoReqCommand = new Uint32(1);
		/** 2 */
		public static final Uint32 tieziInfoRspCommand = new Uint32(2);
		/** 3*/
		public static final Uint32 liveTieziInfoReqCommand = new Uint32(3);
		/** 4 */
		public static final Uint32 liveTieziInfoRspCommand = new Uint32(4);

		/** 605*/
		public static final Uint32 qupaiInfoReqCommand = new Uint32(605);
		/** 606 */
		public static final Uint32 qupaiInfoRspCommand = new Uint32(606);

		/** 607*/
		public static final Uint32 shenquInfoReqCommand = new Uint32(607);
		/** 608 */
		public static final Uint32 shenquInfoRspCommand = new Uint32(608);

		/** 1*/
		public static final Uint32 galleryInfoReqCommand = new Uint32(1);
		/** 2 */
		public static final Uint32 galleryInfoRspCommand = new Uint32(2);

		/**
		 * Certificate commands under service 3306. FindCertificateStatus uses 5 and 6, and
		 * FindRealNameCertificateStatus uses 7 and 8.
		 */
		public static final Uint32 findCertificateStatusReqCommand = new Uint32(5);
		public static final Uint32 findCertificateStatusRspCommand = new Uint32(6);
		public static final Uint32 findRealNameCertificateStatusReqCommand = new Uint32(7);
		public static final Uint32 findRealNameCertificateStatusRspCommand = new Uint32(8);

		/** 341 */
		public static final Uint32 pQuerySingerIsStarReqCommand = new Uint32(341);
		/** 342 */
		public static final Uint32 pQuerySingerIsStarRspCommand = new Uint32(342);


	}

	/**
	 * Request labelled 3119/605. Its payload is the qupaiId string followed by the extendInfo map.
	 */
	public static class QupaiInfoReq implements IEntProtocol {
		
		/**
		 * These are static, so every instance returns the same shared Uint32 objects from
		 * getMaxType and getMinType.
		 */
		public static final Uint32 serviceType = MsgMaxType.shenquServiceType;
		public static final Uint32 commandType = MsgMinType.qupaiInfoReqCommand;
		
		public String qupaiId;
		public Map<String, String> extendInfo;

		/**
		 * Non-null defaults give marshall values to write even if the caller sets nothing: the id
		 * starts as "0" and extendInfo starts empty.
		 */
		public QupaiInfoReq() {
			qupaiId = "0";
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			// The order of the write calls defines the payload layout, so swapping the string and
			// the map would change the bytes. The finished byte array then replaces the
			// ProtoBuffer payload.
			PacketWriter pw = new PacketWriter();
			pw.writeString(qupaiId);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Response to QupaiInfoReq, labelled 3119/606. It implements IQupaiInfoRsp and overrides the
	 * same marshall, unmarshall and type getters as the IEntProtocol classes.
	 */
	public static class QupaiInfoRsp implements IQupaiInfoRsp {
		
		public static final Uint32 serviceType = MsgMaxType.shenquServiceType;
		public static final Uint32 commandType = MsgMinType.qupaiInfoRspCommand;
		
		public String count;
		public String title;
		public String past;
		public Map<String, String> extendInfo;
		public Map<String, String> extraInfo;

		/**
		 * Until unmarshall runs, count and title read "0" and past is empty. Both maps are created
		 * here so that unmarshall has objects to fill.
		 */
		public QupaiInfoRsp() {
			count = "0";
			title = "0";
			past = "";
			extendInfo = new HashMap<String, String>();
			extraInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			// Reads strictly in send order: the three strings count, title and past, then
			// extendInfo, then extraInfo. Every read advances the same reader, so reordering these
			// lines would assign bytes to the wrong fields.
			PacketReader pr = new PacketReader(pb.getPayload());
			count = pr.readString();
			title = pr.readString();
			past = pr.readString();
			// The map objects made by the constructor are passed in to be filled, and the fields
			// themselves are never reassigned.
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
			MapUnmarshaller.unmarshallMap(pr, extraInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Request labelled 3118/1, with the same layout as QupaiInfoReq: an id string, then the
	 * extendInfo map.
	 */
	public static class TieziInfoReq implements IEntProtocol {
		
		public static final Uint32 serviceType = MsgMaxType.tieziServiceType;
		public static final Uint32 commandType = MsgMinType.tieziInfoReqCommand;
		
		public String tieziId;
		public Map<String, String> extendInfo;

		public TieziInfoReq() {
			tieziId = "0";
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			pw.writeString(tieziId);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Response labelled 3118/2, with the same five fields and the same read order as QupaiInfoRsp.
	 */
	public static class TieziInfoRsp implements IEntProtocol {
		
		public static final String countKey = "count";
		public static final String titleKey = "title";
		public static final String pastKey = "past";
		public static final String descKey = "desc";

		
		public static final Uint32 serviceType = MsgMaxType.tieziServiceType;
		public static final Uint32 commandType = MsgMinType.tieziInfoRspCommand;
		
		public String count;
		public String title;
		public String past;
		public Map<String, String> extendInfo;
		public Map<String, String> extraInfo;

		public TieziInfoRsp() {
			count = "0";
			title = "0";
			past = "";
			extendInfo = new HashMap<String, String>();
			extraInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		/**
		 * Same read sequence as the other info responses. If the sender adds or drops one field,
		 * every later read is shifted.
		 */
		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			count = pr.readString();
			title = pr.readString();
			past = pr.readString();
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
			MapUnmarshaller.unmarshallMap(pr, extraInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Uses the same service as TieziInfoReq (3118) but command 3, so the two are told apart only
	 * by min type.
	 */
	public static class LiveTieziInfoReq implements IEntProtocol {
		
		public static final Uint32 serviceType = MsgMaxType.tieziServiceType;
		public static final Uint32 commandType = MsgMinType.liveTieziInfoReqCommand;
		
		public String liveTieziId;
		public Map<String, String> extendInfo;

		public LiveTieziInfoReq() {
			liveTieziId = "0";
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			pw.writeString(liveTieziId);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Response labelled 3118/4. Its payload has the same shape as TieziInfoRsp, so only the
	 * command number separates them.
	 */
	public static class LiveTieziInfoRsp implements IEntProtocol {
		
		public static final String countKey = "count";
		public static final String titleKey = "title";
		public static final String pastKey = "past";
		public static final String descKey = "desc";

		
		public static final Uint32 serviceType = MsgMaxType.tieziServiceType;
		public static final Uint32 commandType = MsgMinType.liveTieziInfoRspCommand;
		
		public String count;
		public String title;
		public String past;
		public Map<String, String> extendInfo;
		public Map<String, String> extraInfo;

		public LiveTieziInfoRsp() {
			count = "0";
			title = "0";
			past = "";
			extendInfo = new HashMap<String, String>();
			extraInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			count = pr.readString();
			title = pr.readString();
			past = pr.readString();
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
			MapUnmarshaller.unmarshallMap(pr, extraInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Shares service 3119 with QupaiInfoReq, and command 607 separates it. The payload is again an
	 * id string followed by extendInfo.
	 */
	public static class ShenquInfoReq implements IEntProtocol {
		
		public static final Uint32 serviceType = MsgMaxType.shenquServiceType;
		public static final Uint32 commandType = MsgMinType.shenquInfoReqCommand;
		
		public String shenquId;
		public Map<String, String> extendInfo;

		public ShenquInfoReq() {
			shenquId = "0";
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			pw.writeString(shenquId);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Response labelled 3119/608, read with the common order: string, string, string, map, map.
	 */
	public static class ShenquInfoRsp implements IEntProtocol {
		
		public static final String countKey = "count";
		public static final String titleKey = "title";
		public static final String pastKey = "past";
		public static final String descKey = "desc";

		
		public static final Uint32 serviceType = MsgMaxType.shenquServiceType;
		public static final Uint32 commandType = MsgMinType.shenquInfoRspCommand;
		
		public String count;
		public String title;
		public String past;
		public Map<String, String> extendInfo;
		public Map<String, String> extraInfo;

		public ShenquInfoRsp() {
			count = "0";
			title = "0";
			past = "";
			extendInfo = new HashMap<String, String>();
			extraInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			count = pr.readString();
			title = pr.readString();
			past = pr.readString();
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
			MapUnmarshaller.unmarshallMap(pr, extraInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Request labelled 3301/1. Its command value equals tieziInfoReqCommand, so the service number
	 * is what makes this pair distinct.
	 */
	public static class GalleryInfoReq implements IEntProtocol {
		
		public static final Uint32 serviceType = MsgMaxType.galleryServiceType;
		public static final Uint32 commandType = MsgMinType.galleryInfoReqCommand;
		
		public String galleryId;
		public Map<String, String> extendInfo;

		public GalleryInfoReq() {
			galleryId = "0";
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			pw.writeString(galleryId);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * Response labelled 3301/2, using the same five-field layout as the other info responses.
	 */
	public static class GalleryInfoRsp implements IEntProtocol {
		
		public static final String countKey = "count";
		public static final String titleKey = "title";
		public static final String pastKey = "past";
		public static final String descKey = "desc";

		
		public static final Uint32 serviceType = MsgMaxType.galleryServiceType;
		public static final Uint32 commandType = MsgMinType.galleryInfoRspCommand;
		
		public String count;
		public String title;
		public String past;
		public Map<String, String> extendInfo;
		public Map<String, String> extraInfo;

		public GalleryInfoRsp() {
			count = "0";
			title = "0";
			past = "";
			extendInfo = new HashMap<String, String>();
			extraInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			count = pr.readString();
			title = pr.readString();
			past = pr.readString();
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
			MapUnmarshaller.unmarshallMap(pr, extraInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

	}

	/**
	 * One element of the certificate response lists: a 64-bit uid followed by a 32-bit status,
	 * read in that order. Both fields stay zero until unmarshall replaces them.
	 */
	public static class CertificateStatus implements Marshallable {
		public Uint64 uid;
		public Uint32 status;

		public CertificateStatus() {
			uid = new Uint64(0);
			status = new Uint32(0);
		}

		@Override
		public void marshall(PacketWriter pw) {

		}

		/**
		 * Reads from the reader the enclosing response is using. It must consume exactly these two
		 * numbers so that the next element, and then the trailing map, start in the right place.
		 */
		@Override
		public void unmarshall(PacketReader pr) {
			uid = pr.readUint64();
			status = pr.readUint32();
		}

		@Override
		public String toString() {
			return "CertificateStatus{" +
					"uid=" + uid +
					", status=" + status +
					'}';
		}
	}

	/**
	 * Batch request labelled 3306/5: a list of 64-bit uids, then extendInfo. An empty uids list is
	 * still passed to marshallUint64List before the map is written.
	 */
	public static class FindCertificateStatusReq implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.certificateServiceType;
		public static final Uint32 commandType = MsgMinType.findCertificateStatusReqCommand;

		public List<Uint64> uids;
		public Map<String, String> extendInfo;

		public FindCertificateStatusReq() {
			uids = new ArrayList<Uint64>();
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			// The uid list comes before the map in the payload. The answer comes back as a list of
			// CertificateStatus entries in FindCertificateStatusRsp.
			MapMarshaller.marshallUint64List(pw, uids);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			return "FindCertificateStatusReq { vuids = " + uids + ", extendInfo = " + extendInfo + " }";
		}
	}

	/**
	 * Response labelled 3306/6: error code and message first, then the status list and extendInfo.
	 * Until the payload is parsed, errcode is 0, errmsg is empty and the list and map are empty.
	 */
	public static class FindCertificateStatusRsp implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.certificateServiceType;
		public static final Uint32 commandType = MsgMinType.findCertificateStatusRspCommand;

		public Uint32 errcode;
		public String errmsg;
		public List<CertificateStatus> statuses;
		public Map<String, String> extendInfo;

		public FindCertificateStatusRsp() {
			errcode = new Uint32(0);
			errmsg = "";
			statuses = new ArrayList<CertificateStatus>();
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			errcode = pr.readUint32();
			errmsg = pr.readString();
			// Entries are read as CertificateStatus objects into the existing statuses list. Each
			// entry takes a uid and a status from the shared reader, and extendInfo follows after
			// the last entry.
			MapUnmarshaller.unmarshallList(pr, statuses, CertificateStatus.class);
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			return "FindCertificateStatusRsp { errcode = " + errcode + ", errmsg = " + errmsg + ", vstatuses = " + statuses.toString() + ", extendInfo = " + extendInfo + " }";
		}
	}

	/**
	 * Same wire shape as FindCertificateStatusReq, a uid list then a map, but sent as 3306/7.
	 */
	public static class FindRealNameCertificateStatusReq implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.certificateServiceType;
		public static final Uint32 commandType = MsgMinType.findRealNameCertificateStatusReqCommand;

		public List<Uint64> uids;
		public Map<String, String> extendInfo;

		public FindRealNameCertificateStatusReq() {
			uids = new ArrayList<Uint64>();
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
			PacketWriter pw = new PacketWriter();
			MapMarshaller.marshallUint64List(pw, uids);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {

		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			return "FindRealNameCertificateStatusReq { vuids = " + uids + ", extendInfo = " + extendInfo + " }";
		}
	}

	/**
	 * Response labelled 3306/8, parsed exactly like FindCertificateStatusRsp.
	 */
	public static class FindRealNameCertificateStatusRsp implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.certificateServiceType;
		public static final Uint32 commandType = MsgMinType.findRealNameCertificateStatusRspCommand;

		public Uint32 errcode;
		public String errmsg;
		public List<CertificateStatus> statuses;
		public Map<String, String> extendInfo;

		public FindRealNameCertificateStatusRsp() {
			errcode = new Uint32(0);
			errmsg = "";
			statuses = new ArrayList<CertificateStatus>();
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

		}

		/**
		 * Reads in the order errcode, errmsg, list, map. A FindCertificateStatusRsp payload has
		 * the same layout, so only min type 8 versus 6 shows which query a packet answers.
		 */
		@Override
		public void unmarshall(ProtoBuffer pb) {
			PacketReader pr = new PacketReader(pb.getPayload());
			errcode = pr.readUint32();
			errmsg = pr.readString();
			MapUnmarshaller.unmarshallList(pr, statuses, CertificateStatus.class);
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			return "FindRealNameCertificateStatusRsp { errcode = " + errcode + ", errmsg = " + errmsg + ", vstatuses = " + statuses.toString() + ", extendInfo = " + extendInfo + " }";
		}
	}

	/**
	 * Request labelled 3124/341. It carries a single 32-bit uid, not a 64-bit list like the
	 * certificate requests, followed by extendInfo.
	 */
	public static class PQuerySingerIsStarReq  implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.pQuerySingerServiceType;
		public static final Uint32 commandType = MsgMinType.pQuerySingerIsStarReqCommand;

		public Uint32 uid;
		public Map<String, String> extendInfo;

		public PQuerySingerIsStarReq() {
			uid = new Uint32(0);
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {

			PacketWriter pw = new PacketWriter();
			// The uid is written as a 32-bit value and is followed directly by the map, with no
			// count or list around it.
			pw.writeUint32(uid);
			MapMarshaller.marshallMap(pw, extendInfo);
			pb.setPayload(pw.toByteArray());
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			return "PQuerySingerIsStarReq{" + "uid=" + uid + ", extendInfo=" + extendInfo + '}';
		}
	}

	/**
	 * Response labelled 3124/342: three 32-bit numbers (errcode, uid, state), then extendInfo.
	 */
	public static  class PQuerySingerIsStarRsp implements IEntProtocol {

		public static final Uint32 serviceType = MsgMaxType.pQuerySingerServiceType;
		public static final Uint32 commandType = MsgMinType.pQuerySingerIsStarRspCommand;

		public Uint32 errcode ;
		public Uint32 uid;
		public Uint32 state;
		public Map<String, String> extendInfo;

		public PQuerySingerIsStarRsp() {
			errcode = new Uint32(0);
			uid = new Uint32(0);
			state = new Uint32(0);
			extendInfo = new HashMap<String, String>();
		}

		@Override
		public void marshall(ProtoBuffer pb) {
		}

		@Override
		public void unmarshall(ProtoBuffer pb) {
			// Reads errcode, uid and state in that order before the map. If unmarshall never runs,
			// all three keep the value 0 from the constructor.
			PacketReader pr = new PacketReader(pb.getPayload());
			errcode = pr.readUint32();
			uid = pr.readUint32();
			state = pr.readUint32();
			MapUnmarshaller.unmarshallMap(pr, extendInfo);
		}

		@Override
		public Uint32 getMaxType() {
			return serviceType;
		}

		@Override
		public Uint32 getMinType() {
			return commandType;
		}

		@Override
		public String toString() {
			// Prints errcode under the label "result", so log lines show that name rather than the
			// field name.
			return "PQuerySingerIsStarRsp{" +
					"result=" + errcode +
					", uid=" + uid +
					", state=" + state +
					", extendInfo=" + extendInfo +
					'}';
		}
	}

}
