/*
 * Shows one row per complaint from the parallel lists in JobCardComplaintModel, reusing rows
 * through a holder stored in each view's tag. A single image button per row acts as delete, edit
 * or disabled, chosen by the constructor flags. The click is passed with the row position back to
 * the hosting job card screen (JobCardRE or JobCardPDIRE), which performs the delete or opens the
 * edit dialog.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.view.re.JobCardPDIRE;
import com.syvovio.fw5.view.re.JobCardRE;
import com.syvovio.fw5.view.re.R;

public class ComplaintDetailsFeeder extends BaseAdapter {
	
	Context context;
	Storage storage;
	/**
	 * Set only in the constructor; when both are true, delete takes precedence over edit in both
	 * the icon and the click.
	 */
	Boolean deleteBtn = false,editBtn = false;
	JobCardComplaintModel complaintModel;
	JobCardRE jobCardRE;
	JobCardPDIRE jobCardPDIRE;
	public ComplaintDetailsFeeder(JobCardComplaintModel complaintModel, Context context, Boolean deleteBtn, Boolean editBtn) {
		this.context = context;
		this.storage = new Storage(context);
		this.deleteBtn = deleteBtn;
		this.editBtn = editBtn;
		this.complaintModel = complaintModel;
		// If the context is neither screen type, both fields stay null and the button's click does
		// nothing.
		if(context instanceof JobCardRE){
			jobCardRE = (JobCardRE)context;
		}else if(context instanceof JobCardPDIRE){
			jobCardPDIRE = (JobCardPDIRE)context;
		}
	}

	@Override
	public int getCount() {
		
		// The count comes from CustomerVoice, so the other five lists must be at least as long or
		// getView throws.
		return complaintModel.CustomerVoice.size()>0?complaintModel.CustomerVoice.size():0;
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
		
		ComplaintListItemHolder complaintListItemHolder;
		
		if(convertView == null){
			convertView=LayoutInflater.from(context).inflate(R.layout.jobcardcomplaint_list_layout, parent, false);
			complaintListItemHolder = new ComplaintListItemHolder();
			
			complaintListItemHolder.txtCustomerVoice = (TextView)convertView.findViewById(R.id.txtCustomer_Voice);
			complaintListItemHolder.txtOtherComplaint = (TextView)convertView.findViewById(R.id.txtOther_Complaint);
			complaintListItemHolder.txtObservation = (TextView)convertView.findViewById(R.id.txtObservation);
			complaintListItemHolder.txtOtherObservation = (TextView)convertView.findViewById(R.id.txtOther_Observation);
			complaintListItemHolder.txtActionTaken = (TextView)convertView.findViewById(R.id.txtActionTaken);
			complaintListItemHolder.txtServiceEngRemarks = (TextView)convertView.findViewById(R.id.txtServiceEngRemarks);
			complaintListItemHolder.Delete = (ImageButton) convertView.findViewById(R.id.ImgbtnDeleteComplaint);
			// The button mode is applied only when a row is first inflated; this holds because the
			// flags are not changed afterwards in this class.
			if(deleteBtn){
				complaintListItemHolder.Delete.setBackgroundResource(R.drawable.delete1);
				complaintListItemHolder.Delete.setEnabled(true);
			}else if(editBtn){
				complaintListItemHolder.Delete.setBackgroundResource(R.drawable.edit_mob);
				complaintListItemHolder.Delete.setEnabled(true);
			}else{
				complaintListItemHolder.Delete.setBackgroundColor(Color.WHITE);
				complaintListItemHolder.Delete.setEnabled(false);
			}
			convertView.setTag(complaintListItemHolder);
		}else{
			// A recycled row brings its holder, so the view lookups above run once per inflated
			// row.
			complaintListItemHolder = (ComplaintListItemHolder)convertView.getTag();
		}
		
		complaintListItemHolder.txtCustomerVoice.setText(complaintModel.CustomerVoice.get(position));
		complaintListItemHolder.txtOtherComplaint.setText(complaintModel.OtherComplaint.get(position));
		complaintListItemHolder.txtObservation.setText(complaintModel.Observation.get(position));
		complaintListItemHolder.txtOtherObservation.setText(complaintModel.OtherObservation.get(position));
		complaintListItemHolder.txtActionTaken.setText(complaintModel.ActionTaken.get(position));
		complaintListItemHolder.txtServiceEngRemarks.setText(complaintModel.ServiceEngRemarks.get(position));
		
		// The listener is replaced on every call so that a recycled row reports its current
		// position, not the one it was first built for.
		complaintListItemHolder.Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The host screen gets the list position, which matches the index into the
				// complaint lists.
				if(deleteBtn){
					
					if(context instanceof JobCardRE){
						jobCardRE.DeleteComplaintData(position);
					}else if(context instanceof JobCardPDIRE){
						jobCardPDIRE.DeleteComplaintData(position);
					}
					
				}else if(editBtn){
					
					if(context instanceof JobCardRE){
						jobCardRE.EditComplaintDailog(position);
					}else if(context instanceof JobCardPDIRE){
						jobCardPDIRE.EditComplaintDailog(position);
					}
				}
				
			}
		});
		
		return convertView;
	}

}
