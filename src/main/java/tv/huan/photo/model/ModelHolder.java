/*
 * Keeps one LayoutConfig, NavigationState and PhotoSession. Each reset method swaps in a fresh
 * object, requests a garbage collection and returns the new one, so references taken before a
 * reset still point at the old state.
 */
package tv.huan.photo.model;

/**
 * 数据模型对象的容器，集中管理应用内的有状态数据
 *
 */
public class ModelHolder {
	public LayoutConfig layoutConfig;//布局配置参数
	public NavigationState navState;//导航状态
	public PhotoSession session;
	public ModelHolder() {
		layoutConfig = new LayoutConfig();
		navState = new NavigationState();
		session = new PhotoSession();
	}

	public PhotoSession getSession() {
		return session;
	}

	public LayoutConfig resetLayoutConfig() {
		layoutConfig = new LayoutConfig();
		System.gc();
		return layoutConfig;
	}

	public PhotoSession resetSession() {
		session = new PhotoSession();
		System.gc();
		return session;
	}

	public NavigationState resetNavState() {
		navState = new NavigationState();
		System.gc();
		return navState;
	}
}
