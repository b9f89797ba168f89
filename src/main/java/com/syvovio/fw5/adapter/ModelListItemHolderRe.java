/*
 * Caches the views of one selected-model row, including the top-preference box and More button, so
 * getView can rebind them without repeated findViewById lookups.
 */
package com.syvovio.fw5.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

class ModelListItemHolderRe {
	TextView txtModelCode;
	TextView txtModelName;
	TextView txtModelQuantity;
	TextView txtModelRate;
	TextView txtModelOptionalAccessories;
	TextView txtModelDiscount;
	TextView txtModelDiscountPer;
	TextView txtOnRoadPrice;
	TextView txtModelTDM_List;
	ImageButton Delete;

	CheckBox chckModelTopPreference;

	Button btnMoreModelDetail;
}
