/*
 * Holds the row views that ComplaintDetailsFeeder looks up once and keeps in each row's tag;
 * Delete is that adapter's delete, edit or disabled button.
 */
package com.syvovio.fw5.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

class ComplaintListItemHolder{
	TextView txtCustomerVoice, txtOtherComplaint,txtObservation, txtOtherObservation,txtActionTaken,txtServiceEngRemarks;
	Button More;
	ImageButton Delete;
}
