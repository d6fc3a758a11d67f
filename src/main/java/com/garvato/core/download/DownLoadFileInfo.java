/*
 * Plain holder for one queued download, with public mutable fields set by the constructor.
 * Identity for the queue's duplicate check comes from equals and hashCode, which use only
 * downLoadUrl, fileName and storageName. Description, icon and type play no part.
 */
package com.garvato.core.download;

public class DownLoadFileInfo {

	public DownLoadFileInfo(String fileDescription, String fileName, String downLoadUrl, String iconUrl, String storageName, String fileType) {
		this.fileDescription = fileDescription;// 通知栏描述
		this.fileName = fileName;// 文件名
		this.downLoadUrl = downLoadUrl;// 下载地址
		this.iconUrl = iconUrl;// 图标地址
		this.storageName = storageName;// 缓存文件名
		this.fileType = fileType; // 文件类型(用于打开文件判断)
	}

	/**
	 * 通知栏描述
	 */
	public String fileDescription;
	/**
	 * 文件名
	 */
	public String fileName;
	/**
	 * 下载地址
	 */
	public String downLoadUrl;
	/**
	 * 图标地址
	 */
	public String iconUrl;
	/**
	 * 缓存文件名
	 */
	public String storageName;

	/**
	 * 文件类型(用于打开文件判断)
	 */
	public String fileType;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DownLoadFileInfo that = (DownLoadFileInfo) o;

		// Each comparison treats two nulls as equal. Example: two infos with the same url, name
		// and storageName but different fileType are equal, so the second add is refused as
		// already downloading.
		if (downLoadUrl != null ? !downLoadUrl.equals(that.downLoadUrl) : that.downLoadUrl != null)
			return false;
		if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null)
			return false;
		if (storageName != null ? !storageName.equals(that.storageName) : that.storageName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal objects hash alike; change
		// both together.
		int result = fileName != null ? fileName.hashCode() : 0;
		result = 31 * result + (downLoadUrl != null ? downLoadUrl.hashCode() : 0);
		result = 31 * result + (storageName != null ? storageName.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "DownLoadFileInfo{" +
				"fileDescription='" + fileDescription + '\'' +
				", fileName='" + fileName + '\'' +
				", downLoadUrl='" + downLoadUrl + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", storageName='" + storageName + '\'' +
				", fileType='" + fileType + '\'' +
				'}';
	}
}
