/*
 * Checks the home screen widgets. WidgetConfig offers the rows to pick from, and a picked row is
 * saved under the widget id and drawn. A service run redraws each placed widget, and a delete
 * forgets the widget's row. Each test first loads the rates by running the service the app's start
 * asked for, so there are rows to pick and draw.
 */
package com.welrotor.pkForex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTest {

	/**
	 * Robolectric's widget manager, which creates widgets and gives back the views drawn for them.
	 */
	private ShadowAppWidgetManager home;

	@Before
	public void loadRates() {
		Launcher.runService();
		home = shadowOf(AppWidgetManager.getInstance(app));
	}// loadRates

	/** Places a widget on the home screen and picks a row for it in WidgetConfig. */
	private int place(int group, int child) {
		// Group 0 is Currency and group 1 is Bullion; child is the row's index in that group. The
		// config must finish OK and return the same widget id.
		int id = home.createWidget(Widget1.class, R.layout.widget_1);
		WidgetConfig config = configure(id);
		config.onChildClick(null, null, group, child, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		return id;
	}// place

	private WidgetConfig configure(int id) {
		// WidgetConfig gets the widget id from this extra, as the home screen would pass it.
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(WidgetConfig.class, intent).setup().get();
	}// configure

	@Test
	public void configuringDrawsThePickedRowOrCancels() {
		// Widget 7 is never created; finishing without a pick leaves RESULT_CANCELED.
		WidgetConfig config = configure(7);
		assertEquals(23, config.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(4, config.getExpandableListAdapter().getChildrenCount(1));
		config.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());

		// Child 2 of Currency is CAD, saved as type CURRENCY with row 2; its selling price is red
		// because 203.20 is below the previous 203.90.
		int currency = place(0, 2);
		assertEquals("CURRENCY", app.loadWidgetType(currency));
		assertEquals(2, app.loadWidgetID(currency));
		assertEquals("Canadian Dollar", text(currency, R.id.cName));
		assertEquals("203.20", text(currency, R.id.cBuying));
		assertEquals(Color.RED, ((TextView) home.getViewFor(currency).findViewById(R.id.cSelling)).getCurrentTextColor());

		// Gold's per-tola price is green, since 452500 is above the previous 450300.
		int bullion = place(1, 0);
		assertEquals("BULLION", app.loadWidgetType(bullion));
		assertEquals("Gold 24K", text(bullion, R.id.bName));
		assertEquals("387900", text(bullion, R.id.bPerGram));
		assertEquals(Color.GREEN, ((TextView) home.getViewFor(bullion).findViewById(R.id.bPerTola)).getCurrentTextColor());
	}

	@Test
	public void updateRedrawsEveryWidget() throws Exception {
		int currency = place(0, 2);
		int bullion = place(1, 0);
		List<String> edited = new ArrayList<>(Arrays.asList(RATES));
		// CAD now gains 204.00 - 203.20 = 0.80 and XAU falls 451000 - 452500 = -1500, so both
		// widgets must change.
		edited.set(3, "CAD|Canadian Dollar|204.00|205.80|203.20|205.00");
		edited.set(5, "XAU|Gold 24K|451000|386600|452500|387900");
		Files.write(rates, edited);

		// Adding a widget makes the app start the service; clearing first means the peek sees only
		// that start.
		shadowOf(app).clearStartedServices();
		home.createWidget(Widget1.class, R.layout.widget_1);
		assertNotNull(shadowOf(app).peekNextStartedService());
		Launcher.runService();

		assertEquals("204.00", text(currency, R.id.cBuying));
		assertEquals(Color.GREEN, ((TextView) home.getViewFor(currency).findViewById(R.id.cBuying)).getCurrentTextColor());
		assertEquals("451000", text(bullion, R.id.bPerTola));
	}

	@Test
	public void removingAWidgetForgetsItsRow() {
		int kept = place(0, 0);
		int removed = place(0, 1);

		// Sends the delete straight to the removed widget's provider.
		home.getAppWidgetProviderFor(removed).onReceive(app,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed));

		// -1 means no row is saved for the id; the kept widget still holds row 0.
		assertEquals(-1, app.loadWidgetID(removed));
		assertEquals(0, app.loadWidgetID(kept));
	}

	private String text(int widget, int id) {
		return ((TextView) home.getViewFor(widget).findViewById(id)).getText().toString();
	}// text

}// WidgetTest
