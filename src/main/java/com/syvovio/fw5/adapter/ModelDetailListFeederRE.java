/*
 * Lists the models selected on either an enquiry form or a booking form, reading parallel lists
 * owned by whichever form created the adapter. The constructor records the form under its type,
 * and getCount and getView pick their branch by checking the context's type again. Each row shows
 * code, name, quantity, rate and on-road price, with discount fields shown for bookings and the
 * top-preference box and TDM field shown for enquiries. The row's image button deletes or edits
 * the model through the form, and its More button asks the form to show that model's detail.
 */
package com.syvovio.fw5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.view.re.BookingFormRE;
import com.syvovio.fw5.view.re.EnquiryFormRE;
import com.syvovio.fw5.view.re.R;

public class ModelDetailListFeederRE extends BaseAdapter {
	private Context context;
	Boolean deleteBtn = false;
	Boolean editBtn = false;
	EnquiryFormRE Enquiry;
	BookingFormRE Booking;

	/**
	 * Any other context leaves both form fields null; getCount then returns 0 and getView binds no
	 * data.
	 */
	public ModelDetailListFeederRE(Context context_, Boolean deleteButton,
			Boolean editButton) {
		if (context_ instanceof EnquiryFormRE) {
			Enquiry = (EnquiryFormRE) context_;

		} else if (context_ instanceof BookingFormRE) {
			Booking = (BookingFormRE) context_;
		}

		context = context_;
		deleteBtn = deleteButton;
		editBtn = editButton;

	}

	@Override
	public int getCount() {
		if (context instanceof EnquiryFormRE) {
			// The row count comes from selectedModelsName, so every other list read in getView
			// must be at least as long.
			return Enquiry.selectedModelsName.size();
		} else if (context instanceof BookingFormRE) {
			return Booking.selectedModelsName.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ModelListItemHolderRe modelListItemHolder;
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.enq_model_detail_list_layout_re,
						parent, false);

				modelListItemHolder = new ModelListItemHolderRe();
				modelListItemHolder.txtModelCode = (TextView) convertView
						.findViewById(R.id.txtModelCode_List);
				modelListItemHolder.txtModelName = (TextView) convertView
						.findViewById(R.id.txtModelName_List);
				modelListItemHolder.txtModelQuantity = (TextView) convertView
						.findViewById(R.id.txtModelQuantity_List);

				modelListItemHolder.chckModelTopPreference = (CheckBox) convertView
						.findViewById(R.id.checkbox_ModelTopPreference_List);

				modelListItemHolder.txtModelRate = (TextView) convertView
						.findViewById(R.id.txtModelRate_List);
				modelListItemHolder.txtOnRoadPrice = (TextView) convertView
						.findViewById(R.id.txtOnRoadPrice_List);

				modelListItemHolder.txtModelDiscount = (TextView) convertView
						.findViewById(R.id.txtModelDiscountt);

				modelListItemHolder.txtModelDiscountPer = (TextView) convertView
						.findViewById(R.id.txtModelDiscsountPer);

				modelListItemHolder.txtModelTDM_List = (TextView) convertView
						.findViewById(R.id.txtModelTDM_List);

				modelListItemHolder.btnMoreModelDetail = (Button) convertView
						.findViewById(R.id.btnModelMore_List);
				modelListItemHolder.Delete = (ImageButton) convertView
						.findViewById(R.id.ImgbtnDeleteModel);
				// Delete wins over edit when both flags are set, and with neither the button is
				// white and disabled. This is done only at inflate time, which works because both
				// flags are fixed at construction.
				if (deleteBtn == true) {
					modelListItemHolder.Delete
							.setBackgroundResource(R.drawable.delete1);
					modelListItemHolder.Delete.setEnabled(true);

				} else if (editBtn == true) {
					modelListItemHolder.Delete
							.setBackgroundResource(R.drawable.edit_mob);
					modelListItemHolder.Delete.setEnabled(true);
				} else {
					modelListItemHolder.Delete.setBackgroundColor(0xFFFFFFFF);
					modelListItemHolder.Delete.setEnabled(false);
				}

				convertView.setTag(modelListItemHolder);
			} else {
				modelListItemHolder = (ModelListItemHolderRe) convertView
						.getTag();
			}

