/*
 * Contract for the gallery core: photo URLs, albums, photo lists, uploads, likes, comments,
 * reports and gallery config. It extends IBaseCore so an implementation can be obtained through
 * the core framework. Most operations return void, so their results do not come back through the
 * return value. Only the getters, the has* checks, isUploading, isCombinePhotoEnabled and
 * getUploadStatus return data directly.
 */
package com.garvato.core.gallery;

import com.garvato.core.IBaseCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.gallery.module.UploadStatus;

import java.util.List;

public interface IGalleryCore extends IBaseCore {
	/**
	 * Takes a long index, the same key type that savePhotoUrls stores under.
	 */
	public List<String> getPhotoUrls(long index);

	public void savePhotoUrls(long index, List<String> urls);

	public boolean isCombinePhotoEnabled();

	public void setAutoUploadEnabled(boolean upload);

	public void clearAlbumCache(long user);

	public void requestAlbumList(long userId, int index, int size);

	public void requestPhotoList(long userId, long albumId, int page, int direction, int size);

	/**
	 * The page argument is a long here, while requestPhotoList takes an int page.
	 */
	public void savePhotoList(long userId, long albumId, long page, List<PhotoInfo> photoList);

	public void deletePhoto(long userId, long albumId, long photoId);

	public void createAlbum(long userId, String name, String desc, int status);

	public void updateAlbumInfo(long userId, long albumId, String name, String desc);

	public void deleteAlbum(long userId, long albumId);

	public void loadAlbums(long type);

	public void uploadPhotos(List<UploadPhotoInfo> items, long userId, long albumId, String fileType, int status);

	public boolean isUploading();

	public UploadStatus getUploadStatus();

	public AlbumInfo getAlbumInfo(long userId, long albumId);

	public List<AlbumInfo> getAlbumList(long userId);

	public AlbumInfo getDefaultAlbum(long userId);

	public PhotoInfo getPhotoInfo(int type, long userId, long albumId, long photoId);

	public List<PhotoInfo> getPhotoList(int type);

	/**
	 * photoStates is an array, so one call can check several photo states at once.
	 */
	public boolean hasPhotos(long userId, int[] photoStates);

	public boolean hasAlbum(long userId);

	public void requestPhotoPage(int direction, long userId, long albumId, long page, int index, int size);

	public void likePhoto(long userId, long albumId, long photoId);

	public void setPhotoLikeStatus(long userId, long photoId, int isLike);

	public void clearPhotoCache(int type);

	/**
	 * One of two commentPhoto overloads. This one takes a status, a direction and the photo
	 * owner's uid, while the other takes x/y coordinates and an imlogoLoc value.
	 */
	public void commentPhoto(long userId, long photoId, long albumId, int status, String content, long direction,long photoUid);

	public void commentPhoto(long anchorId, long albumId, long photoId, String content, int x, int y, int imlogoLoc);

	public void queryHotPhotoList(int type, long anchorId);

	public void reportSharePhotoResult(long anchorId, long albumId, long photoId, int type, String title, long sourcePhotoId, long commentId);

	public void requestComments(long userId, long photoId, long albumId, String content, int index, int size,
								int state);

	public void deleteComment(long userId, long commentId, long photoId, long photoUid);

	public void requestPhotoLikes(long userId, long photoId);

	public void cancelPhotoLike(long userId, long photoId);

	public void reportPhoto(long userId, long photoId, String content);

	public void requestPhotoDetail(long userId, long photoId);

	public void requestPhotoWatchers(long userId, long photoId);

	public void refreshGalleryConfig();

	public void clearUploadStatus();

	public void setAlbumCover(long userId, long albumId, long photoId, long type);

	/**
	 * Single-item upload. Unlike uploadPhotos, it takes two extra long arguments and no int
	 * status.
	 */
	public void uploadPhoto(UploadPhotoInfo info, long userId, long albumId, String fileType, long extra, long seconds);

	public void cancelUpload();

	public void updatePhotoList(int state, int direction, List<PhotoInfo> photoList);

	public void sortPhotos(List<PhotoInfo> photos);

	public void retryUpload();

	public void syncAlbum(long index);

	/**
	 * A class nested in an interface is implicitly public and static, so it can be created without
	 * any gallery core instance. Its fields are public and mutable.
	 */
	class UploadPhotoInfo {
		public String title;
		public String filePath;
		/** Tells this upload apart from the others of the same file. */
		public String symbol;
	}
}
