/*
 * Checks the update menu item from start to end. Main starts the service, the service fetches from
 * the server AppTest points the app at, and the result should reach the lists, the cache and the
 * broadcasts. One test edits the rates file between loads so that the new values can be told
 * apart. The other first stops the server, then serves a page that isn't rates JSON, and expects
 * the earlier rows and cache to stay.
 */
package com.welrotor.pkForex;

import static com.welrotor.pkForex.Launcher.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import ratesserver.RatesServer;

public class UpdateTest extends AppTest {

	@Test
	public void updateShowsSavesAndBroadcastsTheNewRates() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The first load fills the rows and cache from the original RATES.
		Launcher.runService();
		List<String> edited = new ArrayList<>(Arrays.asList(RATES));
		// AUD's first price 184.00 against a previous 185.40 gives Diff -1.40, so its arrow turns
		// to down_arrow; the server reads the file on each request, so writing it is enough.
		edited.set(1, "AUD|Australian Dollar|184.00|185.70|185.40|187.10");
		edited.set(4, "Bullion|16 Dec 2026");
		Files.write(rates, edited);
		// Drops the first load's broadcasts so actions() holds only this update's.
		shadowOf(app).clearBroadcastIntents();

		main.onOptionsItemSelected(new RoboMenuItem(R.id.update));
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		Launcher.runService();

		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals("AUD  Australian Dollar  184.00  185.70  [down_arrow]", row(main, R.id.list1, 0));
		// The XAU row is unchanged, but the Bullion date moves to 16 Dec.
		assertEquals("XAU  Gold 24K  452500  387900  [up_arrow]", row(main, R.id.list2, 0));
		assertEquals("Rates on: 16 Dec 2026", MainTest.text(main, R.id.textView4b));
		assertEquals("Data updated.", ShadowToast.getTextOfLatestToast());
		// The list update is broadcast before the widget update, in that order.
		assertEquals(Arrays.asList("com.welrotor.pkForex.UPDATE_LIST", "com.welrotor.pkForex.MYWIDGET_UPDATE"), actions());
		assertEquals(RatesServer.json(edited), app.getSharedPreferences("MYCACHE", Context.MODE_PRIVATE).getString("json", null));
	}

	@Test
	public void failedUpdateChangesNothing() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Launcher.runService();
		SharedPreferences cache = app.getSharedPreferences("MYCACHE", Context.MODE_PRIVATE);
		// Cache and first row are kept to show that neither failure below changes them.
		String cached = cache.getString("json", null);
		String aud = row(main, R.id.list1, 0);

		// With the server stopped the request can't connect, which should give the error toast.
		server.stop(0);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.update));
		Launcher.runService();
		assertEquals("Error Connecting to Internet", ShadowToast.getTextOfLatestToast());
		assertEquals(aud, row(main, R.id.list1, 0));

		// Answers any path with status 200 and an HTML body, so the fetch succeeds but the reply
		// can't be parsed as rates.
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		junk.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>Busy</html>".getBytes());
			exchange.close();
		});
		junk.start();
		// serve also sets this.server, so stopServer stops this server after the test.
		serve(junk);
		shadowOf(app).clearBroadcastIntents();
		int toasts = ShadowToast.shownToastCount();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.update));
		Launcher.runService();
		assertEquals(aud, row(main, R.id.list1, 0));
		assertEquals("Australian Dollar", app.getRow(0).get("cName"));
		assertEquals(cached, cache.getString("json", null));
		// An unparsable reply is treated like a failed connection: only INTERNET_ERROR is sent,
		// with no list or widget update.
		assertEquals(Arrays.asList("com.welrotor.pkForex.INTERNET_ERROR"), actions());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	/**
	 * Actions of the broadcasts sent so far, in the order they were sent.
	 */
	private List<String> actions() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			actions.add(intent.getAction());
		return actions;
	}// actions

}// UpdateTest
