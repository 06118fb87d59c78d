/*
 * Checks a fresh launch: the application is PhotoApp, the control bar has the wall tab checked,
 * all six tabs are visible, and the first wall page holds six cells whose images end up as
 * bitmaps. The @Before method sets up the StandInServer before each test, because the app loads
 * the wall from it.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.ui.view.PhotoWallView;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Before
	public void server() {
		AppDriver.server();
	}

	@Test
	public void startsOnTheWallTabWithEveryTab() {
		MainActivity activity = AppDriver.launch().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoApp);
		assertEquals(R.id.top_pubcenter, activity.controlBar.getCheckedRadioButtonId());
		for (int id : new int[] { R.id.top_pubcenter, R.id.top_favorites, R.id.top_albums,
				R.id.top_account, R.id.top_help, R.id.top_log }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The test ends only once the flipper holds a wall page, so loading after launch must
		// succeed.
		AppDriver.idleUntil("the wall", () -> activity.pubCenterView.viewFlipper.getChildCount() > 0);
	}

	@Test
	public void wallPhotosReachTheirLoadingListener() {
		MainActivity activity = AppDriver.launch().get();
		AppDriver.idleUntil("the wall", () -> activity.pubCenterView.viewFlipper.getCurrentView() != null);
		PhotoWallView wall = (PhotoWallView) activity.pubCenterView.viewFlipper.getCurrentView();
		// Six cells, the size of the first page in the served catalogue.
		assertEquals(6, wall.itemViews.size());
		// PhotoImageListener tags each cell "c" once the loader hands it the bitmap.
		for (Object cell : wall.itemViews.values()) {
			View image = ((View) cell).findViewById(R.id.pub_img);
			// Each cell gets its own wait because images may arrive in any order; the drawable is
			// checked only after the tag appears.
			AppDriver.idleUntil("a wall photo", () -> "c".equals(((View) image.getParent()).getTag()));
			assertTrue(((ImageView) image).getDrawable() instanceof BitmapDrawable);
		}
	}
}
