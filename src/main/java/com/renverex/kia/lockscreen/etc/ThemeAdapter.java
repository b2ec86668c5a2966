/*
 * Feeds the inventory grid: one cell per ThemeItem in the shared list, then a final cell whose
 * title is the inven_more string. Cells are recycled, so every field of a reused view is set again
 * on each bind. The marked cell depends on the package set with setSelectedTheme, and each cell's
 * tap passes its position back to the activity.
 */
package com.renverex.kia.lockscreen.etc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.InvenActivity;
import com.renverex.kia.lockscreen.launcher.R;

import java.util.ArrayList;

/**
 * The inventory's grid: one cell per theme, then one cell for the store. The theme whose package
 * is the selected one is marked; a tap opens the cell through InvenActivity.openTheme.
 */
public final class ThemeAdapter extends BaseAdapter {
	private final InvenActivity activity;
	/**
	 * Holds ThemeItem objects; it is read, not copied, so changes to the caller's list show after
	 * the grid refreshes.
	 */
	private final ArrayList themes;
	/**
	 * Null marks no cell.
	 */
	private String selectedTheme;

	public ThemeAdapter(InvenActivity activity, ArrayList themes) {
		this.activity = activity;
		this.themes = themes;
	}

	public void setSelectedTheme(String packageName) {
		selectedTheme = packageName;
	}

	@Override
	public int getCount() {
		// One more than the themes, so an empty list still shows the store cell.
		return themes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The last position, equal to themes.size(), has no theme and gives null.
		return position < themes.size() ? themes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so the lines below must overwrite everything the
		// previous cell set.
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.inven_item, parent, false);
		ThemeItem theme = (ThemeItem) getItem(position);
		ImageView thumbnail = (ImageView) view.findViewById(R.id.iv_theme_thumb);
		// Clearing the image when there is no resource stops a recycled view from showing the
		// thumbnail of its old cell.
		if (theme != null && theme.thumbnailRes != 0)
			thumbnail.setImageResource(theme.thumbnailRes);
		else
			thumbnail.setImageDrawable(null);
		((TextView) view.findViewById(R.id.tv_theme_title)).setText(theme != null ? theme.title : activity.getString(R.string.inven_more));
		// equals(null) is false, so with no selected package no cell is marked; INVISIBLE keeps
		// the mark's space in the layout.
		view.findViewById(R.id.tv_theme_selected).setVisibility(
				theme != null && theme.packageName.equals(selectedTheme) ? View.VISIBLE : View.INVISIBLE);
		// A new listener on each bind, since a recycled view would otherwise keep its old cell's
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the store cell the position equals the number of themes.
				activity.openTheme(position);
			}
		});
		return view;
	}
}
