/*
 * Layout parameters: reference and maximum width and height as static, non-final ints shared by
 * every instance, plus per-instance maps for photo pages and page bounds, a Sizes and a
 * PageNavigator.
 */
package tv.huan.photo.model;

import java.util.HashMap;

/**
 * 布局配置参数
 *
 */
public class LayoutConfig {
	public static int REF_WIDTH = 1130;
	public static int REF_HEIGHT = 570;
	public static int MAX_WIDTH = 1700;
	public static int MAX_HEIGHT = 860;

	public HashMap photoPages = new HashMap();
	public HashMap pageBounds = new HashMap();

	public Sizes sizes = new Sizes();
	public PageNavigator navigator = new PageNavigator();

	public PageNavigator getNavigator() {
		return navigator;
	}

	public Sizes getSizes() {
		return sizes;
	}

	public HashMap getPhotoPages() {
		return photoPages;
	}

	public HashMap getPageBounds() {
		return pageBounds;
	}
}
