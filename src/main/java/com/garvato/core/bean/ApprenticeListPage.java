/*
 * Response bean for a page of students: a list of Student entries plus page-level stat totals and
 * batchSign. All of these are boxed values that stay null when unset. StudentFullInfo is a
 * separate holder that combines a student's numbers with nickname and icon fields, and its
 * constructor copies all ten values as given.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class ApprenticeListPage extends HttpResult {

    /**
     * Null until setStudents is called, so callers must check before iterating.
     */
    private List<Student> students = null;
    /**
     * Boxed Integer, so an unset value is null, and unboxing it into an int throws a
     * NullPointerException.
     */
    private Integer statStudent;
    private Integer statCb;
    private Integer statAccCb;
    private Integer batchSign;

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public Integer getStatStudent() {
        return statStudent;
    }

    public void setStatStudent(Integer statStudent) {
        this.statStudent = statStudent;
    }

    public Integer getStatCb() {
        return statCb;
    }

    public void setStatCb(Integer statCb) {
        this.statCb = statCb;
    }

    public Integer getStatAccCb() {
        return statAccCb;
    }

    public void setStatAccCb(Integer statAccCb) {
        this.statAccCb = statAccCb;
    }

    public Integer getBatchSign() {
        return batchSign;
    }

    public void setBatchSign(Integer batchSign) {
        this.batchSign = batchSign;
    }

    /**
     * One student row: a uid and per-student counters, each boxed and null when unset.
     */
    @DontProguardClass
    public static class Student {

        private Long uid;
        private Integer cb;
        private Integer accCb;
        private Integer sign;
        private Integer signin;

        public Long getUid() {
            return uid;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        public Integer getCb() {
            return cb;
        }

        public void setCb(Integer cb) {
            this.cb = cb;
        }

        public Integer getAccCb() {
            return accCb;
        }

        public void setAccCb(Integer accCb) {
            this.accCb = accCb;
        }

        public Integer getSign() {
            return sign;
        }

        public void setSign(Integer sign) {
            this.sign = sign;
        }

        public Integer getSignin() {
            return signin;
        }

        public void setSignin(Integer signin) {
            this.signin = signin;
        }
    }

    /**
     * Public-field holder with no link to Student in the code here; reserve1 and iconIndex are
     * stored as given, with no checks.
     */
    @DontProguardClass
    public static class StudentFullInfo {
        public Long uid;
        public Integer cb;
        public Integer accCb;
        public Integer sign;
        public Integer signin;
        public String nickName;
        /**
         * Kept next to iconUrl as a separate value; the constructor does not derive one from the
         * other.
         */
        public String iconUrl_100_100;
        public String iconUrl;
        public String reserve1;
        /**
         * A primitive int, unlike the other numeric fields, so it can never be null.
         */
        public int iconIndex;

        /**
         * Assigns each argument to the field of the same name without null checks, so the boxed
         * values may arrive null.
         */
        public StudentFullInfo(Long uid, Integer cb, Integer accCb, Integer sign, Integer signin, String nickName, String iconUrl_100_100, String iconUrl, String reserve1, int iconIndex) {
            this.uid = uid;
            this.cb = cb;
            this.accCb = accCb;
            this.sign = sign;
            this.signin = signin;
            this.nickName = nickName;
            this.iconUrl_100_100 = iconUrl_100_100;
            this.iconUrl = iconUrl;
            this.reserve1 = reserve1;
            this.iconIndex = iconIndex;
        }
    }

}
