/*
 * Response bean with student and cash statistics and a Base64-encoded config that decodes to a
 * JSON list of levels. Each level has a min/max student range and a cash value. The level helpers
 * parse that config lazily into mListBean on their first call and sort entries by ascending level,
 * so the first entry is the lowest level and the last is the highest. While parsing yields
 * nothing, mListBean stays null and each call tries again.
 */
package com.garvato.core.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.mobile.util.Base64Utils;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@DontProguardClass
public class MasterInfoResult extends HttpResult {

    public String code;
    public int status;
    public int statStudent;
    public int statActive;
    public int statCb;
    public int statAccCb;
    public int redGb;
    public String version;
    /**
     * Base64 text; getDecConfig turns it into the JSON that parseListBean reads.
     */
    public String config;
    public long tuid;
    /**
     * Cache of the parsed config; it is null until parseListBean runs, and also after a parse that
     * yields no object.
     */
    public ListBean mListBean;

    @DontProguardClass
    public static class ListBean {
        @Override
        public String toString() {
            return "listBean{"
                    + "list=" + list
                    + '}';
        }

        public List<ConfigBean> list;
    }

    /**
     * Keys each entry by its level; when two entries share a level, the later one in the sorted
     * list replaces the earlier. Returns null when nothing could be parsed and an empty array when
     * the list is empty.
     */
    public SparseArray<ConfigBean> getLevelMap() {
        if (mListBean == null) {
            parseListBean(getDecConfig());
        }
        if (mListBean == null) {
            return null;
        }
        List<ConfigBean> list = mListBean.list;
        SparseArray<ConfigBean> result = new SparseArray<>();
        if (!StringUtils2.isEmpty(list)) {
            for (ConfigBean bean : list) {
                // Null entries are skipped here.
                if (bean != null) {
                    result.put(bean.level, bean);
                }
            }
        }
        return result;
    }

    @DontProguardClass
    public static class ConfigBean {
        @Override
        public String toString() {
            return "ConfigBean{"
                    + "name='" + name + '\''
                    + ", level=" + level
                    + ", min=" + min
                    + ", max=" + max
                    + ", cash=" + cash
                    + '}';
        }

        public String name;
        public int level;
        public int min;
        public int max;
        public int cash;
    }

    public String getDecConfig() {
        String configInfo = null;
        // A null or empty config yields an empty string rather than null; only an
        // UnsupportedEncodingException from the UTF-8 conversion leaves the result null.
        if (!TextUtils.isEmpty(config)) {
            byte[] bytes = Base64Utils.decode(config, 0);
            try {
                configInfo = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            configInfo = "";
        }
        return configInfo;
    }

    public void parseListBean(String data) {
        ListBean list = JsonUtils.parseJsonObject(data, ListBean.class);
        if (list != null && !StringUtils2.isEmpty(list.list)) {
            // isFirstLevel and isTopLevel rely on this ascending level order when they read the
            // first and last entries.
            Collections.sort(list.list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareLevel((ConfigBean)o1, (ConfigBean)o2);
                }

                public int compareLevel(ConfigBean bean1, ConfigBean bean2) {
                    return bean1.level - bean2.level;
                }
            });
        }
        // Stored even when the list is empty, so a parsed but empty config is not parsed again on
        // later calls.
        mListBean = list;
    }

    @Override
    public String toString() {
        // Decodes the config on every call so it can print both the decoded and the encoded form.
        return "MasterInfoResult{"
                + "ret=" + ret
                + ", tuid=" + tuid
                + ", code='" + code + '\''
                + ", status=" + status
                + ", statStudent=" + statStudent
                + ", statActive=" + statActive
                + ", statCb=" + statCb
                + ", statAccCb=" + statAccCb
                + ", redGb=" + redGb
                + ", version='" + version + '\''
                + ", de config='" + getDecConfig() + '\''
                + ", en config='" + config + '\''
                + '}';
    }

    /**
     * 获取当前相对于配置中的等级
     */
    public int getLevel(int studentNum) {
        if (mListBean == null) {
            parseListBean(getDecConfig());
        }
        if (mListBean == null) {
            return -1;
        }
        List<ConfigBean> list = mListBean.list;
        if (!StringUtils2.isEmpty(list)) {
            for (ConfigBean bean : list) {
                // Bounds are inclusive and the first matching entry in level order wins. Example:
                // entries level 1 (min 0, max 4) and level 2 (min 5, max 9). Five students give
                // level 2, four give level 1, and twelve match nothing, so the method returns -1.
                if (studentNum >= bean.min && studentNum <= bean.max) {
                    return bean.level;
                }
            }
        }
        return -1;
    }

    /**
     * 是否是最高等级
     */
    public boolean isTopLevel(int level) {
        // Negative levels, including the -1 that getLevel returns for no match, are never top or
        // first.
        if (level < 0) {
            return false;
        }
        if (mListBean == null) {
            parseListBean(getDecConfig());
        }
        if (mListBean == null) {
            return false;
        }
        List<ConfigBean> list = mListBean.list;
        // The last entry holds the highest level because parseListBean sorted the list.
        return !StringUtils2.isEmpty(list) && list.get(list.size() - 1).level == level;
    }

    /**
     * 是否是最低等级
     */
    public boolean isFirstLevel(int level) {
        if (level < 0) {
            return false;
        }
        if (mListBean == null) {
            parseListBean(getDecConfig());
        }
        if (mListBean == null) {
            return false;
        }
        List<ConfigBean> list = mListBean.list;
        // After the sort, the first entry holds the lowest level.
        return !StringUtils2.isEmpty(list) && list.get(0).level == level;
    }

    public int getStatCb() {
        return statCb;
    }

    public void setStatCb(int statCb) {
        this.statCb = statCb;
    }

    public int getRedGb() {
        return redGb;
    }

    public void setRedGb(int redGb) {
        this.redGb = redGb;
    }

    public int getStatStudent() {
        return this.statStudent;
    }

    public void setStatStudent(int statStudent) {
        this.statStudent = statStudent;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }
}
