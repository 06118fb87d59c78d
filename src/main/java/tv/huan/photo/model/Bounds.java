/*
 * Mutable rectangle made of left, top, right and bottom ints. bottom has a setter but no getter,
 * so it is read through the field.
 */
package tv.huan.photo.model;

/**
 * 定义矩形边界
 */
public class Bounds {
	public int left;//矩形左坐标
	public int top;//矩形上坐标
	public int right;//矩形右坐标
	public int bottom;//矩形下坐标

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
}
