/*
 * Fetches the rates JSON on the IntentService worker thread and posts the outcome back through the
 * Messenger passed in the intent extras. getJson returns the whole response body, or an empty
 * string on any failure, and onHandleIntent turns that into a JSON_RECEIVED or INTERNET_ERROR
 * message.
 */
package com.welrotor.pkForex;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class MyIntentService extends IntentService {

	public MyIntentService() {
		super("PKForex_INTENTSERVICE");
	}// MyIntentService

	@Override
	protected void onHandleIntent(Intent intent) {

		String json = getJson();
		String MSG;

		// An empty body is treated the same as a failed connection.
		if (!json.equals("")) {
			MSG = "JSON_RECEIVED";
		} else {
			MSG = "INTERNET_ERROR";
		}

		Bundle extras = intent.getExtras();

		if (extras != null) {
			Messenger messenger = (Messenger) extras.get("MESSENGER");
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			b.putString("MSG", MSG);
			b.putString("JSON", json);
			msg.setData(b);

			try {
				// Send failures are ignored, so the result is then lost.
				messenger.send(msg);// Message to Handler
			} catch (Exception e) {
			}// Try - Catch

		}// Extras got from Intent

	}// onHandleIntent()

	private String getJson() {
		// Get JSON from web server
		String json = "";
		BufferedReader reader = null;
		try {
			URL url = new URL(
					"http://pkforex-data.example/myApps/pkForex/WebDataFetch/updateApp.php?passPhrase=YOUR_PASSPHRASE");

			URLConnection conn = url.openConnection();

			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));

			String line = "";

			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, which leaves JSON unchanged since JSON
				// treats line breaks between tokens as whitespace.
				json += line;
			}// While Lines

		} catch (Exception e) {
			// Any exception discards partial text, so the caller sees a plain failure.
			json = "";
		} finally {
			try {
				if (reader != null)
					reader.close();// Close the stream and its connection
			} catch (Exception e) {
			}
		}// Try - Catch

		return json;
	}// getJSON()

}// Class MyIntentService extends IntentService
