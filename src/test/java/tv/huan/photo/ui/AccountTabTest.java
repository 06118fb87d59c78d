/*
 * Drives the account tab of MainActivity against StandInServer under Robolectric. Each test starts
 * from the account panel and works its forms and lists by clicking views in the panel's flipper,
 * waiting with AppDriver.idleUntil for each answer. Bound accounts are seeded either through the
 * forms or directly with server.bind. Share logins are seeded through the "qq" preferences file.
 * All helpers read whichever view the flipper currently shows.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.AccountListPagerView;
import tv.huan.photo.ui.view.AccountListView;
import tv.huan.photo.ui.view.AccountPanel;
import tv.huan.photo.ui.view.Add163View;
import tv.huan.photo.ui.view.Add360View;
import tv.huan.photo.ui.view.AddBaiduView;
import tv.huan.photo.ui.view.AddQQView;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
	private StandInServer server;
	private MainActivity activity;

	@Before
	public void openAccountTab() {
		// Resets the server before launch, so sign-in and the lists see no binding left from
		// another test.
		server = AppDriver.server();
		activity = AppDriver.launch().get();
		// Waits for the account button to become clickable, the sign-in marker this test uses,
		// before opening the panel.
		AppDriver.idleUntil("sign-in", () -> activity.accountButton.isClickable());
		activity.accountButton.performClick();
		AppDriver.idleUntil("the account panel", () -> shown() instanceof AccountPanel);
	}

	@Test
	public void adds163AccountAndListsItAmongTheBoundAccounts() {
		// The empty form must be refused with msg_error_null first; the later success toast then
		// replaces that one as the latest.
		click(R.id.w163);
		AppDriver.idleUntil("the 163 form", () -> shown() instanceof Add163View);
		click(R.id.enter);
		AppDriver.idleUntil("the empty-name refusal", () -> text(R.string.msg_error_null).equals(AppDriver.lastToast()));
		type(R.id.user_name, "lily_photo@163.com");
		click(R.id.enter);
		AppDriver.idleUntil("back on the panel", () -> shown() instanceof AccountPanel);
		assertEquals(text(R.string.msg_bsuccess), AppDriver.lastToast());

		click(R.id.baccount);
		AppDriver.idleUntil("the bound list", () -> rows() == 1);
		// A row shows its number, the service label joined to the account name, and the state "1".
		assertRow(0, "1", "网易相册：lily_photo@163.com", "1");
	}

	@Test
	public void boundListPagesByFourRefreshesAndDeletes() {
		String uid = PhotoApp.getInstance().getUid();
		// Seeds five bindings directly: four 163 names and one QQ number, one more than a page of
		// four holds.
		for (String name : new String[] { "lily_photo@163.com", "tv_family@163.com", "empty_album@163.com", "old_pics@163.com" })
			server.bind(uid, "163", name);
		server.bind(uid, "qq", "10001234");
		click(R.id.baccount);
		AppDriver.idleUntil("page 1", () -> rows() == 4);
		assertEquals(View.INVISIBLE, shown().findViewById(R.id.prepage).getVisibility());
		click(R.id.nextpage);
		AppDriver.idleUntil("page 2", () -> rows() == 1);
		// Numbering runs across pages: the only row on page 2 is number 5, not 1.
		assertRow(0, "5", "QQ相册：10001234", "1");

		rowButton(0, R.id.flush).performClick();
		AppDriver.idleUntil("the sync answer", () -> text(R.string.msg_bsuccess).equals(AppDriver.lastToast()));
		rowButton(0, R.id.del).performClick();
		// Deleting the only row of page 2 leaves four accounts, which fit on page 1. The list
		// therefore goes back there and hides the next button.
		AppDriver.idleUntil("re-paged to page 1", () -> rows() == 4);
		assertEquals(View.INVISIBLE, shown().findViewById(R.id.nextpage).getVisibility());
		assertRow(3, "4", "网易相册：old_pics@163.com", "1");
	}

	@Test
	public void deletingTheLastBoundAccountEmptiesTheList() {
		server.bind(PhotoApp.getInstance().getUid(), "baidu", "baidu_traveler");
		click(R.id.baccount);
		AppDriver.idleUntil("the bound list", () -> rows() == 1);
		rowButton(0, R.id.del).performClick();
		AppDriver.idleUntil("the row removed", () -> rows() == 0);

		// Reopening the list after going back checks that a fresh load of an empty list shows the
		// bid_no_data image instead of rows.
		activity.onBackPressed();
		AppDriver.idleUntil("back on the panel", () -> shown() instanceof AccountPanel);
		click(R.id.baccount);
		AppDriver.idleUntil("the no-data image", () -> shown().findViewById(R.id.bid_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void qqAndBaiduFormsBindWithPasswords() {
		click(R.id.qq);
		AppDriver.idleUntil("the QQ form", () -> shown() instanceof AddQQView);
		// The QQ form needs both a name and a password; a name alone draws the same empty-field
		// refusal.
		type(R.id.user_name, "10001234");
		click(R.id.enter);
		AppDriver.idleUntil("the empty-password refusal", () -> text(R.string.msg_error_null).equals(AppDriver.lastToast()));
		type(R.id.password, "qq123456");
		click(R.id.enter);
		AppDriver.idleUntil("back on the panel", () -> shown() instanceof AccountPanel);
		assertEquals(text(R.string.msg_bsuccess), AppDriver.lastToast());

		click(R.id.bbaidu);
		AppDriver.idleUntil("the Baidu form", () -> shown() instanceof AddBaiduView);
		type(R.id.user_name, "baidu_traveler");
		// The server refuses this password and its message becomes the toast; the form stays open,
		// so the password can be typed again.
		type(R.id.password, "wrong");
		click(R.id.enter);
		AppDriver.idleUntil("the service's refusal", () -> "密码错误".equals(AppDriver.lastToast()));
		type(R.id.password, "bd2013");
		click(R.id.enter);
		AppDriver.idleUntil("back on the panel", () -> shown() instanceof AccountPanel);
		assertEquals(text(R.string.msg_bsuccess), AppDriver.lastToast());
	}

	@Test
	public void binds360ThroughItsWebLogin() throws Exception {
		click(R.id.c360);
		AppDriver.idleUntil("the 360 form", () -> shown() instanceof Add360View);
		WebView webView = (WebView) shown().findViewById(R.id.add360_webview);
		// Waits for the form to install its WebViewClient; the URL read after that is taken as the
		// login page.
		AppDriver.idleUntil("the login page", () -> shadowOf(webView).getWebViewClient() != null);
		String callback = submitLoginForm(shadowOf(webView).getLastLoadedUrl(), "c360_user", "360pass");
		// Robolectric's WebView loads no pages, so the test calls the client's onPageStarted
		// itself with the callback URL, as a real WebView would after the form is sent.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, callback, null);
		AppDriver.idleUntil("back on the panel", () -> shown() instanceof AccountPanel);
		assertEquals(text(R.string.msg_bsuccess), AppDriver.lastToast());
	}

	@Test
	public void listsAndDeletesAStoredShareLogin() {
		// Stored as ShareManager.authorizeQq stores the token exchange's answer.
		activity.getSharedPreferences("qq", Context.MODE_PRIVATE).edit().putString("access_token", "qq-token")
				.putString("expires_in", "7776000").putString("refresh_token", "qq-refresh").putString("openid", "qq-open").commit();
		click(R.id.saccount);
		// The stored preferences alone produce one share row, and the no-data image is GONE while
		// a row exists.
		AppDriver.idleUntil("the share list", () -> shown() instanceof AccountListView && rows() == 1);
		assertEquals(View.GONE, shown().findViewById(R.id.sid_no_data).getVisibility());
		// The row's icon must come from the tencent drawable, checked through the resource the
		// shadow drawable was created from.
		assertEquals(R.drawable.tencent, shadowOf(((ImageView) row(0).findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());

		rowButton(0, R.id.del).performClick();
		AppDriver.idleUntil("the row removed", () -> rows() == 0);
		// Deleting the row clears every key from the "qq" preferences, not only the token.
		assertTrue(activity.getSharedPreferences("qq", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/** The host's part of the web login: fill in and send the login page's form as the WebView would, giving the page it starts. */
	private static String submitLoginForm(String loginUrl, String name, String password) throws Exception {
		String page;
		// Reads the whole page over a plain URL connection, as UTF-8, before any matching.
		try (InputStream in = new URL(loginUrl).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			page = new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		// The action must be in double quotes to match, and only the first form's action is used.
		Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
		assertTrue("a login form in " + page, form.find());
		StringBuilder query = new StringBuilder();
		// Hidden inputs match only when written exactly as type, name, value in double quotes.
		// Each one is carried over with its value URL-encoded and its name as is.
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
		while (hidden.find())
			query.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
		query.append("name=").append(URLEncoder.encode(name, "UTF-8")).append("&password=").append(URLEncoder.encode(password, "UTF-8"));
		// Example: action "/cb" with one hidden state=x gives
		// "/cb?state=x&name=c360_user&password=360pass", resolved against the login URL.
		return new URL(new URL(loginUrl), form.group(1) + "?" + query).toString();
	}

	private View shown() {
		// Null until the account view exists, so waits that test with instanceof simply stay false
		// in the meantime.
		return activity.accountView == null ? null : activity.accountView.flipper.getCurrentView();
	}

	private void click(int id) {
		shown().findViewById(id).performClick();
	}

	private void type(int id, String text) {
		((EditText) shown().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return activity.getString(id);
	}

	private int rows() {
		ListView list = (ListView) shown().findViewById(R.id.listaccounts);
		// Returns -1 when the shown view has no account list, so a wait for 0 rows succeeds only
		// with the list view itself on screen.
		return list == null ? -1 : list.getChildCount();
	}

	private View row(int index) {
		// getChildAt sees only the rows laid out as children, the same rows that rows() counts.
		return ((ListView) shown().findViewById(R.id.listaccounts)).getChildAt(index);
	}

	private View rowButton(int index, int id) {
		return row(index).findViewById(id);
	}

	private void assertRow(int index, String number, String name, String state) {
		assertEquals(number, ((TextView) row(index).findViewById(R.id.textview1)).getText().toString());
		assertEquals(name, ((TextView) row(index).findViewById(R.id.textview2)).getText().toString());
		assertEquals(state, ((TextView) row(index).findViewById(R.id.textview3)).getText().toString());
	}
}
