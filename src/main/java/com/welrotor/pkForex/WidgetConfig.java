/*
 * Configuration screen for a newly placed widget: lists currency and bullion names in an
 * expandable list and, on a tap, binds the widget to that entry. The tapped child position becomes
 * the row index that is saved with the type "CURRENCY" or "BULLION", so Widget1 can redraw the
 * instance later. It then draws the widget once with the same logic as Widget1 and returns
 * RESULT_OK carrying the widget id. Because the position is used directly as the index for getRow
 * or getBRow, the order of names in the adapter must match the order of those rows.
 */
package com.welrotor.pkForex;

import android.app.ExpandableListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.HashMap;

public class WidgetConfig extends ExpandableListActivity {

	private MyApplication myApp;
	/**
	 * Stays 0 when the launch intent has no extras, and becomes INVALID_APPWIDGET_ID when the
	 * extras lack the widget id key.
	 */
	private int widgetID;
	/**
	 * Points to this activity and is used as the Context in both setWidget methods.
	 */
	private WidgetConfig context;

	ExpandableListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_config);

		myApp = (MyApplication) getApplication();
		// Cancelled is set first, so leaving the screen without a tap reports cancellation to the
		// widget host.
		setResult(RESULT_CANCELED);
		context = this;
		mAdapter = new MyExpandableListAdapter();
		setListAdapter(mAdapter);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int grPosn, int chPosn, long id) {
		// Group 0 is the currency list and group 1 the bullion list. Returning false does not mark
		// the click as handled, though the chosen setWidget method has already finished the
		// activity.
		if (grPosn == 0)
			setWidget1(chPosn);
		if (grPosn == 1)
			setWidget2(chPosn);
		return false;
	}
	
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * Group positions fix the branch taken in onChildClick, so reordering these two entries
		 * swaps which layout and data source each list uses.
		 */
		private String[] groups = { "Currency", "Bullion" };
		/**
		 * Index i of each inner array is saved as row i, so inserting or reordering names changes
		 * which data row a widget shows.
		 */
		private String[][] children = { { "Australian Dollar", "Bahrain Dinar",
				"Canadian Dollar", "China Yuan", "Danish Krone", "Euro",
				"Hong Kong Dollar", "Indian Rupee", "Japanese Yen",
				"Kuwaiti Dinar", "Malaysian Ringgit", "NewZealand Dollar",
				"Norwegians Krone", "Omani Riyal", "Qatari Riyal",
				"Saudi Riyal", "Singapore Dollar", "Swedish Korona",
				"Swiss Franc", "Thai Bhat", "U.A.E. Dirham",
				"UK Pound Sterling", "US Dollar" },
				{ "Gold 24K", "Palladium", "Platinum", "Silver" } };

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds returning true holds only because these arrays
			// never change at runtime.
			return childPosition;
		}

		/**
		 * A new row view, 64 pixels tall with 50 pixels of left padding, is made on every call,
		 * because convertView is never reused by either getter.
		 */
		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					64);
			TextView textView = new TextView(WidgetConfig.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(50, 0, 0, 0);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView textView = getGenericView();
			textView.setText(getChild(groupPosition, childPosition).toString());
			return textView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView = getGenericView();
			textView.setText(getGroup(groupPosition).toString());
			return textView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	/**
	 * Binds the widget to currency row RowIndex, draws it once, then closes the screen through
	 * setupWidget.
	 */
	private void setWidget1(int RowIndex){
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1);
		// Saving before drawing makes later broadcast redraws in Widget1 take the "CURRENCY"
		// branch and the same row.
		myApp.saveWidgetPrefs(widgetID, RowIndex, "CURRENCY");
		HashMap<String, String> map_row = myApp.getRow(RowIndex);
		if(map_row != null){
			// Same drawable-by-symbol lookup and trend colouring as in Widget1, so a change to one
			// needs the same change in the other.
			remoteViews.setImageViewResource(R.id.cImage, context.getResources().getIdentifier(map_row.get("cSymbol").toLowerCase(), "drawable", context.getPackageName()));
			remoteViews.setTextViewText(R.id.cSymbol, map_row.get("cSymbol"));
			remoteViews.setTextViewText(R.id.cName, map_row.get("cName"));
			remoteViews.setTextViewText(R.id.cSelling, map_row.get("cSelling"));
			remoteViews.setTextViewText(R.id.cBuying, map_row.get("cBuying"));
			if(map_row.get("Trend").equals("1")) {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.up_arrow);
				remoteViews.setTextColor(R.id.cSelling, Color.GREEN);
				remoteViews.setTextColor(R.id.cBuying, Color.GREEN);
			}
			else if(map_row.get("Trend").equals("2")) {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.down_arrow);
				remoteViews.setTextColor(R.id.cSelling, Color.RED);
				remoteViews.setTextColor(R.id.cBuying, Color.RED);
			} 
			else {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.no_change);
				remoteViews.setTextColor(R.id.cSelling, Color.WHITE);
				remoteViews.setTextColor(R.id.cBuying, Color.WHITE);
			}
		}
		widgetManager.updateAppWidget(widgetID, remoteViews);
		// Called after updateAppWidget, so the widget already has its views when the host receives
		// the result.
		setupWidget();
	}
	
	private void setWidget2(int RowIndex){
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2);
		// Stored as "BULLION", so Widget1 later fetches this row through getBRow and draws the
		// widget_2 layout.
		myApp.saveWidgetPrefs(widgetID, RowIndex, "BULLION");
		HashMap<String, String> map_row = myApp.getBRow(RowIndex);
		if(map_row != null){
			remoteViews.setImageViewResource(R.id.cImage, context.getResources().getIdentifier(map_row.get("bSymbol").toLowerCase(), "drawable", context.getPackageName()));
			remoteViews.setTextViewText(R.id.bName, map_row.get("bName"));
			remoteViews.setTextViewText(R.id.bPerGram, map_row.get("bPerGram"));
			remoteViews.setTextViewText(R.id.bPerTola, map_row.get("bPerTola"));
			if(map_row.get("Trend").equals("1")) {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.up_arrow);
				remoteViews.setTextColor(R.id.bPerGram, Color.GREEN);
				remoteViews.setTextColor(R.id.bPerTola, Color.GREEN);
			}
			else if(map_row.get("Trend").equals("2")) {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.down_arrow);
				remoteViews.setTextColor(R.id.bPerGram, Color.RED);
				remoteViews.setTextColor(R.id.bPerTola, Color.RED);
			} 
			else {
				remoteViews.setImageViewResource(R.id.tImage, R.drawable.no_change);
				remoteViews.setTextColor(R.id.bPerGram, Color.WHITE);
				remoteViews.setTextColor(R.id.bPerTola, Color.WHITE);
			}
		}
		widgetManager.updateAppWidget(widgetID, remoteViews);
		setupWidget();
	}
	
	/**
	 * Returns RESULT_OK with the same widget id the host supplied, which confirms the new widget,
	 * then closes the activity.
	 */
	private void setupWidget(){
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
		setResult(RESULT_OK, resultValue);

		finish();		
	}
}
