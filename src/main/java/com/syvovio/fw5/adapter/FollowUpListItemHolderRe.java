/*
 * Caches the views of one follow-up row so getView can rebind them without repeated findViewById
 * lookups.
 */
package com.syvovio.fw5.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class FollowUpListItemHolderRe {
    TextView txtModelCode;
    TextView txtModelName;
    TextView txtFollowedBy;
    TextView txtFollowUp;
    TextView txtFollowedDate;
    TextView txtRemarks;
    TextView txtNextFollowUpActivity;
    TextView txtNextFollowUpDate;
    ImageButton Delete;

}
