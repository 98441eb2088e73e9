/*
 * Shows currency and bullion rates in two tabs, each a ListView fed by its own MyAdapter over
 * lists held by MyApplication. The activity listens for UPDATE_LIST and INTERNET_ERROR broadcasts
 * only between onResume and onPause; the application sends them when a fetch by its service ends.
 * UPDATE_LIST redraws both lists and date labels through updateList. A progress dialog is shown
 * while a fetch runs, either because the service was already running at onStart or because the
 * update menu item was picked, and it is dismissed on any received broadcast or on pause.
 */
package com.welrotor.pkForex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Main extends TabActivity {

	private MyAdapter adapter;
	private MyAdapter adapter2;
	protected MyApplication myApp;
	private ProgressDialog pd;
	private Toast toast;
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// The application object owns the rate lists and the fetch service, so this activity only
		// reads its state and asks it to refresh.
		myApp = (MyApplication) getApplication();// Application Context

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		mTabHost = getTabHost();

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_use1")
				.setIndicator("Currency",
						this.getResources().getDrawable(R.drawable.currency))
				.setContent(R.id.tab1));

		mTabHost.addTab(mTabHost
				.newTabSpec("tab_use2")
				.setIndicator("Bullion",
						this.getResources().getDrawable(R.drawable.bullion))
				.setContent(R.id.tab2));

		mTabHost.setCurrentTab(0);
		
		// The tag string picks the row layout and map keys inside MyAdapter; only "list1" and
		// "list2" produce rows.
		adapter = new MyAdapter(this, myApp.getData(), "list1");// Init Adapter
		adapter2 = new MyAdapter(this, myApp.getBData(), "list2");// Init Adapter

		ListView lv = (ListView) this.findViewById(R.id.list1);// ListView found
		ListView lv2 = (ListView) this.findViewById(R.id.list2);// ListView found

		lv.setAdapter(adapter);// Adapter to ListView
		lv2.setAdapter(adapter2);

		// Fills both lists from the cached data at once, without waiting for a fetch to finish.
		updateList();// Update lists and labels

	}// onCreate

	@Override
	protected void onRestart() {
		super.onRestart();
	}// onRestart

	@Override
	protected void onResume() {
		super.onResume();

		// Registered here and unregistered in onPause, so broadcasts sent while the activity is
		// paused are missed; the newDataAvailable check below catches up on those.
		startReceiver();
		// Intent/filter for BroadcastReceiver to pick up UPDATE_LIST action

		if (myApp.newDataAvailable())// New Data Received already ?
		{
			updateList();
			// Clears the flag so later resumes skip the redraw until the handler sets it again
			// after a new fetch.
			myApp.newDataUsed();
		}// If new/no data

	}// onResume

	private void startReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.welrotor.pkForex.UPDATE_LIST");
		iFilter.addAction("com.welrotor.pkForex.INTERNET_ERROR");

		this.registerReceiver(mReceiver, iFilter);

	}// startReceiver

	@Override
	protected void onStart() {
		super.onStart();

		// A fetch started earlier, for example by the application at launch, is still running, so
		// the dialog stays up until its broadcast arrives.
		if (myApp.isMyServiceRunning()) {
			showBusyDialog();
		}// If Service is already Running

	}// onStart Main

	private void showBusyDialog() {
		// Each call makes a new dialog and overwrites pd, so onPause and onReceive dismiss only
		// the latest one.
		pd = new ProgressDialog(this);
		pd.setIndeterminate(true);
		pd.setTitle("Updating Data");
		pd.setMessage("Connecting to server");
		pd.setIcon(R.drawable.ic_launcher);
		pd.show();
	}// showBusyDialog

	private void updateList() {
		// Give the adapters the current rates data
		adapter.updateData(myApp.getData());
		// The adapters are handed the lists again because parseJson replaces them with new objects
		// rather than changing the old ones; notifyDataSetChanged alone would keep showing the old
		// list.
		adapter2.updateData(myApp.getBData());

		// Update ListView with New Data
		adapter.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();

		// Each tab's empty-state view is shown only when its list has no rows.
		if (myApp.getData().size() > 0) {
			this.findViewById(R.id.empty1).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.empty1).setVisibility(View.VISIBLE);
		}// If there is data/rate

		if (myApp.getBData().size() > 0) {
			this.findViewById(R.id.empty1b).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.empty1b).setVisibility(View.VISIBLE);
		}// If there is data/rate

		TextView tv = (TextView) this.findViewById(R.id.textView4);
		TextView tv2 = (TextView) this.findViewById(R.id.textView4b);

		// An empty date string, as in the built-in default cache, leaves the label blank instead
		// of showing a bare prefix.
		if (myApp.getDate().equals("")) {
			tv.setText("");
		} else {
			tv.setText("Rates on: " + myApp.getDate());
		}// date or not

		if (myApp.getBDate().equals("")) {
			tv2.setText("");
		} else {
			tv2.setText("Rates on: " + myApp.getBDate());
		}// date or not

	}// updateList

	@Override
	protected void onPause() {
		super.onPause();
		// Remove pending dialogs - Because Broadcast wont be possible
		if (pd != null)
			pd.dismiss();

		// Mirrors the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay paired.
		this.unregisterReceiver(mReceiver);

	}// onPause

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Either outcome of the fetch ends the wait, so the dialog is dismissed before the
			// action is checked.
			if (pd != null)
				pd.dismiss();

			String action = intent.getAction();

			if (action.equals("com.welrotor.pkForex.UPDATE_LIST")) {

				updateList();

				toast = Toast.makeText(Main.this, "Data updated.",
						Toast.LENGTH_SHORT);
				toast.show();

			} else if (action.equals("com.welrotor.pkForex.INTERNET_ERROR")) {

				toast = Toast.makeText(Main.this,
						"Error Connecting to Internet", Toast.LENGTH_SHORT);
				toast.show();

			}// InternetError from Service/UpdateList

		}// onReceive

	};// mReceiver

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Creating Menu
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu, menu);
		return true;
	}// onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu Button Pressed on Main
		if (item.getItemId() == R.id.update) {

			// startMyService does nothing if a fetch is already running; the dialog is then
			// dismissed by that fetch's broadcast.
			showBusyDialog();
			myApp.startMyService();//Start Service to Update
			
		} else if (item.getItemId() == R.id.about) {

			// The About dialog closes through the button in its own layout.
			final Dialog d = new Dialog(this);
			d.setContentView(R.layout.infodialog);
			d.setTitle("About");

			Button b = (Button) d.findViewById(R.id.button1);

			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}// onClick
			});// onClickListener

			d.show();
		}

		return super.onOptionsItemSelected(item);
	}// onOptionsItemSelected

}// Main Class
