/*
 * One page of photos. addPhoto appends to a list created with the object, and the page index and
 * page size are stored alongside it without being checked against the list's length.
 */
package tv.huan.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表
 *
 */
public class PhotoList {
	List photos = new ArrayList();
	int pageIndex;
	int pageSize;

	public List getPhotos() {
		return photos;
	}

	public void addPhoto(PhotoInfo photo) {
		photos.add(photo);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}
}
