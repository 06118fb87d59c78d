package tv.huan.photo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件夹类
 *
 */
public class Folder {
	/**
	 * Count is stored separately and is never updated from photos.size().
	 */
	public String name;//名字
	public String cover;//封面
	public int count;//数量
	public String description;//描述
	public List photos = new ArrayList();//照片列表
	public HashMap extras = new HashMap();
	public PageNavigator pageState = new PageNavigator();

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Replaces the list reference itself. Null is accepted, and getPhotos then returns null.
	 */
	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getPhotos() {
		return photos;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public PageNavigator getPageState() {
		return pageState;
	}

	public String getCover() {
		return cover;
	}

	public HashMap getExtras() {
		return extras;
	}

	public int getCount() {
		return count;
	}
}
