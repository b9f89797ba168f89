/*
 * Caches one service row's child views so ServiceDetailsFeeder looks them up once at inflation and
 * reuses them through the view tag.
 */
package com.syvovio.fw5.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

class ServiceListItemHolder {
	TextView txtServiceCode, txtServiceName, txtRepairType, txtTradeDiscount,
			txtAmount, txtMechanic, txtStatus, txtRate,
			txtTechComplaintObservation, txtStartTime, txtEndTime;
	ImageButton Delete;
	Button More;
}
