/*
 * Seeds a user's favourites on StandInServer, opens the favourites tab of MainActivity, and checks
 * its pages and the large photo reached from them. Each test seeds its favourites after sign-in
 * and before opening the tab, so the tab's first load sees them. grid and largePhoto are the
 * shared waits. Each returns the view the tab's flipper shows once it matches.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.LargerImageView;

/** The favourites tab: 36 a page, clamped paging, the large photo whose button removes. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	StandInServer server;

	@Before
	public void server() {
		server = AppDriver.server();
	}

	@Test
	public void wallFavouriteAppearsOnTheLastPageAndTheLargePhotoStopsAtTheEnds() {
		MainActivity activity = AppDriver.launch().get();
		// Waits for sign-in before reading the uid that the server is seeded with.
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable());
		String uid = PhotoApp.getInstance().getUid();
		String[] albums = { "a16301", "aqq01", "abd01" }; // two full pages of album photos ...
		// 30 + 25 + 17 = 72 album photos, exactly two pages of 36; ids run from -01 up to each
		// album's count.
		int[] counts = { 30, 25, 17 };
		for (int a = 0; a < albums.length; a++) {
			for (int n = 1; n <= counts[a]; n++) {
				// %02d pads to two digits: album a16301 with photo 3 gives a16301-03.
				server.addFavorite(uid, String.format("%s-%02d", albums[a], n));
			}
		}
		PubCenterView wall = activity.pubCenterView; // ... and one from the wall
		((View) WallTest.wallPage(wall, 1).selectors.get("0")).performClick();
		// The wall photo w101 becomes favourite number 73, the only one on page 3.
		WallTest.clickFavouriteUntilTheWallReloads(wall, "w101");

		activity.favoritesButton.performClick();
		AppDriver.idleUntil("the favourites tab", () -> activity.favoritesView != null);
		FavoritesView favorites = activity.favoritesView;
		assertEquals(36, grid(favorites, 1).itemViews.size());
		favorites.nextButton.performClick();
		assertEquals(36, grid(favorites, 2).itemViews.size());
		favorites.nextButton.performClick();
		tv.huan.photo.ui.view.FavoritesView last = grid(favorites, 3);
		assertEquals(1, last.itemViews.size());
		// Page 3 is the last, so its next button is hidden.
		assertEquals(View.INVISIBLE, favorites.nextButton.getVisibility());

		((View) last.selectorViews.get("0")).performClick();
		LargerImageView large = largePhoto(favorites, null, "w101");
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT); // from the first photo to the previous page's last
		large = largePhoto(favorites, large, "abd01-17");
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // and on to the next page's first
		large = largePhoto(favorites, large, "w101");
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // no photo past the last: the next button is hidden
		// Waits until no message 710 is pending, then checks that the view and the page stay the
		// same.
		AppDriver.idleUntil("the key", () -> !favorites.handler.hasMessages(710));
		assertSame(large, favorites.flipper.getCurrentView());
		assertEquals(3, favorites.navigator.getCurrentPage());

		// Back leaves the large photo for page 3's grid; each previous click then steps down one
		// page.
		activity.onBackPressed();
		grid(favorites, 3);
		favorites.prevButton.performClick();
		grid(favorites, 2);
		favorites.prevButton.performClick();
		grid(favorites, 1);
		assertEquals(1, favorites.navigator.getPrevPage()); // no page before 1
		assertEquals(View.INVISIBLE, favorites.prevButton.getVisibility());
	}

	@Test
	public void removingTheOnlyFavouriteFromItsLargePhotoShowsTheEmptyList() {
		MainActivity activity = AppDriver.launch().get();
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable());
		String uid = PhotoApp.getInstance().getUid();
		server.addFavorite(uid, "w101");
		activity.favoritesButton.performClick();
		AppDriver.idleUntil("the favourites tab", () -> activity.favoritesView != null);
		FavoritesView favorites = activity.favoritesView;
		((View) grid(favorites, 1).selectorViews.get("0")).performClick();
		LargerImageView large = largePhoto(favorites, null, "w101");
		large.imageView.performClick(); // shows the share area
		AppDriver.idleUntil("the share area", () -> large.shareArea.getVisibility() == View.VISIBLE);
		large.favButton.findViewById(R.id.pub_img).performClick(); // here it always removes

		AppDriver.idleUntil("the emptied list", () -> favorites.flipper.getCurrentView() instanceof tv.huan.photo.ui.view.FavoritesView);
		// With no favourite left, the grid shows its no-data view, the progress dialog is closed
		// and the server's list is empty.
		assertEquals(View.VISIBLE, grid(favorites, 1).noDataView.getVisibility());
		assertFalse(favorites.progressDialog.isShowing());
		assertEquals("[]", server.favorites(uid).toString());
	}

	@Test
	public void removingTheShownPhotoAfterOthersWentElsewhereShowsTheNewLastPhoto() {
		MainActivity activity = AppDriver.launch().get();
		AppDriver.idleUntil("sign-in", () -> activity.favoritesButton.isClickable());
		String uid = PhotoApp.getInstance().getUid();
		for (int n = 1; n <= 4; n++) {
			server.addFavorite(uid, "a16301-0" + n);
		}
		activity.favoritesButton.performClick();
		AppDriver.idleUntil("the favourites tab", () -> activity.favoritesView != null);
		FavoritesView favorites = activity.favoritesView;
		((View) grid(favorites, 1).selectorViews.get("3")).performClick();
		LargerImageView large = largePhoto(favorites, null, "a16301-04");
		// Removes two favourites through the user service directly, outside the tab, so the tab's
		// loaded page no longer matches the server.
		PhotoApi sameUserElsewhere = PhotoApp.getInstance().getUserService();
		// deleteFavorite answers with the string "true" here.
		assertEquals("true", sameUserElsewhere.deleteFavorite("a16301", "a16301-01"));
		assertEquals("true", sameUserElsewhere.deleteFavorite("a16301", "a16301-02"));
		large.imageView.performClick();
		AppDriver.idleUntil("the share area", () -> large.shareArea.getVisibility() == View.VISIBLE);
		large.favButton.findViewById(R.id.pub_img).performClick();

		largePhoto(favorites, large, "a16301-03"); // the page now holds one photo: the index falls back to it
		// Once the shown fourth photo is removed, only the third remains on the server.
		assertEquals("[a16301-03]", server.favorites(uid).toString());
	}

	/** Waits until the tab shows the grid of the page. */
	static tv.huan.photo.ui.view.FavoritesView grid(FavoritesView favorites, int page) {
		// Also waits for the progress dialog to close, so the page's items are loaded and not only
		// the page number set. The full name tv.huan.photo.ui.view.FavoritesView keeps the grid
		// apart from the tab class of the same simple name in this package.
		AppDriver.idleUntil("favourites page " + page, () -> favorites.flipper.getCurrentView() instanceof tv.huan.photo.ui.view.FavoritesView
				&& favorites.navigator.getCurrentPage() == page && !favorites.progressDialog.isShowing());
		return (tv.huan.photo.ui.view.FavoritesView) favorites.flipper.getCurrentView();
	}

	/** Waits until the tab shows the photo large in a view other than before. */
	static LargerImageView largePhoto(FavoritesView favorites, LargerImageView before, String pid) {
		// before lets a move to a new large-photo view be told from the view already shown; with
		// null, any large photo with the id matches. The id is read from the photo's title.
		AppDriver.idleUntil("large photo " + pid, () -> favorites.flipper.getCurrentView() instanceof LargerImageView
				&& favorites.flipper.getCurrentView() != before
				&& pid.equals(((LargerImageView) favorites.flipper.getCurrentView()).photo.getTitle()));
		return (LargerImageView) favorites.flipper.getCurrentView();
	}
}
