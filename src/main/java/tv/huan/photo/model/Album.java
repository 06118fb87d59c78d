/*
 * Data holder for one album: identifiers, subtitle, type, photo count and sort key, plus its own
 * photo list, a free-form extras map and a PageNavigator for paging through its photos. Every
 * field is public and the getters return the live objects, so changes made through either route
 * are shared.
 */
package tv.huan.photo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册类
 *
 */
public class Album {
	/**
	 * Count and sortKey have setters only, so they are read through the public fields.
	 */
	public int count;
	public String aid;
	public String subtitle;
	public String type;
	public String bid;
	public String sortKey;
	public HashMap extras = new HashMap();
	/**
	 * Raw List, so nothing here restricts the element type.
	 */
	public List photos = new ArrayList();
	public PageNavigator pageState = new PageNavigator();

	public String getAid() {
		return aid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public PageNavigator getPageState() {
		return pageState;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public List getPhotos() {
		return photos;
	}

	public HashMap getExtras() {
		return extras;
	}
}
