/*
 * Session state: a cache map, a JsonEntity space, a PageNavigator and a Sizes, all created with
 * the session, so ModelHolder.resetSession replaces every one of them at once.
 */
package tv.huan.photo.model;

import java.util.HashMap;

/**
 * 会话状态数据
 *
 */
public class PhotoSession {
	public HashMap cache = new HashMap();
	public JsonEntity space = new JsonEntity();
	public PageNavigator navigator = new PageNavigator();
	public Sizes sizes = new Sizes();

	public JsonEntity getSpace() {
		return space;
	}

	public PageNavigator getNavigator() {
		return navigator;
	}

	public Sizes getSizes() {
		return sizes;
	}

	public HashMap getCache() {
		return cache;
	}
}
