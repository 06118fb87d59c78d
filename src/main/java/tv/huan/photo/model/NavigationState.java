package tv.huan.photo.model;

import java.util.HashMap;

/**
 * 导航状态数据
 *
 */
public class NavigationState {
	/**
	 * Same as PhotoSession but without space. Each instance owns its own navigator, sizes and
	 * cache.
	 */
	public HashMap cache = new HashMap();
	public PageNavigator navigator = new PageNavigator();
	public Sizes sizes = new Sizes();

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
