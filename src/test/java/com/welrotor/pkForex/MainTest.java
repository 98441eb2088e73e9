/*
 * Checks the app's start and its rates screen against AppTest's served rates. onCreate should fill
 * rows from the cached JSON and start the service, and Main's two tabs should list each section's
 * rows, colours and date. The About dialog should close on its button. While the service is busy a
 * progress dialog should show, with lists redrawn only on resume. Each test gets a fresh app,
 * rates file and server from AppTest's startServer.
 */
package com.welrotor.pkForex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import ratesserver.RatesServer;

public class MainTest extends AppTest {

	@Test
	public void startLoadsTheCachedRatesAndStartsTheService() {
		// Seeds the cache with the same JSON the server would send for RATES, so onCreate has rows
		// without any network; commit writes it before onCreate reads it.
		app.getSharedPreferences("MYCACHE", Context.MODE_PRIVATE).edit().putString("json", RatesServer.json(Arrays.asList(RATES))).commit();
		// Robolectric already ran the app's onCreate before the test, so its service start is
		// cleared; the next started service can then only come from the call below.
		shadowOf(app).clearStartedServices();

		app.onCreate();

		// Currency and bullion rows are read apart: row 2 is the third currency line, CAD, and
		// getBDate gives the Bullion section's date, not the Currency one.
		assertEquals("Canadian Dollar", app.getRow(2).get("cName"));
		assertEquals("15 Dec 2026", app.getBDate());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.hasExtra("MESSENGER"));
	}

	@Test
	public void ratesScreenShowsEachTabWithItsDate() {
		// Built before anything is loaded, so the empty view shows and both date lines are blank.
		Main empty = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty1).getVisibility());
		assertEquals("", text(empty, R.id.textView4));
		assertEquals("", text(empty, R.id.textView4b));

		// parseJson fills the app's rows directly, so the Main built next shows them without
		// running the service.
		app.parseJson(RatesServer.json(Arrays.asList(RATES)));
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertEquals("Currency", shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab_use1")).getIndicatorLabel());
		assertEquals("Bullion", shadowOf(shadowOf(main.getTabHost()).getSpecByTag("tab_use2")).getIndicatorLabel());
		ListView list = (ListView) main.findViewById(R.id.list1);
		// Arrows follow the served Trend, first price less previous: AUD 185.40 - 184.90 = 0.50 is
		// up, BHD 742.80 - 742.80 = 0 is no change, CAD 203.20 - 203.90 = -0.70 is down.
		String[] rows = { "AUD  Australian Dollar  185.40  187.10  [up_arrow]",
				"BHD  Bahrain Dinar  742.80  746.30  [no_change]",
				"CAD  Canadian Dollar  203.20  205.00  [down_arrow]" };
		// The selling text takes the trend's colour: green up, white unchanged, red down.
		int[] colours = { Color.GREEN, Color.WHITE, Color.RED };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], Launcher.rowText(row));
			assertEquals(colours[i], ((TextView) row.findViewById(R.id.cSelling)).getCurrentTextColor());
		}
		// XAU gains 452500 - 450300 = 2200, so its row shows up_arrow too.
		assertEquals("XAU  Gold 24K  452500  387900  [up_arrow]", Launcher.row(main, R.id.list2, 0));
		assertEquals(View.GONE, main.findViewById(R.id.empty1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.empty1b).getVisibility());
		// Each tab's date line is "Rates on: " plus its own section's date.
		assertEquals("Rates on: 16 Dec 2026", text(main, R.id.textView4));
		assertEquals("Rates on: 15 Dec 2026", text(main, R.id.textView4b));
	}

	@Test
	public void aboutDialogClosesOnItsButton() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);

		main.onOptionsItemSelected(menu.findItem(R.id.about));

		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("About", shadowOf(about).getTitle());
		about.findViewById(R.id.button1).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void busyOnStartAndRedrawOnResume() {
		// Listing MyIntentService as running makes Main find the service busy at start, so it
		// shows the progress dialog.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, MyIntentService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

		// Paused before the service's result arrives: the result hides the dialog but leaves the
		// list empty, and the three currency rows appear only after resume.
		controller.pause();
		Launcher.runService();
		ListView list = (ListView) controller.get().findViewById(R.id.list1);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

		controller.resume();
		assertEquals(3, list.getAdapter().getCount());
		// The error broadcast reaches Main on the main looper, so idle must run before the toast
		// can be read.
		app.sendBroadcast(new Intent("com.welrotor.pkForex.INTERNET_ERROR"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Error Connecting to Internet", ShadowToast.getTextOfLatestToast());
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}// text

}// MainTest
