/*
 * Shows one column of a named table from an ObjectsHolder as a plain text list. The constructor
 * resolves the table and its tag-name index by table name. getView finds the column named nodeName
 * by tag index and writes that node's value into a single styled TextView. Each time a row is
 * bound, it also reports the row's position, ID column value and shown value to an optional
 * listener.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.fw5.model.Node;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.model.ViewHolder;
import com.syvovio.fw5.view.re.R;

public class GeneralAdapter extends BaseAdapter {
	Context context;
	public Table table;
	String nodeName = "";
	TagNames tagNames;
	private GeneralAdapterListener listener;
	public GeneralAdapter(String tablename, Context context, String nodeName,
			ObjectsHolder holder) {

		this.context = context;
		this.nodeName = nodeName;
		tagNames = holder.getTagNames(tablename);
		table = holder.getTable(tablename);

	}

	@Override
	public int getCount() {
		// A negative row count is clamped to 0.
		int a = table.getRowCount();
		if (a > 0) {
			return a;
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_textstyle, null);
				holder.mTv = (TextView) convertView.findViewById(R.id.text1);
				holder.mTv.setTextColor(Color.BLACK);
				holder.mTv.setTypeface(null, Typeface.NORMAL);
				holder.mTv.setTextSize(16.0f);
				holder.mTv.setPadding(5, 10, 0, 5);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			int nodePos = tagNames.getTagIndex(nodeName);
			Node node = table.getRow(position).getNode(nodePos);
			holder.mTv.setText(node.getNodeValue());
			// The listener fires on every bind, including when a row scrolls back into view, not
			// only on a tap.
			extractValues(position, node);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Reads the row's node under the ID tag and passes it along with the shown name. With no
	 * listener set nothing is reported, so it must be set before the list is drawn for early rows
	 * to be seen.
	 */
	private void extractValues(int position, Node nameNode) {
		int idPos = tagNames.getTagIndex("ID");
		Node idNode = table.getRow(position).getNode(idPos);
		if (listener != null) {
			listener.getItemDetails(position, idNode.getNodeValue(),
					nameNode.getNodeValue());
		}
	}

	public interface GeneralAdapterListener {
		public void getItemDetails(int pos, String id, String name);
	}

	public void setGeneralAdapterListener(GeneralAdapterListener adapterListener) {
		listener = adapterListener;
	}

}
