/*
 * Clears the grid's highlighted item whenever focus leaves the grid, by setting its selection to
 * -1.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class GridFocusListener implements View.OnFocusChangeListener {
	final DirectoryGridView owner;

	GridFocusListener(DirectoryGridView view) {
		owner = view;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!owner.gridView.hasFocus())
			owner.gridView.setSelection(-1);
	}
}
