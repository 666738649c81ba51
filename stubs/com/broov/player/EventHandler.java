// Stand-in for the Broov player's EventHandler: the list of the file browsers
// (au_browse, vd_browse) over the entries of a FileManager folder.
package com.broov.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EventHandler {

	private final Context context;
	private final FileManager fileManager;
	private final ArrayList<String> entries = new ArrayList<String>();
	private TableRow adapter;
	private TextView label;
	private int textColor = Color.WHITE;

	// starts with the folder the FileManager opened
	public EventHandler(Context context, FileManager manager) {
		this.context = context;
		this.fileManager = manager;
		entries.addAll(manager.listCurrentDir());
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setListAdapter(TableRow adapter) {
		this.adapter = adapter;
	}

	// the label that shows the current folder
	public void setUpdateLabel(TextView label) {
		this.label = label;
	}

	// replaces the entries with a new folder listing
	public void updateDirectory(ArrayList<String> content) {
		entries.clear();
		entries.addAll(content);
		adapter.notifyDataSetChanged();
		label.setText(fileManager.getCurrentDir());
	}

	// the entry name at a position of the list
	public String getData(int position) {
		return entries.get(position);
	}

	// one text row per entry, in the colour set by setTextColor
	public class TableRow extends ArrayAdapter<String> {

		public TableRow() {
			super(context, android.R.layout.simple_list_item_1, entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			if (view instanceof TextView)
				((TextView) view).setTextColor(textColor);
			return view;
		}
	}
}
