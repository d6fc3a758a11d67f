/*
 * Public-field record for one photo album: folder, photo count, thumbnail, bucket id, an image and
 * a sort order.
 */
package com.garvato.core.sharpgirl;

public class AlbumInfo {
	public String folder;
	public int count;
	public String thumb;
	public String bucketId;
	public String image;
	public int sortOrder;

	@Override
	public String toString() {
		// sortOrder is not part of this string.
		return "[folder = " + folder + ", count = " + count + ", thumb = " + thumb + ", bucketId = " + bucketId
				+ ", image = " + image + "]";
	}
}
