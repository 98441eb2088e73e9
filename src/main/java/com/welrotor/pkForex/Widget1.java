/*
 * Draws this app's home-screen widgets, but only when the broadcast action
 * com.welrotor.pkForex.MYWIDGET_UPDATE arrives in onReceive. For every instance of this provider
 * it reads the type saved for that id, then fills either the currency layout (setWidget1) or the
 * bullion layout (setWidget2) from a row map fetched through MyApplication. onUpdate builds no
 * views and only starts the app's service, and onDeleted clears each removed instance's stored
 * settings.
 */
package com.welrotor.pkForex;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.HashMap;

public class Widget1 extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIDs) {
		super.onDeleted(context, appWidgetIDs);
		for(int i = 0; i < appWidgetIDs.length; i++){
			// One deleteWidgetPrefs call per removed id; an empty array deletes nothing.
			MyApplication.getInstance().deleteWidgetPrefs(appWidgetIDs[i]);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIDs){
		super.onUpdate(context, appWidgetManager, appWidgetIDs);
		// No RemoteViews are built here, so the widgets show new data only after the
		// MYWIDGET_UPDATE action reaches onReceive.
		MyApplication.getInstance().startMyService();
	}
	
	/**
	 * The value loadWidgetID returns for this instance is passed straight to getRow, and the
	 * resulting map's keys fill the widget_1 views.
	 */
	private void setWidget1(int widgetID, Context context, AppWidgetManager widgetManager){
		RemoteViews rV = new RemoteViews(context.getPackageName(), R.layout.widget_1);
		HashMap<String, String> map_row = MyApplication.getInstance().getRow(MyApplication.getInstance().loadWidgetID(widgetID));
		// With a null row the bare layout is still pushed at the end, so the widget shows the
		// layout's own defaults.
		if(map_row != null){
			// The flag image is found by resource name: a symbol such as "USD" is looked up as
			// drawable "usd", and getIdentifier returns 0 when there is no such drawable.
			rV.setImageViewResource(R.id.cImage, context.getResources().getIdentifier(map_row.get("cSymbol").toLowerCase(), "drawable", context.getPackageName()));
			rV.setTextViewText(R.id.cSymbol, map_row.get("cSymbol"));
			rV.setTextViewText(R.id.cName, map_row.get("cName"));
			rV.setTextViewText(R.id.cSelling, map_row.get("cSelling"));
			rV.setTextViewText(R.id.cBuying, map_row.get("cBuying"));
			// Trend "1" gives an up arrow and green prices, "2" a down arrow and red, and any
			// other value the no-change image with white text.
			if(map_row.get("Trend").equals("1")) {
				rV.setImageViewResource(R.id.tImage, R.drawable.up_arrow);
				rV.setTextColor(R.id.cSelling, Color.GREEN);
				rV.setTextColor(R.id.cBuying, Color.GREEN);
			}
			else if(map_row.get("Trend").equals("2")) {
				rV.setImageViewResource(R.id.tImage, R.drawable.down_arrow);
				rV.setTextColor(R.id.cSelling, Color.RED);
				rV.setTextColor(R.id.cBuying, Color.RED);
			} 
			else {
				rV.setImageViewResource(R.id.tImage, R.drawable.no_change);
				rV.setTextColor(R.id.cSelling, Color.WHITE);
				rV.setTextColor(R.id.cBuying, Color.WHITE);
			}
		}
		widgetManager.updateAppWidget(widgetID, rV);
	}
	
	private void setWidget2(int widgetID, Context context, AppWidgetManager widgetManager){
		RemoteViews rV = new RemoteViews(context.getPackageName(), R.layout.widget_2);
		HashMap<String, String> map_row = MyApplication.getInstance().getBRow(MyApplication.getInstance().loadWidgetID(widgetID));
		if(map_row != null){
			// Uses the same name-based drawable lookup as the currency layout, keyed on bSymbol.
			rV.setImageViewResource(R.id.cImage, context.getResources().getIdentifier(map_row.get("bSymbol").toLowerCase(), "drawable", context.getPackageName()));
			rV.setTextViewText(R.id.bName, map_row.get("bName"));
			rV.setTextViewText(R.id.bPerGram, map_row.get("bPerGram"));
			rV.setTextViewText(R.id.bPerTola, map_row.get("bPerTola"));
			if(map_row.get("Trend").equals("1")) {
				rV.setImageViewResource(R.id.tImage, R.drawable.up_arrow);
				rV.setTextColor(R.id.bPerGram, Color.GREEN);
				rV.setTextColor(R.id.bPerTola, Color.GREEN);
			}
			else if(map_row.get("Trend").equals("2")) {
				rV.setImageViewResource(R.id.tImage, R.drawable.down_arrow);
				rV.setTextColor(R.id.bPerGram, Color.RED);
				rV.setTextColor(R.id.bPerTola, Color.RED);
			} 
			else {
				rV.setImageViewResource(R.id.tImage, R.drawable.no_change);
				rV.setTextColor(R.id.bPerGram, Color.WHITE);
				rV.setTextColor(R.id.bPerTola, Color.WHITE);
			}
		}
		widgetManager.updateAppWidget(widgetID, rV);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling super first lets the standard widget actions reach onUpdate, onDeleted and the
		// other callbacks above.
		super.onReceive(context, intent);
		// Only this custom action leads to a redraw; every other action stops after the super
		// call.
		if (intent.getAction().equals("com.welrotor.pkForex.MYWIDGET_UPDATE")) {
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			ComponentName CN = new ComponentName(context,Widget1.class);
			int[] appWIDs = widgetManager.getAppWidgetIds(CN);
			for(int i=0; i<appWIDs.length; i++){
				int widgetID = appWIDs[i];
				// Ids whose stored type is neither "CURRENCY" nor "BULLION" are skipped and keep
				// their current views.
				String widgetType = MyApplication.getInstance().loadWidgetType(widgetID);
				if(widgetType.equals("CURRENCY")){
					setWidget1(widgetID, context, widgetManager);
				}
				else if(widgetType.equals("BULLION")){
					setWidget2(widgetID, context, widgetManager);
				}
			}
				
		}
	}
}
