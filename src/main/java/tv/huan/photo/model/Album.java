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
	 * Rating and sortKey have setters only, so they are read through the public fields.
	 */
	public int rating;
	public String title;
	public String subtitle;
	public String coverUrl;
	public String author;
	public String sortKey;
	/**
	 * Extras, photos and pageState are created per instance. Their getters return the live
	 * objects, so callers change this album's own state.
	 */
	public HashMap extras = new HashMap();
	public List photos = new ArrayList();
	public PageNavigator pageState = new PageNavigator();

	public String getTitle() {
		return title;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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
