/*
 * Key listener that passes every key event it receives to the given LargerImageView's onKeyDown
 * and returns that result, so the large image view decides whether the key is consumed.
 */
package tv.huan.photo.ui;

import android.view.KeyEvent;
import android.view.View;

import tv.huan.photo.ui.view.LargerImageView;

class LargerKeyListener implements android.view.View.OnKeyListener {
		final PubCenterView pubCenterView;

		LargerKeyListener(PubCenterView pubcenterview,
				LargerImageView largerimageview) {
			pubCenterView = pubcenterview;
			largerView = largerimageview;
		}

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// A true result stops further handling of the key, and false lets it continue to other
			// handlers.
			return largerView.onKeyDown(keyCode, event);
		}

		private final LargerImageView largerView;
	}
