/*
 * Shows a modal dialog listing strings for one picker, identified by a button id, and passes the
 * tapped string and that id to a registered listener before closing. showSpinnerDialog builds the
 * dialog and fills the plain list with the non-empty items. initCompanyListView then wires an
 * autocomplete field and a second list, and switches company pickers to that searchable pair.
 * Every list routes clicks to onItemClick on this object, so the listener has to be set before the
 * user taps; without it a tap only dismisses the dialog.
 */
package com.syvovio.fw5.view.re;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.fw5.control.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog implements AdapterView.OnItemClickListener {

	Context context;
	private int btnID;
	private String[] Items;
	public Dialog SpinnerDialog;
	private ListView listViewFindDialog;
	private ListView autoCompanyName_listView;
	public AutoCompleteTextView autoCompanyName;
	private SpinnerOnItemClickListener spinnerOnItemClickListener;
	private ArrayAdapter<String> autoadapter;

	public SpinnerDialog(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new Dialog and overwrites btnID and Items, so the instance reflects only
	 * the latest call; Items must be non-null because its length is read.
	 */
	public void showSpinnerDialog(String titleText, String[] Items, int btnID) {

		this.btnID = btnID;
		this.Items = Items;
		this.SpinnerDialog = new Dialog(context);
		this.SpinnerDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.SpinnerDialog
				.setContentView(R.layout.spinnerdailog_layout);
		this.SpinnerDialog.setCanceledOnTouchOutside(false);
		TextView title = (TextView) SpinnerDialog
				.findViewById(R.id.title_SpinnerDialog);
		if(ApplicationUtils.isLargeTablet(context)){
			title.setTextSize(20);
			}else{
				title.setTextSize(16);
			}
		title.setText(titleText);

		listViewFindDialog = (ListView) SpinnerDialog
				.findViewById(R.id.SpinnerlistView);

		// Null and empty strings are dropped only for this plain list, so its positions can differ
		// from the raw array; an empty array leaves the list with no adapter or click listener.
		if (Items.length > 0) {
			Log.e("showSpinnerDialog", "showSpinnerDialog lenght -> "
					+ Items.length);
			List<String> list = new ArrayList<String>();
			for (String s : Items) {
				if (s != null && s.length() > 0) {
					list.add(s);
					Log.e(s, "->>" + s);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.list_textstyle, list);
			listViewFindDialog.setAdapter(adapter);
			listViewFindDialog.setOnItemClickListener(this);
		}

		// Must run after listViewFindDialog is looked up, because the company branch hides that
		// list.
		initCompanyListView();
		SpinnerDialog.show();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {

		// With search text typed, the position is read from autoadapter, which follows the
		// filtered rows; with no text it is read from the adapter of the list that was clicked.
		if (!(autoCompanyName.getText().toString().equals(""))) {
			if (spinnerOnItemClickListener != null) {
				spinnerOnItemClickListener.SpinnerOnItemClick(parent, view,
						pos, arg3, btnID, autoadapter.getItem(pos));
			}
		} else {
			if (spinnerOnItemClickListener != null) {
				spinnerOnItemClickListener.SpinnerOnItemClick(parent, view,
						pos, arg3, btnID, (String) parent.getItemAtPosition(pos));
			}
		}
		// Runs on every click path, including when no listener is registered.
		SpinnerDialog.dismiss();
	}

	public void setSpinnerOnItemClickListener(
			SpinnerOnItemClickListener SpinnerOnItemClickListener) {
		this.spinnerOnItemClickListener = SpinnerOnItemClickListener;
	}

	/**
	 * Receives the clicked view and position, the button id given to showSpinnerDialog, and the
	 * resolved string.
	 */
	public interface SpinnerOnItemClickListener {
		public void SpinnerOnItemClick(AdapterView<?> parent, View view, int pos,
				long arg3, Integer btnId, String selectedItem);
	}

	private void initCompanyListView() {
		autoCompanyName = (AutoCompleteTextView) SpinnerDialog
				.findViewById(R.id.autoComptxt_CompanyName);
		autoCompanyName.setOnItemClickListener(this);

		autoCompanyName_listView = (ListView) SpinnerDialog
				.findViewById(R.id.autoComptxt_SpinnerlistView);

		ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(context,
				R.layout.list_textstyle, Items);

		autoCompanyName_listView.setAdapter(autoAdapter);
		autoCompanyName_listView.setOnItemClickListener(this);

		// Company pickers get a searchable list instead of the plain one
		if (btnID == R.id.imgbtnCompany || btnID == R.id.spinner_company
				|| btnID == R.id.spinner_company_setting) {

			// autoadapter is only assigned here, so for other button ids it stays null or keeps
			// the adapter from an earlier company call.
			autoadapter = new ArrayAdapter<String>(context,
					R.layout.autocomplete_textview, Items);
			autoCompanyName.setVisibility(View.VISIBLE);
			autoCompanyName.setAdapter(autoadapter);
			// -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the dropdown takes the
			// full available height.
			autoCompanyName.setDropDownHeight(-1);
			autoCompanyName
					.setDropDownAnchor(R.id.autoComptxt_CompanyName_DropDown);
			listViewFindDialog.setVisibility(View.GONE);
			autoCompanyName_listView.setVisibility(View.VISIBLE);
			// The dropdown and this list share one adapter, so typed text filters both, and a
			// position from either maps to autoadapter.getItem in onItemClick.
			autoCompanyName_listView.setAdapter(autoadapter);

		}
	}
}
