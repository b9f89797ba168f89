/*
 * Holds one parts row's views, found once at inflation and stored as the row's tag so that
 * recycled rows skip the lookups.
 */
package com.syvovio.fw5.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

class PartsListItemHolder {

	TextView txtPartsCode;
	TextView txtPartsName;
	TextView txtUOM;
	TextView txtPartsRepairType;
	TextView txtPartsMechanic;
	TextView txtRequestedQty;
	TextView txtQtyIssued;
	TextView txtQtyPending;
	TextView txtQtyNotIssued;
	TextView txtQtyReturned;
	TextView txtPartsRate;
	TextView txtPartsTradeDiscount;
	TextView txtPartsAmount;
	TextView txtPartsDefectCode;
	TextView txtPartsDefectName;
	TextView txtQtyCancelled;
	/**
	 * Shows the delete or edit image, or is blank and disabled, according to the adapter's flags.
	 */
	ImageButton Delete;
	Button More;

}
