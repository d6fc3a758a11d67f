/*
 * Parcelable value holding one album's folder name, photo count, image id, image and thumbnail
 * paths and bucket id, so album lists can travel in intents and bundles.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumInfo implements Parcelable {
	public String folder; // folder name
	public int count;
	public int imageId;
	public String image;
	public String thumb;
	public String bucketId;

	public AlbumInfo() {
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back in the same
		// order, so adding or reordering a field means changing both places.
		dest.writeString(folder);
		dest.writeInt(count);
		dest.writeInt(imageId);
		dest.writeString(image);
		dest.writeString(thumb);
		dest.writeString(bucketId);
	}

	private AlbumInfo(Parcel src) {
		folder = src.readString();
		count = src.readInt();
		imageId = src.readInt();
		image = src.readString();
		thumb = src.readString();
		bucketId = src.readString();
	}

	public static final Parcelable.Creator<AlbumInfo> CREATOR = new Parcelable.Creator<AlbumInfo>() {
		@Override
		public AlbumInfo createFromParcel(Parcel source) {
			return new AlbumInfo(source);
		}

		@Override
		public AlbumInfo[] newArray(int size) {
			return new AlbumInfo[size];
		}
	};
}
