// Stands in for the IM SDK's user part (user records, profile edits): the IM service is not rebuilt; the records are the run's store in UserSdkWrapper.Records.
package com.yy.mobile.sdkwrapper.yylive;

import android.util.SparseArray;

import com.yy.mobile.bizmodel.im.ImUserRecord;
import com.yy.mobile.sdkwrapper.user.UserSdkWrapper.Records;
import com.yy.mobile.sdkwrapper.yylive.event.user.ImUserInfoResult;
import com.yy.mobile.sdkwrapper.yylive.event.user.UserInfoModifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends nothing anywhere: queries and edits are answered from the run's user records, after the call has returned. */
public class ImSdkWrapper {

    public static final class Holder {
        private static final ImCore IM_CORE = new ImCore();

        public static ImCore getImCore() {
            return IM_CORE;
        }
    }

    public static class ImCore {

        public void initialize() {
        }

        public void initEventHandler() {
        }

        /** Answers with the records held for the uids, under the context given. */
        public void queryImUser(String context, List<Long> userIds) {
            List<ImUserRecord> records = new ArrayList<>();
            for (Map<String, byte[]> fields : Records.find(userIds)) {
                records.add(new ImUserRecord(fields));
            }
            Records.answer(new ImUserInfoResult(0, context, records));
        }

        /** Edits the signed-in account's record and answers with the fields that changed. */
        public void reqModifyImUser(ModifyUserRequest request) {
            // a gender's ordinal is its code: 0 female, 1 male, 2 unknown
            SparseArray<byte[]> changed = Records.edit(request.nickName, request.signature, request.description,
                    String.valueOf(request.area), String.valueOf(request.birthday), String.valueOf(request.city),
                    String.valueOf(request.gender == null ? 2 : request.gender.ordinal()), String.valueOf(request.province));
            Records.answer(changed == null ? new UserInfoModifyResult(Records.NOT_SIGNED_IN, new SparseArray<byte[]>())
                    : new UserInfoModifyResult(0, changed));
        }
    }
}
