// Stands in for the user SDK of the second app (user records, profile edits): the user service is not rebuilt; the run's user records are kept here, in memory.
package com.yy.mobile.sdkwrapper.user;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.sdkwrapper.user.event.IMUInfoEntry;
import com.yy.mobile.sdkwrapper.user.event.IMUInfoResponse;
import com.yy.mobile.sdkwrapper.user.event.UInfoModResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends nothing anywhere: the records come from {@link Records}, the one store of the run, and each
 * answer is posted on the event bus from the main thread after the call has returned.
 */
public class UserSdkWrapper {

    public static final class Instance {
        private static final UserSdkWrapper INSTANCE = new UserSdkWrapper();

        public static UserSdkWrapper get() {
            return INSTANCE;
        }
    }

    /**
     * The user records of the run, by uid, shared by both apps' SDK stand-ins: each account that the
     * sign-in stand-in makes gets one, with its uid, its name as nick and a new account's other
     * fields (no custom picture: the first built-in face). Edits change the signed-in account's record.
     */
    public static final class Records {
        /** The result of an edit while no account is signed in. 0 is success. */
        public static final int NOT_SIGNED_IN = 1;
        /** The editable fields: their names in a record and their numbers in an edit's answer. */
        private static final String[] EDITABLE = {"nick", "sign", "intro", "area", "birthday", "city", "sex", "province"};
        private static final int[] EDITABLE_NUMBERS = {2, 54, 56, 8, 3, 10, 5, 9};
        private static final Map<Long, Map<String, String>> RECORDS = new HashMap<>();
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private Records() {
        }

        /** Keeps a new account's record for the uid. */
        public static synchronized void add(long uid, String nick) {
            Map<String, String> record = new HashMap<>();
            record.put("id", String.valueOf(uid));
            record.put("nick", nick);
            for (String empty : new String[] {"sign", "intro", "custom_logo", "hd_logo_100", "hd_logo_144", "hd_logo_640", "stage_name"}) {
                record.put(empty, "");
            }
            for (String zero : new String[] {"birthday", "area", "province", "city", "jifen", "yyno"}) {
                record.put(zero, "0");
            }
            record.put("sex", "2");
            record.put("logo_index", "1");
            RECORDS.put(uid, record);
        }

        /** The fields of the records held for the uids, in their order; unknown uids are left out. */
        public static synchronized List<Map<String, byte[]>> find(List<Long> uids) {
            List<Map<String, byte[]>> found = new ArrayList<>();
            for (Long uid : uids) {
                Map<String, String> record = RECORDS.get(uid);
                if (record != null) {
                    Map<String, byte[]> fields = new HashMap<>();
                    for (Map.Entry<String, String> field : record.entrySet()) {
                        fields.put(field.getKey(), field.getValue().getBytes(StandardCharsets.UTF_8));
                    }
                    found.add(fields);
                }
            }
            return found;
        }

        /**
         * Sets the signed-in account's editable fields to the values, given in the order nick,
         * sign, intro, area, birthday, city, sex, province (null leaves a field empty), and returns
         * the new value of each field that changed, by its number; null while no account is signed in.
         */
        public static SparseArray<byte[]> edit(String... values) {
            long uid = LoginSdk.instance.getSignedInUid();
            synchronized (Records.class) {
                Map<String, String> record = RECORDS.get(uid);
                if (record == null) {
                    return null;
                }
                SparseArray<byte[]> changed = new SparseArray<>();
                for (int i = 0; i < EDITABLE.length; i++) {
                    String value = values[i] == null ? "" : values[i];
                    if (!value.equals(record.put(EDITABLE[i], value))) {
                        changed.put(EDITABLE_NUMBERS[i], value.getBytes(StandardCharsets.UTF_8));
                    }
                }
                return changed;
            }
        }

        /** Posts the answer on the event bus from the main thread, once the caller has returned. */
        public static void answer(final Object event) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /** Answers with the records held for the uids, under the context given. */
    public void reqGetIMUInfoReq(String context, List<Long> userIds) {
        List<Map<String, byte[]>> found = Records.find(userIds);
        IMUInfoResponse response = new IMUInfoResponse(context);
        response.uinfos = new IMUInfoEntry[found.size()];
        for (int i = 0; i < found.size(); i++) {
            response.uinfos[i] = new IMUInfoEntry();
            response.uinfos[i].fields = found.get(i);
        }
        Records.answer(response);
    }

    /** Edits the signed-in account's record and answers with the fields that changed. */
    public void requestEditUser(String nickName, String signature, String description, int area, int birthday,
                                int city, int gender, int province) {
        SparseArray<byte[]> changed = Records.edit(nickName, signature, description, String.valueOf(area),
                String.valueOf(birthday), String.valueOf(city), String.valueOf(gender), String.valueOf(province));
        UInfoModResponse response = new UInfoModResponse();
        response.resCode = changed == null ? Records.NOT_SIGNED_IN : 0;
        response.modifiedFields = changed == null ? new SparseArray<byte[]>() : changed;
        response.limitEndTime = new byte[0];
        Records.answer(response);
    }

    /** The signed-in account's web token, as the sign-in SDK gives it. */
    public String getWebToken() {
        return LoginSdk.instance.getWebToken();
    }
}
