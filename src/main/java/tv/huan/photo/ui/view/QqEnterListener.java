/*
 * Each click starts a fresh QqLoginTask on the owning AddQQView and passes no arguments.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class QqEnterListener implements View.OnClickListener {
	final AddQQView owner;

	QqEnterListener(AddQQView addqqView) {
		owner = addqqView;
	}

	@Override
	public void onClick(View v) {
		new QqLoginTask(owner).execute(new String[0]);
	}

}
