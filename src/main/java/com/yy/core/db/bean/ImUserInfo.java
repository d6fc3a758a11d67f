/*
 * Holds one IM user record as plain fields with getters and setters. ImUserInfoDao reads and
 * writes it column by column, using the all-fields constructor when it loads rows. The class does
 * no validation, so every field holds exactly what was set or loaded.
 */
package com.yy.core.db.bean;

public class ImUserInfo {

    /**
     * id is a boxed Long so that null can mean no key has been assigned yet. The DAO then leaves
     * the key unbound, and after the insert it writes back the row id SQLite chose.
     */
    public Long id;
    public long imId;
    public String nickName;
    public int headPhotoIndex;
    public String headPhotoUrl;
    /**
     * sex and status are raw byte codes with no enum mapping here. Their columns are INTEGER NOT
     * NULL, so a new object stores 0 unless a value is set.
     */
    public byte sex;
    public byte status;
    public String sign;
    public String intro;
    public String stageName;

    /**
     * The parameter order matches the column order that ImUserInfoDao.readEntity passes in, from
     * id through stageName.
     */
    public ImUserInfo(Long id, long imId, String nickName, int headPhotoIndex, String headPhotoUrl, byte sex, byte status, String sign, String intro, String stageName) {
        this.id = id;
        this.imId = imId;
        this.nickName = nickName;
        this.headPhotoIndex = headPhotoIndex;
        this.headPhotoUrl = headPhotoUrl;
        this.sex = sex;
        this.status = status;
        this.sign = sign;
        this.intro = intro;
        this.stageName = stageName;
    }

    /**
     * Leaves id and every string null and every number 0.
     */
    public ImUserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getImId() {
        return this.imId;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getHeadPhotoIndex() {
        return this.headPhotoIndex;
    }

    public void setHeadPhotoIndex(int headPhotoIndex) {
        this.headPhotoIndex = headPhotoIndex;
    }

    public String getHeadPhotoUrl() {
        return this.headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public byte getSex() {
        return this.sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public byte getStatus() {
        return this.status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}


}
