/*
 * Builds list rows for both tabs from lists of string maps, one map per rate. The list tag given
 * at construction selects the branch: "list1" inflates listrow and reads cSymbol, cName, cBuying
 * and cSelling, while "list2" inflates listrow2 and reads bSymbol, bName, bPerTola and bPerGram.
 * Both branches reuse rows through a ViewHolder stored as the row's tag and color each row by its
 * Trend value. updateData only swaps the list reference, so the caller must call
 * notifyDataSetChanged afterwards for the ListView to redraw.
 */
package com.welrotor.pkForex;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Points at a list owned by MyApplication; it is replaced wholesale by updateData and never
	 * changed here.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Either "list1" or "list2"; any other value makes getView return no row.
	 */
	private String list;

	public MyAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String list) {
		this.activity = activity;
		this.data = data;
		this.list = list;
	}// Constructor

	public void updateData(ArrayList<HashMap<String, String>> tempData) {
		data = tempData; // Change Data of Adapter to show at listview
	}// updateData

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Both lists share this class but differ in layout and map keys, so the tag decides which
		// builder runs.
		if (list.equals("list1"))// Return correct list
		{
			return getView1(position, convertView, parent);
		} else if (list.equals("list2"))// Return correct list
		{
			return getView2(position, convertView, parent);
		}

		return null;

	}// getView

	public View getView1(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder;

		// ListView passes back a recycled row when it has one; only a new row pays for inflation
		// and the findViewById lookups, which are then cached in the holder.
		if (rowView == null) {
			// Init View
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listrow, null);

			viewHolder = new ViewHolder();
			viewHolder.cSymbol = (TextView) rowView.findViewById(R.id.cSymbol);
			viewHolder.cName = (TextView) rowView.findViewById(R.id.cName);
			viewHolder.cBuying = (TextView) rowView.findViewById(R.id.cBuying);
			viewHolder.cSelling = (TextView) rowView
					.findViewById(R.id.cSelling);
			viewHolder.cImage = (ImageView) rowView.findViewById(R.id.cImage);
			viewHolder.tImage = (ImageView) rowView.findViewById(R.id.tImage);

			rowView.setTag(viewHolder);

		} else {
			// Reuse View
			viewHolder = (ViewHolder) rowView.getTag();
		}// If convertView null

		viewHolder.cSymbol.setText(data.get(position).get("cSymbol"));
		viewHolder.cName.setText(data.get(position).get("cName"));
		viewHolder.cBuying.setText(data.get(position).get("cBuying"));
		viewHolder.cSelling.setText(data.get(position).get("cSelling"));

		// The flag image is found by name from the symbol lowercased, so "USD" resolves to the
		// drawable named usd; getIdentifier returns 0 when no drawable has that name.
		viewHolder.cImage.setImageResource(activity
				.getResources()
				.getIdentifier(
						data.get(position).get("cSymbol").toLowerCase(),
						"drawable", activity.getPackageName()));

		// The arrow and both text colors are set in every branch because a recycled row still
		// carries the look of the row it last showed; dropping the else branch would leave stale
		// green or red on unchanged rates.
		if (data.get(position).get("Trend").equals("1"))// Trend: 1 = up,
														// 2 = down, else
														// no change
		{
			viewHolder.tImage.setImageResource(R.drawable.up_arrow);
			viewHolder.cBuying.setTextColor(Color.GREEN);
			viewHolder.cSelling.setTextColor(Color.GREEN);
		} else if (data.get(position).get("Trend").equals("2")) {
			viewHolder.tImage.setImageResource(R.drawable.down_arrow);
			viewHolder.cBuying.setTextColor(Color.RED);
			viewHolder.cSelling.setTextColor(Color.RED);
		} else {
			viewHolder.tImage.setImageResource(R.drawable.no_change);
			viewHolder.cBuying.setTextColor(Color.WHITE);
			viewHolder.cSelling.setTextColor(Color.WHITE);
		}

		return rowView;

	}// getView1

	public View getView2(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder;

		if (rowView == null) {
			// Init View
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listrow2, null);

			viewHolder = new ViewHolder();
			viewHolder.cSymbol = (TextView) rowView.findViewById(R.id.cSymbol);
			viewHolder.cName = (TextView) rowView.findViewById(R.id.cName);
			// The per-tola and per-gram views go into the cBuying and cSelling slots, so both
			// layouts share one holder type and the same trend coloring code.
			viewHolder.cBuying = (TextView) rowView.findViewById(R.id.cPerTola);
			viewHolder.cSelling = (TextView) rowView
					.findViewById(R.id.cPerGram);
			viewHolder.cImage = (ImageView) rowView.findViewById(R.id.cImage);
			viewHolder.tImage = (ImageView) rowView.findViewById(R.id.tImage);

			rowView.setTag(viewHolder);

		} else {
			// Reuse View
			viewHolder = (ViewHolder) rowView.getTag();
		}// If convertView null

		viewHolder.cSymbol.setText(data.get(position).get("bSymbol"));
		viewHolder.cName.setText(data.get(position).get("bName"));
		viewHolder.cBuying.setText(data.get(position).get("bPerTola"));
		viewHolder.cSelling.setText(data.get(position).get("bPerGram"));

		// Same name lookup as the currency list, using the bullion symbol; for example "XAU" picks
		// the drawable named xau.
		viewHolder.cImage.setImageResource(activity
				.getResources()
				.getIdentifier(
						data.get(position).get("bSymbol").toLowerCase(),
						"drawable", activity.getPackageName()));

		if (data.get(position).get("Trend").equals("1"))// Trend: 1 = up,
														// 2 = down, else
														// no change
		{
			viewHolder.tImage.setImageResource(R.drawable.up_arrow);
			viewHolder.cBuying.setTextColor(Color.GREEN);
			viewHolder.cSelling.setTextColor(Color.GREEN);
		} else if (data.get(position).get("Trend").equals("2")) {
			viewHolder.tImage.setImageResource(R.drawable.down_arrow);
			viewHolder.cBuying.setTextColor(Color.RED);
			viewHolder.cSelling.setTextColor(Color.RED);
		} else {
			viewHolder.tImage.setImageResource(R.drawable.no_change);
			viewHolder.cBuying.setTextColor(Color.WHITE);
			viewHolder.cSelling.setTextColor(Color.WHITE);
		}

		return rowView;

	}// getView2

	/**
	 * Caches one row's child views so a recycled row needs no findViewById calls.
	 */
	static class ViewHolder {

		public TextView cBuying;
		public TextView cSelling;
		public TextView cSymbol;
		public TextView cName;
		public ImageView cImage;
		public ImageView tImage;

	}// Class ViewHolder

}// Class MyAdapter
