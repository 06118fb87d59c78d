package tv.huan.photo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.stubs.StandInServer;
import tv.huan.photo.ui.view.ImageItemView;
import tv.huan.photo.ui.view.PhotoWallView;

/**
 * The start command (README): the stand-in server, then MainActivity launched under Robolectric,
 * the host here, as the launcher starts it. Waits until sign-in has answered and the first wall
 * page and its photos have loaded, then prints what the screen shows. Run it with
 * {@code mvn -B test -Dtest=StartApp}; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		long end = System.currentTimeMillis() + 30000;
		while (!loaded(activity) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder out = new StringBuilder("\n==== The TV photo app, first screen ====\nTabs:\n");
		ViewGroup tabs = activity.controlBar;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			out.append("  ").append(tab.getText())
					.append(tab instanceof CompoundButton && ((CompoundButton) tab).isChecked() ? "  [shown]" : "")
					.append(tab.isClickable() ? "" : "  [off until sign-in]").append('\n');
		}
		out.append("Sign-in: uid ").append(activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "none"))
				.append('\n').append("Texts on the page:\n");
		texts(activity.flipper, out);
		out.append("Photo cells (photo id, left/top/width/height in px, image loaded from):\n");
		PhotoWallView wall = (PhotoWallView) activity.pubCenterView.viewFlipper.getCurrentView();
		List<String> served = server.imagesServed();
		for (int i = 0; wall != null && i < wall.itemViews.size(); i++) {
			ImageItemView cell = (ImageItemView) wall.itemViews.get("" + i);
			PhotoInfo photo = cell.getImagebean();
			ViewGroup.MarginLayoutParams box = (ViewGroup.MarginLayoutParams) cell.getLayoutParams();
			String address = "(not loaded)";
			for (String url : served) {
				if (url.contains("/" + photo.getTitle() + ".")) {
					address = url;
				}
			}
			out.append(String.format("  %-6s %4d %4d %4d %4d  %s%n", photo.getTitle(), box.leftMargin,
					box.topMargin, box.width, box.height, address));
		}
		System.out.println(out);
	}

	private static boolean loaded(MainActivity activity) {
		PubCenterView pub = activity.pubCenterView;
		if (pub == null || !(pub.viewFlipper.getCurrentView() instanceof PhotoWallView)
				|| !activity.getSharedPreferences("user", Context.MODE_PRIVATE).contains("uid")) {
			return false;
		}
		for (Object cell : ((PhotoWallView) pub.viewFlipper.getCurrentView()).itemViews.values()) {
			if (!"c".equals(((View) cell).findViewById(R.id.pub_img).getParent() == null ? null
					: ((View) ((View) cell).findViewById(R.id.pub_img).getParent()).getTag())) {
				return false;
			}
		}
		return true;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
