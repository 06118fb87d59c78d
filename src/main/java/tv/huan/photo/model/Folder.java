/*
 * Data holder for one folder of a bound account: type, account name, state, bound-account id, its
 * photos, an extras map and a PageNavigator for paging. setPhotos replaces the list object itself,
 * so a list fetched earlier through getPhotos no longer reflects the folder after that call.
 */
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
	 * State is stored separately and is never updated from photos.size().
	 */
	public String type;//类型
	public String accountName;//账户名
	public int state;//状态
	public String bid;//绑定账户编号
	public List photos = new ArrayList();//照片列表
	public HashMap extras = new HashMap();
	public PageNavigator pageState = new PageNavigator();

	public String getType() {
		return type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public List getPhotos() {
		return photos;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public PageNavigator getPageState() {
		return pageState;
	}

	public String getAccountName() {
		return accountName;
	}

	public HashMap getExtras() {
		return extras;
	}

	public int getState() {
		return state;
	}
}
