/*
 * Defines the wire messages for user certificate status lookups: two request/response pairs
 * sharing one max type. Requests only pack themselves (a uid list and a string map), and responses
 * only unpack themselves (error code, message, status list, string map). Unmarshalling
 * CertificateStatus reads a uid and a status for each list entry. registerProtocols hands all four
 * message classes to ProtosMapper so incoming frames can be matched to them.
 */
package com.yy.core.user.bean;

import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Payload;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserVerifyProtocol {
    public static void registerProtocols() {
        // getInstance is called before the static registration call.
        ProtosMapper.getInstance();
        ProtosMapper.registerProtocols(FindCertificateStatusReq.class,
                FindCertificateStatusRsp.class,
                FindRealNameCertificateStatusReq.class,
                FindRealNameCertificateStatusRsp.class);
    }

    public static final class MsgMaxType {
        /**
         * Shared by all four messages; the receiver checks it before looking at the min type.
         */
        public static final Uint32 USER_VERIFY = new Uint32(0x0cea);
    }

    public static class MsgMinType {
        /**
         * Requests and responses come in pairs: 5/6 for certificate status, 7/8 for real-name
         * status.
         */
        public static final Uint32 CERTIFICATE_STATUS_REQ               = new Uint32(0x0005);
        public static final Uint32 CERTIFICATE_STATUS_RSP               = new Uint32(0x0006);
        public static final Uint32 REAL_NAME_STATUS_REQ                 = new Uint32(0x0007);
        public static final Uint32 REAL_NAME_STATUS_RSP                 = new Uint32(0x0008);
        public static final Uint32 RESERVED_341 = new Uint32(0x0155);
        public static final Uint32 RESERVED_342 = new Uint32(0x0156);
    }

    /**
     * One decoded (uid, status) pair. Its marshall writes nothing, so it is only ever read from a
     * response.
     */
    public static class CertificateStatus implements Marshallable {
        public Uint64 uid;
        public Uint32 status;

        public CertificateStatus() {
            uid = new Uint64(0);
            status = new Uint32(0);
        }

        @Override
        public void marshall(Pack out) {
            //  no need to marshall
        }

        @Override
        public void unmarshall(Unpack in) {
            // The read order (uid, then status) must match the server's layout, or every following
            // field in the response shifts.
            uid = in.popUint64();
            status = in.popUint32();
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
     * The response's min type is one more than this request's.
     */
    public static class FindCertificateStatusReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.USER_VERIFY;
        public static final Uint32 MIN_TYPE = MsgMinType.CERTIFICATE_STATUS_REQ;

        public List<Uint64> vuids;
        public Map<String, String> extendInfo;

        public FindCertificateStatusReq() {
            vuids = new ArrayList<>();
            extendInfo = new HashMap<>();
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void writeTo(Payload out) {
            // The layout is the uid list, then the string map; the server reads the fields in this
            // order.
            Pack packer = new Pack();
            MarshalContainer.marshalColUint64(packer, vuids);
            MarshalContainer.marshalMapStringString(packer, extendInfo);
            out.setBytes(packer.toBytes());
        }

        /**
         * Outgoing only, so nothing is read back into it.
         */
        @Override
        public void readFrom(Payload in) {
            //  no need to unpack
        }

        @Override
        public String toString() {
            return "FindCertificateStatusReq { vuids = " + vuids + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Carries the answer to FindCertificateStatusReq; its entries are cached by UserVerifyCore.
     */
    public static class FindCertificateStatusRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.USER_VERIFY;
        public static final Uint32 MIN_TYPE = MsgMinType.CERTIFICATE_STATUS_RSP;

        public Uint32 errCode;
        public String errMsg;
        public List<CertificateStatus> statuses;      //  set of certificate status
        public Map<String, String> extendInfo;

        public FindCertificateStatusRsp() {
            // The defaults are non-null, so toString and the receiver's list check work even
            // before readFrom fills the fields.
            errCode = new Uint32(0);
            errMsg = "";
            statuses = new ArrayList<CertificateStatus>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void writeTo(Payload out) {
            //  no need to pack
        }

        @Override
        public void readFrom(Payload in) {
            // Fields are popped in wire order: errCode, errMsg, the status list, then the map.
            // Reordering them breaks decoding.
            Unpack unpacker = new Unpack(in.getBytes());

            errCode = unpacker.popUint32();
            errMsg = unpacker.popString();
            // Decodes the entries into the list created by the constructor, building each one as a
            // CertificateStatus.
            UnmarshalContainer.unmarshalColMarshallable(unpacker, statuses, CertificateStatus.class);
            UnmarshalContainer.unmarshalMapStringString(unpacker, extendInfo);
        }

        @Override
        public String toString() {
            return "FindCertificateStatusRsp { errcode = " + errCode
                    + ", errmsg = " + errMsg
                    + ", vstatuses = " + statuses.toString()
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * Same layout as FindCertificateStatusReq; only the min type differs, which selects the
     * real-name lookup.
     */
    public static class FindRealNameCertificateStatusReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.USER_VERIFY;
        public static final Uint32 MIN_TYPE = MsgMinType.REAL_NAME_STATUS_REQ;

        public List<Uint64> vuids;
        public Map<String, String> extendInfo;

        public FindRealNameCertificateStatusReq() {
            vuids = new ArrayList<>();
            extendInfo = new HashMap<>();
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void writeTo(Payload out) {
            // Same packing order as the certificate request: uid list first, then the map.
            Pack packer = new Pack();
            MarshalContainer.marshalColUint64(packer, vuids);
            MarshalContainer.marshalMapStringString(packer, extendInfo);
            out.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(Payload in) {
            //  no need to unpack
        }

        @Override
        public String toString() {
            return "FindRealNameCertificateStatusReq { vuids = " + vuids + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Same layout as FindCertificateStatusRsp; UserVerifyCore forwards its entries to observers
     * but does not cache them.
     */
    public static class FindRealNameCertificateStatusRsp implements IEntProtocol {
        public static final Uint32 MAX_TYPE = MsgMaxType.USER_VERIFY;
        public static final Uint32 MIN_TYPE = MsgMinType.REAL_NAME_STATUS_RSP;

        public Uint32 errCode;
        public String errMsg;
        public List<CertificateStatus> statuses;      //  set of certificate status
        public Map<String, String> extendInfo;

        public FindRealNameCertificateStatusRsp() {
            errCode = new Uint32(0);
            errMsg = "";
            statuses = new ArrayList<CertificateStatus>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void writeTo(Payload out) {
            //  no need to pack
        }

        @Override
        public void readFrom(Payload in) {
            // Reads the same sequence as the certificate response, so both share one decoding
            // layout.
            Unpack unpacker = new Unpack(in.getBytes());

            errCode = unpacker.popUint32();
            errMsg = unpacker.popString();
            UnmarshalContainer.unmarshalColMarshallable(unpacker, statuses, CertificateStatus.class);
            UnmarshalContainer.unmarshalMapStringString(unpacker, extendInfo);
        }

        @Override
        public String toString() {
            return "FindRealNameCertificateStatusRsp { errcode = " + errCode
                    + ", errmsg = " + errMsg
                    + ", vstatuses = " + statuses.toString()
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }
}
