/*
 * Tests UsrActionService, which uploads usage records to the StandInServer's collector or keeps
 * them in SharedPreferences named after the record's software until the service is started with
 * the "boot" extra. MainActivity starts the service with a record when it launches and again when
 * it is destroyed. Robolectric only records started services, so the test takes each intent with
 * getNextStartedService and feeds it to a ServiceController by hand. The second test sends records
 * directly and checks how cached records are grouped by software name.
 */
package tv.huan.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.privonex.usractionmanager.UsrActionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.huan.photo.stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {
	@Test
	public void recordGoesOutAtOnceOrWaitsInTheCacheForBoot() {
		StandInServer server = AppDriver.server();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> main = AppDriver.launch();
		// The launch queued this start intent; its "data" extra is the start record.
		Intent start = shadowOf(app).getNextStartedService();
		ServiceController<UsrActionService> service = Robolectric.buildService(UsrActionService.class, start).create()
				.startCommand(0, 1);
		AppDriver.idleUntil("the start record", () -> stored(server, start));
		// The first stored report is the start record, filed under software "album".
		Map<String, String> form = server.usageReports().get(0);
		assertEquals("album", form.get("software"));
		assertEquals(start.getStringExtra("data"), form.get("data"));

		// The end record meets the collector down and waits in the cache under the software's name.
		server.setCollectorDown(true);
		// Destroying the activity is what starts the service with the end record.
		main.pause().stop().destroy();
		Intent end = shadowOf(app).getNextStartedService();
		service.withIntent(end).startCommand(0, 2);
		AppDriver.idleUntil("the cached end record",
				() -> end.getStringExtra("data").equals(app.getSharedPreferences("album", Context.MODE_PRIVATE).getString("data", null)));
		server.setCollectorDown(false);
		// An intent carrying only the "boot" extra makes the service send what the cache holds.
		service.withIntent(new Intent(app, UsrActionService.class).putExtra("boot", "boot")).startCommand(0, 3);
		AppDriver.idleUntil("the end record after boot", () -> stored(server, end));
		// Two reports in all: the start record, and the end record sent once after boot.
		assertEquals(2, server.usageReports().size());
		service.destroy();
	}

	@Test
	public void recordsOfAppsWithAnUnderscoreOrASharedStartInTheirNamesWaitForBoot() {
		StandInServer server = AppDriver.server();
		Application app = RuntimeEnvironment.getApplication();
		// No activity runs here; the records go straight to the service with their own software
		// names.
		ServiceController<UsrActionService> service = Robolectric.buildService(UsrActionService.class).create();
		String[][] records = { { "tv_mall_hd", "other app" }, { "tv_mall", "first" }, { "tv_mall", "second" } };
		for (String[] record : records) {
			service.withIntent(new Intent(app, UsrActionService.class).putExtra("software", record[0]).putExtra("data", record[1]))
					.startCommand(0, 1);
		}
		service.withIntent(new Intent(app, UsrActionService.class).putExtra("boot", "boot")).startCommand(0, 2);
		// Nothing is checked before boot; after it, exactly two reports must arrive.
		AppDriver.idleUntil("the cached records after boot", () -> server.usageReports().size() == 2);
		Set<String> uploaded = new HashSet<>();
		for (Map<String, String> form : server.usageReports()) {
			uploaded.add(form.get("software") + ": " + form.get("data"));
		}
		// The two "tv_mall" records arrive as one report, joined in order by ";\r\n", while
		// "tv_mall_hd" keeps a report of its own although its name begins with "tv_mall".
		assertEquals(new HashSet<>(Arrays.asList("tv_mall_hd: other app", "tv_mall: first;\r\nsecond")), uploaded);
		service.destroy();
	}

	/**
	 * Matches on the data field alone, so any report whose data equals the record's data counts.
	 */
	private static boolean stored(StandInServer server, Intent record) {
		for (Map<String, String> form : server.usageReports()) {
			if (record.getStringExtra("data").equals(form.get("data"))) {
				return true;
			}
		}
		return false;
	}
}
