/*
 * Backs a list of job card parts rows. Each row is inflated once and its views are cached in a
 * PartsListItemHolder tag. On every bind, the row's position indexes a set of parallel string
 * lists in the parts model. Two flags fixed at construction decide whether the row's image button
 * acts as delete, as edit, or is blank and disabled. When the hosting context is a JobCardPDIRE,
 * button clicks go to it with the row position, and each row's More button is disabled and dimmed.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.view.re.JobCardPDIRE;
import com.syvovio.fw5.view.re.R;

public class PartsDetailsFeeder extends BaseAdapter {

	Context context;
	/**
	 * When true, the row button shows the delete image and deletes on click; it takes precedence
	 * over editBtn when both are true.
	 */
	Boolean deleteBtn = false;
	Boolean editBtn = false;
	JobCardPartsModel partsModel;
	Storage storage;
	/**
	 * Set only when the context is a JobCardPDIRE and null otherwise; every use of it sits behind
	 * the same instanceof check, so it is never dereferenced while null.
	 */
	JobCardPDIRE jobCardPDIRE;

	public PartsDetailsFeeder(JobCardPartsModel partsModel, Context context,
			Boolean deleteBtn,Boolean editBtn) {
		this.context = context;
		this.deleteBtn = deleteBtn;
		this.editBtn=editBtn;
		this.partsModel = partsModel;
		storage=new Storage(context);
		if(context instanceof JobCardPDIRE)
		{
		    jobCardPDIRE=(JobCardPDIRE)context;
		}
		
	}

	@Override
	public int getCount() {
		// The row count comes from PartsName alone, so every other list read in setPartModel must
		// hold at least as many entries or binding that row fails. size() is never negative, so
		// the ternary always returns it unchanged.
		int partsModelCount = partsModel.PartsName.size();
		return partsModelCount > 0 ? partsModelCount : 0;
	}

	@Override
	public Object getItem(int itemPosition) {
		return null;
	}

	@Override
	public long getItemId(int itemId) {
		return 0;
	}

	@Override
	public View getView(final int itemId, View itemView,
			final ViewGroup groupView) {

		PartsListItemHolder partsHolder;

		// Views are looked up and the button style is applied only when a row is first inflated. A
		// recycled row keeps them, which stays correct because both flags never change after
		// construction.
		if (itemView == null) {

			itemView = LayoutInflater.from(context).inflate(
					R.layout.jobcardparts_list_layout, groupView, false);

			partsHolder = new PartsListItemHolder();

			// Get All UI Elements
			partsHolder.txtPartsCode = (TextView) itemView
					.findViewById(R.id.txtParts_Code);
			partsHolder.txtPartsName = (TextView) itemView
					.findViewById(R.id.txtParts_Name);
			partsHolder.txtUOM = (TextView) itemView
					.findViewById(R.id.txtParts_UOM);
			partsHolder.txtPartsRepairType = (TextView) itemView
					.findViewById(R.id.txtPartsRepairType);
			partsHolder.txtPartsMechanic = (TextView) itemView
					.findViewById(R.id.txtPartsMachanic);
			partsHolder.txtRequestedQty = (TextView) itemView
					.findViewById(R.id.txtRequestedQty);
			partsHolder.txtQtyIssued = (TextView) itemView
					.findViewById(R.id.txtQtyIssued);
			partsHolder.txtQtyPending = (TextView) itemView
					.findViewById(R.id.txtQtyPending);
			partsHolder.txtQtyNotIssued = (TextView) itemView
					.findViewById(R.id.txtQtyNotIssued);
			partsHolder.txtQtyReturned = (TextView) itemView
					.findViewById(R.id.txtQtyReturned);
			partsHolder.txtPartsRate = (TextView) itemView
					.findViewById(R.id.txtPartsRate);
			partsHolder.txtPartsTradeDiscount = (TextView) itemView
					.findViewById(R.id.txtPartsTradeDiscount);
			partsHolder.txtPartsAmount = (TextView) itemView
					.findViewById(R.id.txtPartsAmount);
			partsHolder.Delete = (ImageButton) itemView
					.findViewById(R.id.ImgbtnDeleteParts);
			partsHolder.More = (Button) itemView
					.findViewById(R.id.btnPartsMore_List);
			// In the JobCardPDIRE host, the More button is made unusable and faded to 30% opacity.
			if (context instanceof JobCardPDIRE) {
			    partsHolder.More.setEnabled(false);
			    partsHolder.More.setAlpha((float) 0.3);
            }
			partsHolder.txtQtyCancelled=(TextView)itemView.findViewById(R.id.txtQtyCancel);
			// The cancelled-quantity field is forced visible on every newly inflated row.
			partsHolder.txtQtyCancelled.setVisibility(View.VISIBLE);
			partsHolder.txtPartsDefectCode=(TextView)itemView.findViewById(R.id.txtParts_DefectCode);
			partsHolder.txtPartsDefectName=(TextView)itemView.findViewById(R.id.txtParts_DefectName);

			// show image based on delete Request
			if (deleteBtn) {
				partsHolder.Delete
						.setBackgroundResource(R.drawable.delete1);
				partsHolder.Delete.setEnabled(true);
			} else if (editBtn) {
				partsHolder.Delete.setBackgroundResource(R.drawable.edit_mob);
				partsHolder.Delete.setEnabled(true);
			}
			else {
				partsHolder.Delete.setBackgroundColor(Color.WHITE);
				partsHolder.Delete.setEnabled(false);
			}
			itemView.setTag(partsHolder);
		} else {
			partsHolder = (PartsListItemHolder) itemView.getTag(); // Recycling
																	// old
																	// List
		}

		// Text is rebound on every call, for fresh and recycled rows alike, because a recycled row
		// still shows the data of its previous position.
		setPartModel(partsHolder, itemId);

		// A new listener is set on each bind so it captures the current itemId; the old one would
		// act on the row the view showed before. Clicks do nothing unless the context is a
		// JobCardPDIRE.
		partsHolder.Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteBtn) {
					if (context instanceof JobCardPDIRE) {
						jobCardPDIRE.DeletePartsData(itemId);
					}
				} else if (editBtn) {
                    if (context instanceof JobCardPDIRE) {
                        jobCardPDIRE.PartsEditDailog(itemId);
                    }
                    
                }

			}
		});

		notifyDataSetChanged();
		return itemView;

	}

	// Bind ListView Items
	private void setPartModel(PartsListItemHolder partsHolder, int itemId) {

		// Each field comes from the list of the matching name at index itemId. For example,
		// position 2 shows PartCode.get(2), PartsName.get(2) and so on, so all sixteen lists must
		// stay aligned by index.
		partsHolder.txtPartsCode.setText(partsModel.PartCode.get(itemId));
		partsHolder.txtPartsName.setText(partsModel.PartsName.get(itemId));
		partsHolder.txtUOM.setText(partsModel.PartsUOM.get(itemId));
		partsHolder.txtPartsRepairType.setText(partsModel.PartsRepairType.get(itemId));
		partsHolder.txtPartsMechanic.setText(partsModel.PartsMechanic.get(itemId));
		partsHolder.txtRequestedQty.setText(partsModel.RequestedQty.get(itemId));
		partsHolder.txtQtyIssued.setText(partsModel.QtyIssued.get(itemId));
		partsHolder.txtQtyPending.setText(partsModel.QtyPending.get(itemId));
		partsHolder.txtQtyNotIssued.setText(partsModel.QtyNotIssued.get(itemId));
		partsHolder.txtQtyReturned.setText(partsModel.QtyReturned.get(itemId));
		partsHolder.txtPartsRate.setText(partsModel.PartsRate.get(itemId));
		partsHolder.txtPartsTradeDiscount.setText(partsModel.PartsTradeDiscount.get(itemId));
		partsHolder.txtPartsAmount.setText(partsModel.PartsAmount.get(itemId));
		partsHolder.txtQtyCancelled.setText(partsModel.PartsQtyCancel.get(itemId));
		partsHolder.txtPartsDefectCode.setText(partsModel.PartDefectCode.get(itemId));
		partsHolder.txtPartsDefectName.setText(partsModel.PartDefectName.get(itemId));
		
	}
}
