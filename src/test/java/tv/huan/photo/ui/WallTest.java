/*
 * Drives the public wall of PubCenterView: cell placement scaled from the 100 x 50 page,
 * wrap-around paging with pages cached in pageMap, the large photo stepping across page edges,
 * favourites toggled from the large view, and the same path by remote keys. The static helpers all
 * wait on the ViewFlipper's current view. wallPage waits for a PhotoWallView with a given page
 * index, and largePhoto for a LargerImageView with a given photo title.
 * clickFavouriteUntilTheWallReloads waits until the pageMap entry for the current page has been
 * replaced.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.FavToast;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.PhotoWallView;

/** The public wall (stubs/library.json: pages of 6, 5 and 7 photos on a 100 x 50 page), its large photo and favourites. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
	/**
	 * Set before each test by server().
	 */
	StandInServer server;

	@Before
	public void server() {
		server = AppDriver.server();
	}

	@Test
	public void wallPlacesPhotosAndWrapsPagesReusingTheCache() {
		MainActivity activity = AppDriver.launch().get();
		PubCenterView wall = activity.pubCenterView;
		PhotoWallView page = wallPage(wall, 1);
		// w102 lies at x 40, y 0 and is 30 x 25 of the 100 x 50 page
		float across = activity.getResources().getDimension(R.dimen.dip_1140) / 100;
		float down = activity.getResources().getDimension(R.dimen.dip_580) / 50;
		RelativeLayout.LayoutParams cell = (RelativeLayout.LayoutParams) ((View) page.itemViews.get("1")).getLayoutParams();
		// A delta of 1 allows for rounding to whole pixels.
		assertEquals(40 * across, cell.leftMargin, 1);
		assertEquals(0, cell.topMargin);
		assertEquals(30 * across, cell.width, 1);
		assertEquals(25 * down, cell.height, 1);
		assertEquals(6, page.photoWall.getChildCount());

		wall.prevButton.performClick(); // before page 1 comes the last page (wrapping), loaded
		// Page 3 holds seven photos, so the count shows that the last page was loaded.
		assertEquals(7, wallPage(wall, 3).photoWall.getChildCount());
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable()); // its toast comes first
		// From here every photo service call fails, so only cached pages can be shown.
		server.setPhotoServiceDown(true);
		wall.nextButton.performClick(); // after the last page comes page 1 again, from the cache
		wallPage(wall, 1);
		wall.nextButton.performClick(); // page 2 is not cached: the failed load shows its error
		AppDriver.idleUntil("the error", () -> "Unable to resolve the server data!".equals(AppDriver.lastToast()));
		// The failed load must still close the loading dialog and leave the navigator on page 1.
		assertFalse(wall.loadingDialog.isShowing());
		assertEquals(1, wall.navigator.getCurrentPage());
	}

	@Test
	public void largePhotoStepsAcrossPagesAndBackToTheWall() {
		MainActivity activity = AppDriver.launch().get();
		PubCenterView wall = activity.pubCenterView;
		((View) wallPage(wall, 1).selectors.get("0")).performClick();
		largePhoto(wall, "w101");
		// Opening a photo large sends one view ping for it.
		AppDriver.idleUntil("the view ping", () -> server.views("w101") == 1);
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT); // from the first photo to the last of the previous page (loaded)
		// w307 is the seventh and last photo of page 3.
		largePhoto(wall, "w307");
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // from the last photo to the first of the next page (cached)
		largePhoto(wall, "w101");
		// Back leaves the large view and returns focus to the cell it was opened from.
		activity.onBackPressed();
		assertTrue(((View) wallPage(wall, 1).selectors.get("0")).isFocused());
	}

	@Test
	public void favouriteButtonAddsThenRemovesAndTheWallReloads() {
		MainActivity activity = AppDriver.launch().get();
		PubCenterView wall = activity.pubCenterView;
		// Favourites need a signed-in uid, so the test waits for the favourites tab to become
		// clickable.
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable());
		String uid = PhotoApp.getInstance().getUid();
		((View) wallPage(wall, 1).selectors.get("1")).performClick();
		// The first call adds w102 and the second removes it; each waits for the wall to reload,
		// so the returned view reflects the new state.
		LargerImageView large = clickFavouriteUntilTheWallReloads(wall, "w102");
		assertTrue(ShadowToast.getLatestToast() instanceof FavToast);
		// While the photo is a favourite, the icon is built from the cancel-collect drawable.
		assertEquals(R.drawable.photo_cancel_collect, favouriteIcon(large));
		assertEquals(1, large.photo.getWidth()); // isfav, as the wall reloaded it
		assertEquals("[w102]", server.favorites(uid).toString());

		large = clickFavouriteUntilTheWallReloads(wall, "w102");
		assertEquals("删除收藏成功", AppDriver.lastToast());
		// After removal, the icon is built from the collect drawable again.
		assertEquals(R.drawable.photo_collect, favouriteIcon(large));
		assertEquals(0, large.photo.getWidth());
		assertEquals("[]", server.favorites(uid).toString());
	}

	@Test
	public void remoteKeysOpenAPhotoAndAddItToTheFavourites() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a remote, no touch
		MainActivity activity = AppDriver.launch().get();
		// The upgrade dialog appears on this launch and must be dismissed with BACK on its own
		// window before keys can reach the activity.
		AppDriver.idleUntil("the upgrade dialog", () -> !activity.dialogStack.isEmpty());
		AppDriver.key(((Dialog) activity.dialogStack.peek()).getWindow(), KeyEvent.KEYCODE_BACK); // not now
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable());
		PubCenterView wall = activity.pubCenterView;
		wallPage(wall, 1);
		// With touch mode off, focus starts on the first tab; DOWN moves it into the wall.
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN); // from the first tab to a photo
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		AppDriver.idleUntil("a large photo", () -> wall.viewFlipper.getCurrentView() instanceof LargerImageView);
		LargerImageView large = (LargerImageView) wall.viewFlipper.getCurrentView();
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER); // the photo shows the share area
		AppDriver.idleUntil("the share area", () -> large.shareArea.getVisibility() == View.VISIBLE);
		for (int i = 0; i < 3; i++) { // past QQ and Renren to the heart
			AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		// The centre press on the heart adds the shown photo's title to the uid's favourites.
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
		String uid = PhotoApp.getInstance().getUid();
		AppDriver.idleUntil("the favourite", () -> server.favorites(uid).contains(large.photo.getTitle()));
	}

	/** Clicks the photo (which shows the share area), then the favourite button; waits for the wall's "flash" reload. */
	static LargerImageView clickFavouriteUntilTheWallReloads(PubCenterView wall, String pid) {
		LargerImageView large = largePhoto(wall, pid);
		// Keeps the page object that pageMap holds before the click; the reload puts a new object
		// there, which the identity comparison below detects.
		Object page = wall.pageMap.get("" + wall.navigator.getCurrentPage());
		large.imageView.performClick();
		AppDriver.idleUntil("the share area", () -> large.shareArea.getVisibility() == View.VISIBLE);
		large.favButton.findViewById(R.id.pub_img).performClick();
		AppDriver.idleUntil("the wall's reload", () -> wall.pageMap.get("" + wall.navigator.getCurrentPage()) != page);
		// Fetches the view from the flipper again after the reload instead of reusing the one held
		// before.
		return largePhoto(wall, pid);
	}

	/** Waits until the wall shows the page's photos. */
	static PhotoWallView wallPage(PubCenterView wall, int number) {
		// pageIndex counts from 1, like the navigator's current page.
		AppDriver.idleUntil("wall page " + number, () -> wall.viewFlipper.getCurrentView() instanceof PhotoWallView
				&& ((PhotoWallView) wall.viewFlipper.getCurrentView()).pageIndex == number);
		return (PhotoWallView) wall.viewFlipper.getCurrentView();
	}

	/** Waits until the wall shows the photo large. */
	static LargerImageView largePhoto(PubCenterView wall, String pid) {
		AppDriver.idleUntil("large photo " + pid, () -> wall.viewFlipper.getCurrentView() instanceof LargerImageView
				&& pid.equals(((LargerImageView) wall.viewFlipper.getCurrentView()).photo.getTitle()));
		return (LargerImageView) wall.viewFlipper.getCurrentView();
	}

	/**
	 * Tells the two icons apart by the drawable resource id that the shadow drawable was created
	 * from.
	 */
	static int favouriteIcon(LargerImageView large) {
		return shadowOf(((ImageView) large.favButton.findViewById(R.id.pub_img)).getDrawable()).getCreatedFromResId();
	}
}
