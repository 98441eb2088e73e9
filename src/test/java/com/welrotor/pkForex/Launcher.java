package com.welrotor.pkForex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here: builds Main through its lifecycle, runs the
 * service that the app starts as Android would, and prints what the screen shows. Each line typed
 * then picks the item of Main's menu with that title (update, about); an empty line or the end of input quits.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}// main

	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		runService();
		print(main);
		System.out.print("Menu:");
		for (int i = 0; i < menu.size(); i++)
			System.out.print(" " + menu.getItem(i).getTitle());
		System.out.println(" (type one; an empty line quits)");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().isEmpty();) {
			for (int i = 0; i < menu.size(); i++)
				if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(line.trim()))
					main.onOptionsItemSelected(menu.getItem(i));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			runService();
			print(main);
		}// menu picks
	}// start

	/** Runs each service start that the app asked for, as Android would, and delivers its messages. */
	static void runService() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			Robolectric.buildIntentService(MyIntentService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}// runService

	private static int toasts;

	private static void print(Main main) {
		printTab(main, "tab_use1", R.id.list1, R.id.empty1, R.id.textView4);
		printTab(main, "tab_use2", R.id.list2, R.id.empty1b, R.id.textView4b);
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
	}// print

	private static void printTab(Main main, String tag, int list, int empty, int date) {
		System.out.println("== " + shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorLabel() + " ==");
		int count = ((ListView) main.findViewById(list)).getAdapter().getCount();
		for (int i = 0; i < count; i++)
			System.out.println(row(main, list, i));
		if (count == 0)
			System.out.println(((TextView) main.findViewById(empty)).getText());
		System.out.println(((TextView) main.findViewById(date)).getText());
	}// printTab

	/** What a list of Main shows in the row at that position. */
	static String row(Main main, int list, int position) {
		ListView lv = (ListView) main.findViewById(list);
		return rowText((ViewGroup) lv.getAdapter().getView(position, null, lv));
	}// row

	/** The texts of a row's views, with the trend arrow's drawable name. */
	static String rowText(ViewGroup row) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (v instanceof TextView)
				s.append(((TextView) v).getText()).append("  ");
			else if (v.getId() == R.id.tImage)
				s.append("[").append(v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId())).append("]");
		}
		return s.toString();
	}// rowText

}// Launcher
