/*
 * Mutable box of six ints: the four edges plus a separate width and height. Nothing ties them
 * together, so width is never worked out from right minus left, and any value that was never set
 * reads 0.
 */
package tv.huan.photo.model;

/**
 * 尺寸数据
 *
 */
public class Sizes {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;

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

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
