/*
 * Lists previous follow-up texts, one string per row, read straight from the FollowUps activity's
 * previousFollowUpList. Each row has one image button. In delete mode it removes that entry
 * through the activity, but it refuses to remove the last remaining entry and shows a validation
 * dialog instead.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.view.re.FollowUps;
import com.syvovio.fw5.view.re.R;

public class PreviousFollowUpListFeeder extends BaseAdapter
{

	private Context context = null;
	Boolean deleteBtn = false;
	FollowUps FollowUp = null;

	public PreviousFollowUpListFeeder(Context context, Boolean deleteButton)
	{
		// The context must be a FollowUps activity; any other context makes this cast throw
		// ClassCastException at construction.
		this.FollowUp = (FollowUps) context;
		this.context = context;
		this.deleteBtn = deleteButton;

	}

	@Override
	public int getCount()
	{

		// A null list counts as empty, so the list then shows no rows; the size is logged on every
		// call.
		int size = FollowUp.previousFollowUpList != null ? FollowUp.previousFollowUpList.size() : 0;
		Log.e("previousFollowUpList", "previousFollowUpList size " + size);
		return size;
	}

	@Override
	public Object getItem(int itemPosition)
	{
		return itemPosition;
	}

	@Override
	public long getItemId(int itemId)
	{
		return itemId;
	}

	@Override
	public View getView(final int itemId, View itemView, final ViewGroup groupView)
	{

		// Any exception while inflating or binding is printed and rethrown, so no null or
		// partly bound row view is handed back to the list.
		try
		{
			PreviousFollowUpListItemHolder previousFollowUpHolder;

			if (itemView == null)
			{
				itemView = LayoutInflater.from(context).inflate(R.layout.previous_followup_list_layout, groupView,
						false);

				previousFollowUpHolder = new PreviousFollowUpListItemHolder();

				previousFollowUpHolder.txtPreviousFollowUp = (TextView) itemView
						.findViewById(R.id.txtPreviousFollowUp_List);
				previousFollowUpHolder.Edit = (ImageButton) itemView.findViewById(R.id.ImgbtnEditFollowUp);

				// Show Image Based On Delete Request

				if (deleteBtn)
				{
					// In delete mode the button shows the delete image; otherwise it is white and
					// disabled. Because deleteBtn is fixed, this style is set only at inflation.
					previousFollowUpHolder.Edit.setBackgroundResource(R.drawable.delete1);
					previousFollowUpHolder.Edit.setEnabled(true);
				} else
				{
					previousFollowUpHolder.Edit.setBackgroundColor(Color.WHITE);
					previousFollowUpHolder.Edit.setEnabled(false);

				}
				itemView.setTag(previousFollowUpHolder);
			} else
			{
				previousFollowUpHolder = (PreviousFollowUpListItemHolder) itemView.getTag();// Recycling
																							// old
																							// List
			}

			// Rebound on every call so that a recycled row shows the text for its new position.
			previousFollowUpHolder.txtPreviousFollowUp.setText(FollowUp.previousFollowUpList.get(itemId));

			previousFollowUpHolder.Edit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (deleteBtn)
					{
						// At least one follow-up entry must remain. With a size of 1 the click
						// only shows a dialog; with 2 or more, the entry at this row's position is
						// deleted.
						if (FollowUp.previousFollowUpList.size() > 1)
						{
							FollowUp.DeleteFollowUpEntry(itemId);
						} else
						{
							ApplicationUtils.ShowDailog(context, "Validation", "You cannot delete single followUp entry",
									0);

						}
					}
				}
			});
		} catch (Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return itemView;

	}

}
