/*
 * Checks sign-in, the exit question and the connectivity toasts of MainActivity under Robolectric.
 * Sign-in is judged by the uid saved in the "user" preferences, by the server knowing that uid,
 * and by the favourites, albums and account tabs becoming focusable and clickable; a second launch
 * with the photo service down must leave those tabs off. Exit goes through an alert whose buttons
 * answer() finds by their text. Connectivity is driven by swapping the active network of the
 * shadow ConnectivityManager and sending the connectivity broadcast again.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.huan.photo.R;
import tv.huan.photo.stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInAndExitTest {
	@Test
	public void newUidEnablesTabsAndRefusedLoginLeavesThemOff() {
		StandInServer server = AppDriver.server();
		MainActivity first = AppDriver.launch().get();
		// The uid is read only after the first toast, from the "user" preferences where the app
		// keeps it.
		AppDriver.idleUntil("登录成功", () -> AppDriver.toastShown("登录成功"));
		String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("uid", null);
		assertTrue(server.hasUid(uid));
		assertTabs(first, true);

		// The saved uid now goes to user/loginagain, which the service cannot answer.
		server.setPhotoServiceDown(true);
		// The second launch runs in the same test and the same application, so it finds the uid
		// the first launch saved.
		MainActivity second = AppDriver.launch().get();
		AppDriver.idleUntil("登录失败", () -> AppDriver.toastShown("登录失败"));
		// With the service failing, the tabs that need a signed-in user are neither focusable nor
		// clickable.
		assertTabs(second, false);
	}

	@Test
	public void backAndTheLogButtonAskBeforeExiting() {
		AppDriver.server();
		MainActivity activity = AppDriver.launch().get();
		AppDriver.idleUntil("the wall", () -> activity.pubCenterView.viewFlipper.getChildCount() > 0);

		// Both halves of the back press are dispatched, as a remote sends them; the exit question
		// must be open before answer() is called.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		answer("取消");
		// Cancelling leaves the activity running.
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.top_help).performClick();
		AppDriver.idleUntil("the help page", () -> activity.helpView != null && activity.helpView.isShown());
		assertEquals(activity.getString(R.string.help_text),
				((TextView) activity.helpView.getChildAt(0)).getText().toString());

		activity.findViewById(R.id.top_log).performClick();
		answer("确定");
		// Confirming finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkLossAndReturnAreTold() {
		AppDriver.server();
		MainActivity activity = AppDriver.launch().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The host hands a new receiver the current state first; being connected then is no news.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the queued receiver work so that the toast check sees its outcome.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppDriver.toastShown("网络连接正常"));

		// A disconnected ethernet network with isConnected false makes the next broadcast report a
		// loss.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, false, NetworkInfo.State.DISCONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.idleUntil("网络连接异常", () -> AppDriver.toastShown("网络连接异常"));
		// networkConnected follows the state carried by the last broadcast.
		assertFalse(activity.networkConnected);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.idleUntil("网络连接正常", () -> AppDriver.toastShown("网络连接正常"));
		assertTrue(activity.networkConnected);
	}

	/** Presses the button with this text on the exit question just shown. */
	private static void answer(String button) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(ask);
		assertTrue(ask.isShowing());
		assertEquals("确认退出吗？", shadowOf(ask).getTitle().toString());
		// Only the confirm text maps to the positive button; any other text picks the negative
		// one, and the next assert fails if that button's label differs.
		int which = "确定".equals(button) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
		assertEquals(button, ask.getButton(which).getText().toString());
		ask.getButton(which).performClick();
		// Waiting for the dialog to close lets the click's handling run before the caller checks
		// isFinishing.
		AppDriver.idleUntil("the question closed", () -> !ask.isShowing());
	}

	/**
	 * Checks focusability and clickability together, and only for the favourites, albums and
	 * account tabs; the wall, help and log tabs are left out.
	 */
	private static void assertTabs(MainActivity activity, boolean on) {
		for (int id : new int[] { R.id.top_favorites, R.id.top_albums, R.id.top_account }) {
			View tab = activity.findViewById(id);
			assertEquals(on, tab.isFocusable());
			assertEquals(on, tab.isClickable());
		}
	}
}
