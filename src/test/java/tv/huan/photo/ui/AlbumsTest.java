/*
 * Walks the albums tab of MainActivity after sign-in, with one 163 account bound on StandInServer.
 * The path runs through folders, a folder's albums, an album's photo pages, one photo shown large,
 * the slideshow, and the way back. Views are read straight from albumsView's flipper. Each step
 * clicks a cell, button or key and then waits for the expected view class.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.AidListView;
import tv.huan.photo.ui.view.AidPhotoListView;
import tv.huan.photo.ui.view.BidListView;
import tv.huan.photo.ui.view.LargerImageView;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
	MainActivity activity;

	@Before
	public void signInWithA163Account() {
		StandInServer server = AppDriver.server();
		activity = AppDriver.launch().get();
		// Waits for the sign-in success toast, then binds the account before opening the albums,
		// so the folder list loads with the account present.
		AppDriver.idleUntil("sign-in", () -> "登录成功".equals(AppDriver.lastToast()));
		server.bind(PhotoApp.getInstance().getUid(), "163", "lily_photo@163.com");
		activity.findViewById(R.id.top_albums).performClick();
		AppDriver.idleUntil("the folders", () -> shown() instanceof BidListView);
	}

	@Test
	public void opensFolderAlbumAndPhotoThenBacksUpToTheExitQuestion() {
		BidListView folders = (BidListView) shown();
		assertEquals("已用空间：20M", folders.usedSpaceText.getText().toString());
		assertEquals("来自163  账户名:lily_photo@163.com", cellTitle(folders.gridView.gridView, 0));
		AidListView albums = (AidListView) open(folders.gridView.gridView, 0, AidListView.class);
		assertEquals(6, albums.aidListPage.gridView.getCount());
		assertEquals("西湖春游", cellTitle(albums.aidListPage.gridView, 0));
		AidPhotoListView photos = (AidPhotoListView) open(albums.aidListPage.gridView, 0, AidPhotoListView.class);
		assertEquals(23, photos.photoPage.items.size());
		// Index 2 is the third cell, so the photo id ends in -03: ids count from 01.
		LargerImageView large = openPhoto(photos, 2);
		assertEquals("a16301-03", large.photo.getTitle());

		// Each back press climbs one level, from the large photo to the photos, then the albums,
		// then the folders.
		for (Class<?> level : new Class<?>[] { AidPhotoListView.class, AidListView.class, BidListView.class }) {
			activity.onBackPressed();
			AppDriver.idleUntil(level.getSimpleName(), () -> level.isInstance(shown()));
		}
		// On the folder list, the top level, back asks whether to quit instead of leaving.
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确认退出吗？", shadowOf(exit).getTitle().toString());
	}

	@Test
	public void slideshowWrapsBothWaysAndBackReturnsToTheLargePhoto() {
		AidListView albums = (AidListView) open(((BidListView) shown()).gridView.gridView, 0, AidListView.class);
		// The fourth album (cell 3) holds five photos, and the slideshow takes all of them.
		AidPhotoListView photos = (AidPhotoListView) open(albums.aidListPage.gridView, 3, AidPhotoListView.class);
		LargerImageView large = openPhoto(photos, 0);
		// Clicking the large image reveals the slideshow button, whose pub_img child takes the
		// click.
		large.imageView.performClick();
		AppDriver.idleUntil("the slideshow button", () -> large.slideButton.getVisibility() == View.VISIBLE);
		large.slideButton.findViewById(R.id.pub_img).performClick();
		AppDriver.idleUntil("the slideshow", () -> activity.slideShowView != null);
		SlideShowView slides = activity.slideShowView;
		assertEquals(5, slides.photos.size());

		// In these checks, position's height holds the shown index: previous from 0 wraps to 4,
		// and next from 4 wraps to 0.
		slides.findViewById(R.id.slide_pre).performClick();
		AppDriver.idleUntil("the last photo", () -> slides.position.getHeight() == 4);
		slides.findViewById(R.id.slide_next).performClick();
		AppDriver.idleUntil("the first photo", () -> slides.position.getHeight() == 0);
		slides.findViewById(R.id.slide_next).performClick();
		AppDriver.idleUntil("the second photo", () -> slides.position.getHeight() == 1);

		// Back leaves the slideshow for a new large-photo view, showing the photo the slideshow
		// was on, index 1.
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_BACK); // one step back, as the on-screen 返回
		AppDriver.idleUntil("the large photo again", () -> activity.slideShowView == null && shown() != large
				&& shown() instanceof LargerImageView);
		assertEquals(460, activity.getCurrentPage());
		assertEquals("a16304-02", ((LargerImageView) shown()).photo.getTitle());
	}

	@Test
	public void rightOnAnAlbumsLastPhotoKeepsThatPhotoAndThePage() {
		AidListView albums = (AidListView) open(((BidListView) shown()).gridView.gridView, 0, AidListView.class);
		AidPhotoListView first = (AidPhotoListView) open(albums.aidListPage.gridView, 0, AidPhotoListView.class);
		activity.albumsView.nextButton.performClick(); // the album's 30 photos: 23, then 7
		AppDriver.idleUntil("the second page", () -> shown() != first && shown() instanceof AidPhotoListView);
		// Index 6 is the last of the second page's seven photos, number 30 of the album.
		LargerImageView last = openPhoto((AidPhotoListView) shown(), 6);
		AppDriver.key(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // the next button is hidden: nothing
		// Waits until the handler has no message 710 pending, so the key has been handled before
		// the test checks that nothing moved.
		AppDriver.idleUntil("the key", () -> !activity.albumsView.handler.hasMessages(710));
		assertSame(last, shown());
		assertEquals("a16301-30", last.photo.getTitle());
		// The browse model still reads 2 and 6, matching the second page and index 6 opened above.
		assertEquals(2, activity.albumsView.browseModel.getSizes().getWidth());
		assertEquals(6, activity.albumsView.browseModel.getSizes().getHeight());
	}

	View shown() {
		return activity.albumsView.flipper.getCurrentView();
	}

	String cellTitle(GridView grid, int position) {
		// Builds the cell from the adapter directly instead of reading a laid-out child, so it
		// also works for cells off screen.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.dir_title)).getText().toString();
	}

	View open(GridView grid, int position, Class<?> next) {
		// The position serves as both the position and the id of the click, and the child at that
		// position must already be laid out.
		grid.performItemClick(grid.getChildAt(position), position, position);
		AppDriver.idleUntil(next.getSimpleName(), () -> next.isInstance(shown()));
		return shown();
	}

	LargerImageView openPhoto(AidPhotoListView photos, int index) {
		((View) photos.photoPage.selectorViews.get("" + index)).performClick();
		AppDriver.idleUntil("the large photo", () -> shown() instanceof LargerImageView);
		return (LargerImageView) shown();
	}
}
