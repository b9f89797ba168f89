/*
 * Caches one follow-up row's text and button views.
 */
package com.syvovio.fw5.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class PreviousFollowUpListItemHolder
{
	TextView txtPreviousFollowUp;
	ImageButton Edit;

}
