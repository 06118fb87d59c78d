/*
 * Drives a first share of a wall photo to the "sina" platform against the StandInServer that
 * AppDriver.server() sets up. While the server has not authorised the uid for "sina", the share
 * click opens the retry dialog with a QR image and nothing is uploaded. After server.authorize,
 * the dialog's continue button uploads exactly once, shows the success ShareToast and saves the
 * token the platform returned. Every step waits with AppDriver.idleUntil because loading, sign-in
 * and the upload finish on later turns of the main loop.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.PhotoWallView;
import tv.huan.photo.ui.view.ShareToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Test
	public void firstShareShowsTheQrAndTheRetryUploadsOnceAuthorised() {
		StandInServer server = AppDriver.server();
		MainActivity activity = AppDriver.launch().get();
		AppDriver.idleUntil("the wall and a uid", () -> PhotoApp.getInstance().getUid() != null
				&& activity.pubCenterView.viewFlipper.getCurrentView() instanceof PhotoWallView);
		String uid = PhotoApp.getInstance().getUid();
		((ImageView) ((PhotoWallView) activity.pubCenterView.viewFlipper.getCurrentView()).selectors.get("0")).performClick();
		AppDriver.idleUntil("the large photo", () -> activity.pubCenterView.viewFlipper.getCurrentView() instanceof LargerImageView
				&& ((LargerImageView) activity.pubCenterView.viewFlipper.getCurrentView()).loadedBitmap != null);
		LargerImageView large = (LargerImageView) activity.pubCenterView.viewFlipper.getCurrentView();
		// The photo is clicked before the share button, the same order WallTest's favourite helper
		// uses, which waits for the share area after the photo click.
		large.imageView.performClick();
		large.sinaButton.findViewById(R.id.pub_img).performClick();
		AppDriver.idleUntil("the QR dialog", () -> large.retryDialog != null && large.retryDialog.isShowing());
		assertNotNull(large.retryDialog.shareImage.getDrawable());
		// Width and height are read only once no layout is pending, because a view that is not yet
		// laid out reports 0 for both.
		AppDriver.idleUntil("the QR laid out", () -> !large.retryDialog.shareImage.isLayoutRequested());
		assertTrue(large.retryDialog.shareImage.getWidth() > 0 && large.retryDialog.shareImage.getHeight() > 0);
		assertEquals(Collections.emptyList(), server.shares(uid));

		server.authorize(uid, "sina");
		large.retryDialog.getContinueButton().performClick();
		AppDriver.idleUntil("the share toast", () -> ShadowToast.getLatestToast() instanceof ShareToast);
		assertEquals(activity.getString(R.string.share_success), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(Arrays.asList("sina"), server.shares(uid));
		assertFalse(large.retryDialog.isShowing() || large.loadingDialog.isShowing());
		// Tokens issued for "sina" take the form "sina.<hex>.<n>", so the prefix shows that the
		// saved token came from that platform.
		assertTrue(activity.getSharedPreferences("sina", Context.MODE_PRIVATE).getString("access_token", "").startsWith("sina."));
	}
}
