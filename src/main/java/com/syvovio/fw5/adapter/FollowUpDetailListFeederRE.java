/*
 * Feeds a list with one row per follow-up held on the hosting enquiry form, reading several
 * parallel lists that the form owns. getCount sizes the list from followUpModelCode. getView
 * inflates or reuses a row, caches its views in a FollowUpListItemHolderRe, copies the values at
 * the row's index and wires its image button. In edit mode a tap on that button hands the row's
 * model code back to the form's FollowupEditDialog, so the data and edits stay on the form.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.view.re.EnquiryFormRE;
import com.syvovio.fw5.view.re.R;

public class FollowUpDetailListFeederRE extends BaseAdapter {
    private Context context;
    Boolean deleteBtn = false;
    Boolean editBtn = false;
    EnquiryFormRE Enquiry;

    /**
     * The context is cast to EnquiryFormRE, so the adapter can only be built from that form and
     * any other context throws here. Of the two flags, only editButton is stored, and it sets both
     * the button's look and whether a tap opens the edit dialog.
     */
    public FollowUpDetailListFeederRE(Context context_, Boolean deleteButton,
                                      Boolean editButton) {
        Enquiry = (EnquiryFormRE) context_;
        context = context_;
        editBtn = editButton;

    }

    @Override
    public int getCount() {
        // A null code list gives an empty list. Its size also drives getView, so every other
        // follow-up list must hold at least as many entries.
        if (Enquiry.followUpModelCode != null) {
            Log.e("followUpModelCode", "followUpModelCode"
                    + Enquiry.followUpModelCode.size());
            return Enquiry.followUpModelCode.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position unchanged as both item and id, since the row data is read straight
        // from the form's lists.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowUpListItemHolderRe modelListItemHolder;
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.enq_followup_detail_list_layout_re,
                        parent, false);

                convertView.setBackgroundColor(0x30FFFF0C);

                modelListItemHolder = new FollowUpListItemHolderRe();

                modelListItemHolder.txtModelCode = (TextView) convertView
                        .findViewById(R.id.txtModelCode_List);
                modelListItemHolder.txtModelName = (TextView) convertView
                        .findViewById(R.id.txtModelName_List);
                modelListItemHolder.txtFollowedBy = (TextView) convertView
                        .findViewById(R.id.txtFollowedBy_List);
                modelListItemHolder.txtFollowUp = (TextView) convertView
                        .findViewById(R.id.txtFollowedUp_List);
                modelListItemHolder.txtFollowedDate = (TextView) convertView
                        .findViewById(R.id.txtFollowedDate_List);
                modelListItemHolder.txtRemarks = (TextView) convertView
                        .findViewById(R.id.txtFollowUpRemarks_List);
                modelListItemHolder.txtNextFollowUpActivity = (TextView) convertView
                        .findViewById(R.id.txtNextFollowUpActivity_List);
                modelListItemHolder.txtNextFollowUpDate = (TextView) convertView
                        .findViewById(R.id.txtNextFollowUpDate_List);
                modelListItemHolder.Delete = (ImageButton) convertView
                        .findViewById(R.id.ImgbtnDeleteModel);

                // The button style is set only when a row view is first inflated and reused views
                // keep it. This holds because editBtn does not change after construction.
                if (editBtn == true) {
                    modelListItemHolder.Delete
                            .setBackgroundResource(R.drawable.edit_mob);
                    modelListItemHolder.Delete.setEnabled(true);

                } else {
                    modelListItemHolder.Delete
                            .setBackgroundColor(0x30FFFF0C);
                    modelListItemHolder.Delete.setEnabled(false);

                }

                convertView.setTag(modelListItemHolder);
            } else {
                modelListItemHolder = (FollowUpListItemHolderRe) convertView
                        .getTag();
            }

            // Each field reads the same index from a different list on the form, so the lists must
            // stay aligned. If one is shorter, get throws and the catch below leaves the row
            // partly filled.
            modelListItemHolder.txtModelCode
                    .setText(Enquiry.followUpModelCode.get(position));
            modelListItemHolder.txtModelName
                    .setText(Enquiry.followUpModel.get(position));
            modelListItemHolder.txtFollowedBy
                    .setText(Enquiry.followUpBy.get(position));
            modelListItemHolder.txtFollowUp
                    .setText(Enquiry.followUpActivity.get(position));
            modelListItemHolder.txtFollowedDate
                    .setText(Enquiry.followUpDate.get(position));
            modelListItemHolder.txtNextFollowUpActivity
                    .setText(Enquiry.followUpNextActivity.get(position));
            modelListItemHolder.txtNextFollowUpDate
                    .setText(Enquiry.followUpNextDate.get(position));
            modelListItemHolder.txtRemarks
                    .setText(Enquiry.followUpRemarks.get(position));


            // The listener is replaced on every bind so it captures this call's position, not the
            // one the recycled view was first built for. The editBtn check repeats the setEnabled
            // guard.
            modelListItemHolder.Delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editBtn == true) {
                        Enquiry.FollowupEditDialog(Enquiry.followUpModelCode.get(position));
                    }

                }
            });

        } catch (Exception e) {
            // Any failure while building the row is only logged, and the possibly partly bound
            // view is still returned.
            e.printStackTrace();
        }
        return convertView;
    }
}
