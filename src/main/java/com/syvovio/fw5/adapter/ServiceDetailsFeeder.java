/*
 * Feeds a list of job-card service lines, reading each row's fields by position from parallel
 * lists in a JobCardServiceModel. A row view is inflated once and its children are cached in a
 * ServiceListItemHolder stored in the view tag, so button styling and hidden fields are set up
 * only at inflation. Later calls only rebind text and click listeners. The host Context decides
 * behaviour: under JobCardPDIRE the action button forwards deletes or edits to it and More is
 * dimmed and disabled, while under JobCardRE the More button asks it to show details. The delete
 * and edit flags, fixed at construction, choose whether the action button deletes, edits or does
 * nothing, with delete taking priority.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.view.re.JobCardPDIRE;
import com.syvovio.fw5.view.re.JobCardRE;
import com.syvovio.fw5.view.re.R;

public class ServiceDetailsFeeder extends BaseAdapter {
	Context context;
	JobCardServiceModel serviceModel;
	JobCardRE jobCardRE;

	/**
	 * When both flags are true, delete wins. When neither is true, the action button is plain
	 * white and disabled.
	 */
	Boolean deleteBtn = false;
	Boolean editBtn = false;
	Storage storage;
	/**
	 * Only the field matching the context's runtime type is assigned; the other stays null, and
	 * each click handler checks the context type before using one.
	 */
	JobCardPDIRE jobCardPDIRE;

	public ServiceDetailsFeeder(JobCardServiceModel serviceModel,
			Context cntx, Boolean deletButton, Boolean editButton) {

		this.context = cntx;
		this.deleteBtn = deletButton;
		this.editBtn = editButton;
		this.serviceModel = serviceModel;
		storage = new Storage(context);

		if (context instanceof JobCardRE) {
			jobCardRE = (JobCardRE) context;
		} else if (context instanceof JobCardPDIRE) {
			jobCardPDIRE = (JobCardPDIRE) context;
		}

	}

	@Override
	public int getCount() {
		int count;
		// The count follows ServiceName alone, so every other list in the model must be at least
		// as long. Otherwise a get call in getView throws, and the catch there logs it.
		count = serviceModel.ServiceName.size();
		if (count > 0) {

		} else {
			count = 0;
		}

		return count;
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
	public View getView(final int position, View view, ViewGroup parent) {

		try {
			ServiceListItemHolder serviceListItemHolder;

			// This setup runs only for newly inflated views, and a recycled view keeps what it got
			// here. That stays correct because deleteBtn, editBtn and the context do not change
			// after construction.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.jobcardservice_list_layout, parent, false);
				serviceListItemHolder = new ServiceListItemHolder();
				serviceListItemHolder.txtServiceCode = (TextView) view
						.findViewById(R.id.txtServiceCode);
				serviceListItemHolder.txtServiceName = (TextView) view
						.findViewById(R.id.txtServiceName);
				serviceListItemHolder.txtRepairType = (TextView) view
						.findViewById(R.id.txtRepairType);
				serviceListItemHolder.txtRate = (TextView) view
						.findViewById(R.id.txtRate);
				serviceListItemHolder.txtTradeDiscount = (TextView) view
						.findViewById(R.id.txtTradeDiscount);
				serviceListItemHolder.txtAmount = (TextView) view
						.findViewById(R.id.txtAmount);
				serviceListItemHolder.txtMechanic = (TextView) view
						.findViewById(R.id.txtMechanic);
				serviceListItemHolder.txtStatus = (TextView) view
						.findViewById(R.id.txtStatus);
				serviceListItemHolder.Delete = (ImageButton) view
						.findViewById(R.id.ImgbtnDelete);
				serviceListItemHolder.More = (Button) view
						.findViewById(R.id.btnServiceMore_List);

			
				// Under JobCardPDIRE, More is disabled and drawn at 30% opacity; its click handler
				// only acts for JobCardRE anyway.
				if (context instanceof JobCardPDIRE) {
					serviceListItemHolder.More.setEnabled(false);
					serviceListItemHolder.More.setAlpha((float) 0.3);
				}

				serviceListItemHolder.txtTechComplaintObservation = (TextView) view
						.findViewById(R.id.txtTechComplaintObservation);
				// The observation and trade-discount fields are still filled on every bind but
				// stay hidden from inflation on.
				serviceListItemHolder.txtTechComplaintObservation
						.setVisibility(View.GONE);
				serviceListItemHolder.txtStartTime = (TextView) view
						.findViewById(R.id.txtStartTime);
				serviceListItemHolder.txtTradeDiscount.setVisibility(View.GONE);
				serviceListItemHolder.txtEndTime = (TextView) view
						.findViewById(R.id.txtEndTime);

				if (deleteBtn) {
					serviceListItemHolder.Delete
							.setBackgroundResource(R.drawable.delete1);
					serviceListItemHolder.Delete.setEnabled(true);

				} else if (editBtn) {
					serviceListItemHolder.Delete
							.setBackgroundResource(R.drawable.edit_mob);
					serviceListItemHolder.Delete.setEnabled(true);
				} else {
					serviceListItemHolder.Delete
							.setBackgroundColor(Color.WHITE);
					serviceListItemHolder.Delete.setEnabled(false);
				}

				view.setTag(serviceListItemHolder);

			} else {
				serviceListItemHolder = (ServiceListItemHolder) view.getTag();
			}

			// Text is rebound on every call, recycled views included, so a reused row never shows
			// a previous position's data.
			serviceListItemHolder.txtServiceCode
					.setText(serviceModel.ServiceCode.get(position));
			serviceListItemHolder.txtServiceName
					.setText(serviceModel.ServiceName.get(position));
			serviceListItemHolder.txtRepairType
					.setText(serviceModel.RepairType.get(position));
			serviceListItemHolder.txtRate
					.setText(serviceModel.Rate.get(position));
			serviceListItemHolder.txtTradeDiscount
					.setText(serviceModel.ServiceDiscount.get(position));
			serviceListItemHolder.txtAmount
					.setText(serviceModel.ServiceAmount.get(position));
			serviceListItemHolder.txtMechanic
					.setText(serviceModel.Mechanic.get(position));
			serviceListItemHolder.txtStatus.setText(serviceModel.Status
					.get(position));

			serviceListItemHolder.txtTechComplaintObservation
					.setText(serviceModel.ServiceTechComplaintObservation
							.get(position));
			serviceListItemHolder.txtStartTime
					.setText(serviceModel.StartTime.get(position));
			serviceListItemHolder.txtEndTime.setText(serviceModel.EndTime
					.get(position));

			// Listeners are replaced on each bind so the captured position always matches the row
			// currently displayed.
			serviceListItemHolder.Delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (deleteBtn) {
						// Completed lines cannot be deleted. The comparison ignores case, so
						// "COMPLETED" also blocks deletion and brings up the validation dialog
						// instead.
						if (!serviceModel.Status.get(position)
								.equalsIgnoreCase("Completed")) {
							if (context instanceof JobCardRE) {

							} else if (context instanceof JobCardPDIRE) {
								jobCardPDIRE.DeleteServiceData(position);
							}
						} else {
							ApplicationUtils.ShowDailog(context, "Validation",
									"You cannot delete line since it is completed.",
									0);
						}
					} else if (editBtn) {
						if (context instanceof JobCardRE) {
						} else if (context instanceof JobCardPDIRE) {
							jobCardPDIRE.EditServiceDailog(position);
						}

					}

				}

			});

			// Only a JobCardRE context reacts to More, receiving the row's service code, for
			// example the value at ServiceCode index 2 for the third row.
			serviceListItemHolder.More.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (context instanceof JobCardRE) {
						jobCardRE
								.showMoreDetail(serviceModel.ServiceCode
										.get(position));
					}
				}

			});

		} catch (Exception e) {
			// Any failure while inflating or binding is logged, and the view is returned in
			// whatever state it reached.
			Log.e("Error ServiceDetailsFeeder", e.getStackTrace().toString());
		}

		return view;

	}
}
