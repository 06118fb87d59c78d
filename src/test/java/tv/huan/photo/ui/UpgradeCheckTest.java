/*
 * Exercises the upgrade check made at launch by setting the installed version code in the shadow
 * PackageManager. At the catalogue's own version the check completes, as its broadcast shows, and
 * no dialog is stacked. One version lower, an UpgradeDialog is pushed onto the activity's
 * dialogStack. Confirming it hides its buttons, shows the progress text and queues one
 * DownloadManager request whose destination is in the public Downloads folder.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import tv.huan.photo.R;
import tv.huan.photo.upgrade.UpgradeDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
	@Test
	public void newerVersionOpensTheDialogAndConfirmDownloadsIt() {
		AppDriver.server();
		Application app = RuntimeEnvironment.getApplication();
		// The portal's catalogue (stubs/library.json) offers this package at version code 2.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MainActivity same = AppDriver.launch().get();
		// The test waits for the broadcast rather than watching the stack, because an empty
		// dialogStack alone could mean the check has not finished yet.
		AppDriver.idleUntil("the check", () -> checked(app));
		assertTrue(same.dialogStack.isEmpty());

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		// The second launch in the same test sees the lowered version code.
		MainActivity older = AppDriver.launch().get();
		AppDriver.idleUntil("the upgrade dialog", () -> !older.dialogStack.isEmpty()
				&& ((UpgradeDialog) older.dialogStack.peek()).isShowing());
		UpgradeDialog dialog = (UpgradeDialog) older.dialogStack.peek();
		dialog.findViewById(R.id.confirm).performClick();
		// Confirming hides the buttons at once, before any progress is reported.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.buttonslayout).getVisibility());
		assertEquals("正在更新...(0.00)", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request is expected because the first launch, at the same version, queued
		// none.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://portal.tvstore.example/files/tv.huan.photo-2.0.apk",
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tv.huan.photo-2.0.apk"),
				new File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath())); // a file the installer can read
	}

	/**
	 * Scans every broadcast sent so far in the test, so once it returns true it stays true for
	 * later launches too.
	 */
	private static boolean checked(Application app) {
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("ACTION_SOFTWARE_UPGRADE_SUCCESSED".equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}
}
