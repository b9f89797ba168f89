/*
 * Renders a job card checklist where each row offers three choices kept in parallel lists in the
 * model: OK, NeedAttention and NeedIMAttention. Checking one box sets its flag, clears the other
 * two in the model and on screen, and posts the change with the row's GUID through
 * EntityActionAsync. Unchecking a box only clears its own flag and posts "false". Because a
 * listener's setChecked(false) on a sibling box fires that sibling's listener, one click can post
 * several updates.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.model.JobCardCheckListModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.view.re.JobCardPDIRE;
import com.syvovio.fw5.view.re.JobCardRE;
import com.syvovio.fw5.view.re.R;
import com.syvovio.fw5.view.re.SpinnerDialog;

import java.util.ArrayList;

public class ChecklistDetailsFeeder extends BaseAdapter{

	ChecklistItemHolder checklistItemHolder;
	ArrayList<String> Name = new ArrayList<String>();
	ArrayList<String> ID = new ArrayList<String>();
	int positionclick = 0;
	/**
	 * Holds the position of the row built most recently; every listener passes this shared value,
	 * not its own position, to EntityActionAsync.
	 */
	int positionView = 0;

	private SpinnerDialog spinnerDialog;
	Context contxt;
	JobCardCheckListModel jobCardCheckListSaveModel;
	JobCardRE jobCardRE;
	JobCardPDIRE jobCardPDIRE;
	ObjectsHolder holder;
	LayoutInflater inflater;
	public ChecklistDetailsFeeder(Context context,JobCardCheckListModel jobCardCheckListSaveModel,ObjectsHolder holder) {
		this.jobCardCheckListSaveModel = jobCardCheckListSaveModel;
		contxt = context;
		this.holder = holder;
		 spinnerDialog = new SpinnerDialog(contxt);
		 // The context is the job card or the PDI job card that shows the checklist.
		 if (context instanceof JobCardRE) jobCardRE = (JobCardRE) context; else jobCardPDIRE = (JobCardPDIRE) context;
		 inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		// The row count comes from the name list; the OK, NeedAttention, NeedIMAttention and GUID
		// lists are read with the same index.
		return jobCardCheckListSaveModel.getCheckListName().size()>0?jobCardCheckListSaveModel.getCheckListName().size():0;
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
		
		 View row = null;
		// A new row is inflated on every call, ignoring convertView, so each row gets fresh
		// checkboxes with no listener left over from another position.
		row = inflater.inflate(R.layout.jobcardchecklist_layout, parent, false);
		final ChecklistItemHolder checklistItemHolder = new ChecklistItemHolder();
		// The field keeps only the holder of the last row built; each listener uses the final
		// local copy instead.
		this.checklistItemHolder = checklistItemHolder;
		checklistItemHolder.txtChecklistName = (TextView) row.findViewById(R.id.txtCheckList_Name);
		checklistItemHolder.txtCheckList_SNo = (TextView) row.findViewById(R.id.txtCheckList_SNo);
		checklistItemHolder.checkBoxChecklist = (CheckBox) row.findViewById(R.id.checkBox_CheckList_OK);
		checklistItemHolder.checkBoxChecklist_NeedAttention = (CheckBox) row.findViewById(R.id.checkBox_CheckList_NeedAttention);
		checklistItemHolder.checkBoxChecklist_NeedImmediateAttention = (CheckBox) row.findViewById(R.id.checkBox_CheckList_NeedImmediateAttention);
		
		row.setTag(checklistItemHolder);
		
		checklistItemHolder.txtChecklistName.setText(jobCardCheckListSaveModel.CheckListName.get(position));
		positionView = position;
		// Each flag defaults to false, so a row whose state lists are shorter than the name list
		// shows unchecked boxes.
		Boolean chk = false,chk2 = false,chk3 = false;
		try{
			chk = jobCardCheckListSaveModel.OK.get(position);
			chk2 = jobCardCheckListSaveModel.NeedAttention.get(position);
			chk3 = jobCardCheckListSaveModel.NeedIMAttention.get(position);
		}catch(Exception e){
			Log.e("Error checklist", e.getMessage()+"ErrorError");
		}
		// The boxes are set before any listener is attached, so showing the saved state sends no
		// update.
		checklistItemHolder.checkBoxChecklist.setChecked(chk);
		checklistItemHolder.checkBoxChecklist_NeedAttention.setChecked(chk2);
		checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setChecked(chk3);	
	
		checklistItemHolder.checkBoxChecklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					
					// All three flags are written before the request, keeping at most one choice
					// true for this row.
					jobCardCheckListSaveModel.OK.set(position, true);
					jobCardCheckListSaveModel.NeedAttention.set(position, false);
					jobCardCheckListSaveModel.NeedIMAttention.set(position, false);
					
					// Each of these calls fires the sibling's listener when the box was checked,
					// so its "false" branch clears that flag again and posts its own update.
					checklistItemHolder.checkBoxChecklist_NeedAttention.setChecked(false);
					checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setChecked(false);
					
					// The arguments include the value as a string, the property name, the entity
					// set and entity names, and the row's GUID.
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt, 0,"true", "OK", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
					// Both flags were set false above, so these calls reapply the model state and
					// leave the boxes unchecked.
					checklistItemHolder.checkBoxChecklist_NeedAttention.setChecked(jobCardCheckListSaveModel.NeedAttention.get(position));
					checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setChecked(jobCardCheckListSaveModel.NeedIMAttention.get(position));
				}else{
					// Only the OK flag changes here, which can leave all three choices false.
					jobCardCheckListSaveModel.OK.set(position, false);
					
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt,0, "false", "OK", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
				}
				
			}
		});
		
		checklistItemHolder.checkBoxChecklist_NeedAttention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					
					jobCardCheckListSaveModel.NeedAttention.set(position, true);
					jobCardCheckListSaveModel.OK.set(position, false);
					jobCardCheckListSaveModel.NeedIMAttention.set(position, false);
					
					checklistItemHolder.checkBoxChecklist.setChecked(false);
					checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setChecked(false);
					
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt,0, "true", "NeedAttention", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
					// These reapply the model flags, which are false at this point, to the OK and
					// NeedIMAttention boxes.
					checklistItemHolder.checkBoxChecklist.setChecked(jobCardCheckListSaveModel.OK.get(position));
					checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setChecked(jobCardCheckListSaveModel.NeedIMAttention.get(position));
					
				}else{
					jobCardCheckListSaveModel.NeedAttention.set(position, false);
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt, 0, "false", "NeedAttention", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
				}
				
			}
		});
		
		checklistItemHolder.checkBoxChecklist_NeedImmediateAttention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					
					jobCardCheckListSaveModel.NeedIMAttention.set(position, true);
					jobCardCheckListSaveModel.OK.set(position, false);
					jobCardCheckListSaveModel.NeedAttention.set(position, false);
					
					checklistItemHolder.checkBoxChecklist.setChecked(false);
					checklistItemHolder.checkBoxChecklist_NeedAttention.setChecked(false);
					
					// In this branch String.valueOf(isChecked) is "true" and in the else branch
					// "false", the same strings the other two listeners pass.
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt, 0, String.valueOf(isChecked), "NeedIMAttention", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
					checklistItemHolder.checkBoxChecklist.setChecked(jobCardCheckListSaveModel.OK.get(position));
					checklistItemHolder.checkBoxChecklist_NeedAttention.setChecked(jobCardCheckListSaveModel.NeedAttention.get(position));
				}else{
					jobCardCheckListSaveModel.NeedIMAttention.set(position, false);
					new EntityActionAsync(ChecklistDetailsFeeder.this,contxt, 0, String.valueOf(isChecked), "NeedIMAttention", "ServiceVirtualCheckListPostings", "SetProperty", "ServiceVirtualCheckListPosting", true, false, jobCardCheckListSaveModel.GUID.get(position), positionView).execute();
				}
				
			}
		});
		
	

		return row;
	}

	
	
	/**
	 * Groups the views of one row; the instance is stored as the row's tag.
	 */
	class ChecklistItemHolder {
		CheckBox checkBoxChecklist, checkBoxChecklist_NeedAttention,checkBoxChecklist_NeedImmediateAttention;
		Button checklistObservation;
		EditText edttxt_remarks;
		TextView txtChecklistName,txtCheckList_SNo;
	}

}
