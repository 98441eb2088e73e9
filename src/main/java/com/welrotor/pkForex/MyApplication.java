/*
 * Holds the app-wide rate data and runs its refresh cycle. At start it parses the JSON cached in
 * SharedPreferences, then launches MyIntentService with a Messenger wrapping its Handler. The
 * service replies with the fetched JSON or an error; the handler parses and caches good JSON, sets
 * the dataUpdated flag and broadcasts UPDATE_LIST and MYWIDGET_UPDATE, or else broadcasts
 * INTERNET_ERROR. parseJson swaps its data fields only after the whole document is read, so a bad
 * reply leaves the previous rates in place. The same preferences file also stores per-widget
 * settings keyed by widget id.
 */
package com.welrotor.pkForex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApplication singleton;// Application instance
	private SharedPreferences dataCache;

	private String json;
	private String date;
	private ArrayList<HashMap<String, String>> data;
	
	private String bDate;
	private ArrayList<HashMap<String, String>> bRates;
	
	/**
	 * Starts true so the first resumed activity redraws; set again by each good fetch and cleared
	 * by newDataUsed.
	 */
	private Boolean dataUpdated;

	public static MyApplication getInstance() {
		// Return Application Instance to all Activity's Thread
		return singleton;
	}// getInstance

	@Override
	public void onCreate() {
		super.onCreate();

		dataCache = getSharedPreferences("MYCACHE", Context.MODE_PRIVATE);// SharedPreference File
														// Name (MYCACHE)
		singleton = this;

		dataUpdated = true;// Initially Data is new always
		date = null;// Initially no rates loaded
		data = new ArrayList<HashMap<String, String>>();// Blank ArrayList for
														// Currency
		json = dataCache
				.getString("json",
						"{\"dates\":{\"LastUpdateDate\":null,\"DateString\":\"\"},\"rates\":[],\"bDates\":{\"LastUpdateDate\":null,\"DateString\":\"\"},\"bRates\":[]}");
		// When nothing is cached yet, the default document has empty rate arrays and empty date
		// strings, so parsing still succeeds and both lists start empty.
		parseJson(json);

		// Each application start triggers one fetch.
		startMyService();

	}// onCreate of Application Thread

	public void startMyService() {

		// Skips the start while a fetch is in progress, so repeated update requests do not queue
		// extra fetches.
		if (!isMyServiceRunning()) {
			// The Messenger lets the service's worker thread post its result to the handler, which
			// runs on the main thread that created it.
			Intent intent = new Intent(this, MyIntentService.class);// Intent
																	// for
																	// Service
																	// //MyIntentService
			Messenger messenger = new Messenger(handler);// Msg from Service
															// on Handler
			intent.putExtra("MESSENGER", messenger);
			startService(intent);
		}// If Service is already Running

	}// startMyService()

	public boolean isMyServiceRunning() {
		// Check ActivityManager /getRunningServices if already Running
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by the service's full class name across all running services, so this string
		// must follow the class if it is moved or renamed.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.welrotor.pkForex.MyIntentService".equals(service.service
					.getClassName())) {
				return true;
			}
		}
		return false;
	}// isMyServiceRunning()

	/**
	 * Sends a broadcast with no extras; receivers match on the action string only.
	 */
	private void broadcastAction(String actionName) {
		Intent intent = new Intent();
		intent.setAction(actionName);
		sendBroadcast(intent);
	}// broadcastAction

	/**
	 * Created as a field of the Application, so it is bound to the main thread's looper and
	 * handleMessage runs there, on the same thread the UI reads the data fields from.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {//Data/MSG from Service Thread

			Bundle b = msg.getData();
			if (b != null) {
				String MSG = b.getString("MSG");
				if (MSG.equals("JSON_RECEIVED")) {

					String newJson = b.getString("JSON");
					// A reply that downloads but does not parse is reported like a network
					// failure, and the old data stays.
					if (parseJson(newJson)) {//Data Received from Service thread/parsedJson
						// Saves json, which parseJson has just set to the new document.
						saveJson();//Save it in SharedPref.
						dataUpdated = true;//Set Data Updated

						broadcastAction("com.welrotor.pkForex.UPDATE_LIST");//Broadcast to Activity to Update List and show Toast
						broadcastAction("com.welrotor.pkForex.MYWIDGET_UPDATE");//Broadcast to Widget
					} else {
						broadcastAction("com.welrotor.pkForex.INTERNET_ERROR");//Unreadable reply: show Message to user
					}

				} else if (MSG.equals("INTERNET_ERROR")) {
					broadcastAction("com.welrotor.pkForex.INTERNET_ERROR");//Show Message to user
				}
			}// Msg not Null

		}// handleMsg
	};// Handler MyHandler

	public Boolean newDataAvailable() {
		return dataUpdated;
	}// newDataAvailable()
	
	public void newDataUsed() {
		dataUpdated = false;
	}// newDataUsed()
	
	private void saveJson() {
		SharedPreferences.Editor editor = dataCache.edit();

		editor.putString("json", json);
		
		editor.commit();
	}// saveJSON in SharedPreferences

	public ArrayList<HashMap<String, String>> getData() {
		return data;
	}// getData

	public String getDate() {
		return date;
	}// getDate()

	public HashMap<String, String> getRow(int position) {
		HashMap<String, String> temp;
		// Out-of-range positions, negatives included, give null instead of throwing; for example
		// position 3 on a 3-row list returns null.
		if (position < data.size() && position >= 0) {
			temp = data.get(position);
		} else {
			temp = null;
		}
		return temp;
	}// getRow

	public ArrayList<HashMap<String, String>> getBData() {
		return bRates;
	}// getBData

	public String getBDate() {
		return bDate;
	}// getBDate()

	public HashMap<String, String> getBRow(int position) {
		HashMap<String, String> temp;
		if (position < bRates.size() && position >= 0) {
			temp = bRates.get(position);
		} else {
			temp = null;
		}
		return temp;
	}// getBRow

	public void saveWidgetPrefs(int id, int widget, String type) {
		SharedPreferences.Editor editor = dataCache.edit();

		// Two keys per widget id; for example id 12 stores "pkForex_TYPE_12" and "pkForex_12".
		editor.putString("pkForex_TYPE_" + id, type);
		editor.putInt("pkForex_" + id, widget);

		editor.commit();

	}// saveWidgetPrefs

	public int loadWidgetID(int id) {
		// -1 means no widget setting was saved for this id.
		return dataCache.getInt("pkForex_" + id, -1);
	}// loadWidgetID

	public String loadWidgetType(int id) {
		// Widgets with no saved type default to "CURRENCY".
		return dataCache.getString("pkForex_TYPE_" + id, "CURRENCY");
	}// loadWidgetType

	public void deleteWidgetPrefs(int id) {
		SharedPreferences.Editor editor = dataCache.edit();

		// After removal loadWidgetID(id) returns -1 again.
		editor.remove("pkForex_" + id);
		editor.commit();

	}// deleteWidgetPrefs

	public Boolean parseJson(String tempJSON) {

		try {

			ArrayList<HashMap<String, String>> newData = new ArrayList<HashMap<String, String>>();

			ArrayList<HashMap<String, String>> newBData = new ArrayList<HashMap<String, String>>();

			// Any missing key, wrong type or malformed text throws a JSONException caught below,
			// so the method returns false.
			final JSONObject obj = new JSONObject(tempJSON);

			final JSONObject dates = obj.getJSONObject("dates");
			final JSONArray rates = obj.getJSONArray("rates");

			final JSONObject bDates = obj.getJSONObject("bDates");
			final JSONArray abrates = obj.getJSONArray("bRates");

			String newDate = dates.getString("DateString");
			String newBDate = bDates.getString("DateString");
			
			for (int x = 0; x < rates.length(); x++) {
				final JSONObject tObj = rates.getJSONObject(x);
				final HashMap<String, String> temp = new HashMap<String, String>();
				temp.put("cSymbol", tObj.getString("cSymbol"));
				temp.put("cName", tObj.getString("cName"));
				// The server's Buying and Selling fields are stored under cBuying and cSelling,
				// the keys MyAdapter reads.
				temp.put("cBuying", tObj.getString("Buying"));
				temp.put("cSelling", tObj.getString("Selling"));
				temp.put("Diff", tObj.getString("Diff"));
				temp.put("Trend", tObj.getString("Trend"));

				newData.add(temp);
			}// For

			for (int x = 0; x < abrates.length(); x++) {
				final JSONObject tObj = abrates.getJSONObject(x);
				final HashMap<String, String> temp = new HashMap<String, String>();
				temp.put("bSymbol", tObj.getString("bSymbol"));
				temp.put("bName", tObj.getString("bName"));
				temp.put("bPerTola", tObj.getString("bPerTola"));
				temp.put("bPerGram", tObj.getString("bPerGram"));
				temp.put("Diff", tObj.getString("Diff"));
				temp.put("Trend", tObj.getString("Trend"));

				newBData.add(temp);
			}// For

			// Fields are assigned only here, after both arrays are fully read, so a failure
			// partway leaves every field as it was.
			date = newDate;
			data = newData;
			
			bDate = newBDate;
			bRates = newBData;
			
			// Kept so saveJson writes exactly the document the current lists came from.
			json = tempJSON;

		} catch (Exception e) {
			// Error Parsing all the data so return false
			return false;
		}// Try - Catch

		return true;
	}// parseJSON


}// Class MYApplication extends Application
