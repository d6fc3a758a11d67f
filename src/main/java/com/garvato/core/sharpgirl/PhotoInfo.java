/*
 * Photo entry with an image, a thumbnail and a selection flag.
 */
package com.garvato.core.sharpgirl;

public class PhotoInfo {
	public String image;
	public String thumb;
	public boolean selected;

	@Override
	public String toString() {
		return "[image = " + image + ", thumb = " + thumb + ", selected = " + selected + "]";
	}

	/**
	 * Identity rests on image alone, so a selected copy and an unselected copy of the same image
	 * are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhotoInfo photoInfo = (PhotoInfo) o;

		if (image != null ? !image.equals(photoInfo.image) : photoInfo.image != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses only image, to match equals; a null image hashes to 0.
		return image != null ? image.hashCode() : 0;
	}
}
