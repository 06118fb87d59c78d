/*
 * When enter is clicked, starts an Add163Task with no arguments and then shows the loading dialog,
 * which the task hides when it finishes.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class Add163ClickListener implements View.OnClickListener {

	Add163ClickListener(Add163View view) {
		owner = view;
	}

	final Add163View owner;

		@Override
		public void onClick(View arg0) {
			new Add163Task(owner).execute(new String[0]);
			owner.showLoading();
		}

}
