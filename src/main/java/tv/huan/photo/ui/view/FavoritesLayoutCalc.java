/*
 * Sizes a grid of favourites, 4 rows of 9 cells, from the screen's dp size and density, and holds
 * the item list of the page being shown. Each cell is the smaller of the width per column and the
 * height per row, less a horizontal gap.
 */
package tv.huan.photo.ui.view;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.huan.photo.app.PhotoApp;

class FavoritesLayoutCalc
{
	float scale;
	float itemAreaWidth;
	float itemAreaHeight;
	float cellSize;
	LinearLayout.LayoutParams layoutParams;
	float verticalGap;
	float horizontalGap;
	float widthFactor;
	float heightFactor;
	float marginFactor;
	float paddingFactor;
	int rowCount;
	int columnCount;
	List items;
	FavoritesView owner;

	public FavoritesLayoutCalc(FavoritesView view)
	{
		this.owner = view;
		this.widthFactor = 0.89F;
		this.heightFactor = 0.78F;
		this.marginFactor = 0.003F;
		this.paddingFactor = 0.006F;
		this.rowCount = 4;
		this.columnCount = 9;
		this.items = new ArrayList();

		this.scale = PhotoApp.getInstance().getDensity();
		this.itemAreaWidth = (PhotoApp.getInstance().getDpWidth() * this.widthFactor);
		this.itemAreaHeight = (PhotoApp.getInstance().getDpHeight() * this.heightFactor);
		this.verticalGap = (this.paddingFactor * this.itemAreaHeight * this.scale);
		this.horizontalGap = (this.marginFactor * this.itemAreaWidth * this.scale);

		// On a 1280 by 720 dp screen the item area is 1139.2 by 561.6. That gives 126.6 per column
		// and 140.4 per row, so the cell is 126.6 before the gap is taken off.
		this.cellSize = (this.itemAreaWidth / this.columnCount > this.itemAreaHeight / this.rowCount ? this.itemAreaHeight
				/ this.rowCount
				: this.itemAreaWidth / this.columnCount);

		this.cellSize -= this.horizontalGap;

		int totalWidth = (int) (this.itemAreaWidth * this.scale);
		// The height covers four cells and four gaps with 10 pixels to spare, and the width is the
		// full item area in pixels.
		int totalHeight = (int) (this.cellSize * this.rowCount * this.scale) + (int) (this.horizontalGap * this.rowCount)
				+ 10;
		this.layoutParams = new LinearLayout.LayoutParams(totalWidth, totalHeight);
	}

	public List getItems()
	{
		return this.items;
	}

	public void setItems(List items)
	{
		this.items = items;
	}
}