			if (context instanceof EnquiryFormRE) {
				modelListItemHolder.txtModelCode
						.setText(Enquiry.selectedModelsCode.get(position));
				modelListItemHolder.txtModelName
						.setText(Enquiry.selectedModelsName.get(position));
				modelListItemHolder.txtModelQuantity
						.setText(Enquiry.selectedModelsQuantity.get(position));

				// The stored preference is text: only a case-insensitive "true" ticks the box, and
				// anything else clears it.
				if (Enquiry.selectedModelsTopPreference.get(position)
						.equalsIgnoreCase("true")) {
					modelListItemHolder.chckModelTopPreference.setChecked(true);
				} else {
					modelListItemHolder.chckModelTopPreference.setChecked(false);
				}
				modelListItemHolder.txtModelRate
						.setText(Enquiry.selectedModelsRate.get(position));
				modelListItemHolder.txtOnRoadPrice
						.setText(Enquiry.selectedModelsOnRoadprice
								.get(position));

				modelListItemHolder.txtModelTDM_List
						.setText(Enquiry.selectedModelsTDM.get(position));

				// Listeners are set on every bind so they capture the current position rather than
				// the one the recycled view was built with.
				modelListItemHolder.btnMoreModelDetail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((EnquiryFormRE) context)
										.showModelDetail(position);
							}
						});

				modelListItemHolder.Delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The checkbox is read at tap time, so a model shown as top preference is
						// not deleted and a validation dialog appears instead.
						if (deleteBtn == true) {
							if (modelListItemHolder.chckModelTopPreference
									.isChecked() == false) {
								Enquiry.DeleteModelEntry(Enquiry.selectedModelsCode
										.get(position));
							} else {
								ApplicationUtils
										.ShowDailog(
												context,
												"Validation",
												"You cannot delete Top Preference Model",
												0);
							}

						} else if (editBtn == true) {
							// In edit mode the form receives the model code at this position, not
							// the index.
							Enquiry.ModelEditDialog(Enquiry.selectedModelsCode
									.get(position));
						}

					}
				});
			} else if (context instanceof BookingFormRE) {

				// Visibility is set on each bind: bookings show both discount fields and hide the
				// preference box and the TDM field.
				modelListItemHolder.txtModelDiscount.setVisibility(View.VISIBLE);
				modelListItemHolder.txtModelDiscountPer
						.setVisibility(View.VISIBLE);
				modelListItemHolder.chckModelTopPreference
						.setVisibility(View.GONE);
				modelListItemHolder.txtModelTDM_List.setVisibility(View.GONE);

				modelListItemHolder.txtModelCode
						.setText(Booking.selectedModelsCode.get(position));

				modelListItemHolder.txtModelName
						.setText(Booking.selectedModelsName.get(position));

				modelListItemHolder.txtModelQuantity
						.setText(Booking.selectedModelsQuantity.get(position));

				// The preference box is hidden for bookings but still set here, and the delete
				// handler below still reads it to block deleting the top preference model.
				if (Booking.selectedModelsTopPreference.get(position)
						.equalsIgnoreCase("true")) {
					modelListItemHolder.chckModelTopPreference.setChecked(true);
				} else {
					modelListItemHolder.chckModelTopPreference.setChecked(false);
				}
				modelListItemHolder.txtModelRate
						.setText(Booking.selectedModelsRate.get(position));
				modelListItemHolder.txtModelDiscount
						.setText(Booking.selectedModelsDiscount.get(position));
				modelListItemHolder.txtModelDiscountPer
						.setText(Booking.selectedModelsDiscountPercentage
								.get(position));

				modelListItemHolder.txtOnRoadPrice
						.setText(Booking.selectedModelsOnRoadprice
								.get(position));

				modelListItemHolder.txtModelTDM_List
						.setText(Booking.selectedModelsTDM.get(position));

				modelListItemHolder.btnMoreModelDetail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((BookingFormRE) context)
										.showModelDetail(position);
							}
						});

				modelListItemHolder.Delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (deleteBtn == true) {
							if (modelListItemHolder.chckModelTopPreference
									.isChecked() == false) {
								Booking.DeleteModelEntry(Booking.selectedModelsCode
										.get(position));
							} else {
								ApplicationUtils
										.ShowDailog(
												context,
												"Validation",
												"You cannot delete Top Preference Model",
												0);
							}

						} else if (editBtn == true) {
							Booking.ModelEditDialog(Booking.selectedModelsCode
									.get(position));
						}

					}
				});
			}

		} catch (Exception e) {
			// A failure in any list lookup is only logged, and the possibly partly bound row is
			// still returned.
			e.printStackTrace();
		}
		return convertView;
	}
}
