/*
 * Feeds the navigation drawer list from DrawerData. getCount and getItem read its lazily built
 * static lists, and getView inflates or reuses a row, writes the title and picks an icon by
 * position. Positions 7 and 10 become separator rows. Row positions must stay in step with the
 * order DrawerData.init adds its entries.
 */
package com.obvidex.filemanager.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvidex.filemanager.R;
import com.obvidex.filemanager.appdata.DrawerData;
import com.obvidex.filemanager.holders.DrawerHolder;

public class DrawerAdapter extends BaseAdapter {
	/*
	 * Data
	 */
	private LayoutInflater inflater;
	
	public DrawerAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	@Override
	public int getCount() {
		// The count comes from the path list, which init fills with the same 13 entries as the
		// title list.
		return DrawerData.getSize(inflater.getContext());
	}

	@Override
	public Object getItem(int position) {
		return DrawerData.getTitle(inflater.getContext(), position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		DrawerHolder holder;
		
		if (v == null) {
			v = inflater.inflate(R.layout.layout_drawer_root_item, parent, false);
			holder = new DrawerHolder();
			holder.tvItemTitle = (TextView)v.findViewById(R.id.lbl_drawer_item_title);
			holder.vSeparator = v.findViewById(R.id.lbl_drawer_separator);
			v.setTag(holder);
		} else {
			holder = (DrawerHolder)v.getTag();
		}
		
		holder.tvItemTitle.setText((String)getItem(pos));
		// Positions 8, 9, 11 and 12 are the starred, recent, settings and feedback entries in
		// DrawerData, so adding an entry there shifts these icons.
		if (pos == 8)
			holder.tvItemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_starred, 0, 0, 0);
		else if (pos == 9)
			holder.tvItemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_recent, 0, 0, 0);
		else if (pos == 11)
			holder.tvItemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_settings, 0, 0, 0);
		else if (pos == 12)
			holder.tvItemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_info, 0, 0, 0);
		else
			holder.tvItemTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_folder, 0, 0, 0);
		
		// positions 7 and 10 are separators
		if (pos == 7 || pos == 10) {
			// Both views are set on every call because a recycled row may have been the other kind
			// before.
			holder.tvItemTitle.setVisibility(View.GONE);
			holder.vSeparator.setVisibility(View.VISIBLE);
		} else {
			holder.tvItemTitle.setVisibility(View.VISIBLE);
			holder.vSeparator.setVisibility(View.GONE);
		}
		return v;
	}

}
