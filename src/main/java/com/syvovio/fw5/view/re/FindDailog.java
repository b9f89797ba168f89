/*
 * Shows a search dialog whose text is turned into a filter string and handed, with the display
 * settings, to DataSourceAsyncTask, which fills the dialog's list. showFindDialog must be called
 * first: it stores every search parameter in fields, builds the dialog and its header row, shows
 * it, and runs a first search from nodeName. The find button reruns the search with the typed
 * text. Tapping a row passes the click and the stored btnID to the registered
 * ListOnItemClickListener, then dismisses the dialog.
 */
package com.syvovio.fw5.view.re;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.fw5.asyncTask.DataSourceAsyncTask;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;

/**
 * One instance listens to both the find button and the list rows; each showFindDialog call
 * replaces findDialog and every stored search setting.
 */
public class FindDailog implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;
	public Dialog findDialog;
	private TextView dialogTitle;
	
	private EditText editTextFind;
	private Button btnFind;
	private ListView listViewFindDialog;
	private LinearLayout layoutHeader;
	
	private ObjectsHolder holder;
	/**
	 * Both are passed straight to DataSourceAsyncTask; fieldID also picks the branch in
	 * callDatasource and must be non-null there, since the comparison unboxes it.
	 */
	private Integer fieldID,viewID;
	private TagNames tagNames;
	/**
	 * Each searchNodes entry gets its own like clause and the clauses are joined by OR;
	 * displayTags are the row tags and the default header.
	 */
	private String[] searchNodes,displayTags;
	/**
	 * Base filter put in front of the search clause with AND; it may be null.
	 */
	private String filterString;
	private ProgressBar progressBarFindDialog;
	private String saveObjectName,selectString;
	private int btnID;
	private ListOnItemClickListener listOnItemClickListener;
	
	/**
	 * True adds a leading % so the text may match anywhere; false matches only values that start
	 * with the text.
	 */
	private boolean isLikeSearch;
	
	
	public FindDailog(Context context, ObjectsHolder holder) {
		this.context = context;
		this.holder = holder;
	}
	
	/**
	 * nodeName does double duty: it is the first search text, and the value "textsearch" switches
	 * on the registration/chassis hint.
	 */
	public void showFindDialog(String titleText,String saveObjectName,String[] _displayTags,String[] _headerTags,
			Integer _fieldID,Integer _viewID,String filterString,String[] searchNode,String nodeName,TagNames _tagNames,int _btnID, String _selectString, boolean _isLikeSearch){

		this.displayTags = _displayTags;
		this.fieldID = _fieldID;
		this.viewID = _viewID;
		this.saveObjectName = saveObjectName;
		this.filterString = filterString;
		this.tagNames = _tagNames;
		this.searchNodes = searchNode;
		this.btnID = _btnID;
		this.selectString = _selectString;
		this.isLikeSearch = _isLikeSearch;
		
		// Falls back to the display tags so the header loop below always has an array.
		if(_headerTags==null){
			_headerTags = _displayTags;
		}
		
		findDialog = new Dialog(context);
        findDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        findDialog.setContentView(R.layout.find_customdailog_layout);
        findDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findDialog.setCanceledOnTouchOutside(false);
        
        
        dialogTitle = (TextView)  findDialog.findViewById(R.id.title_findDialog);
        dialogTitle.setText(titleText);
        
        progressBarFindDialog = (ProgressBar) findDialog.findViewById(R.id.progressBarFindDialog);
        progressBarFindDialog.setVisibility(View.GONE);
        
        editTextFind =  (EditText) findDialog.findViewById(R.id.editText_Find);
        // Any nodeName other than "textsearch", in any case, is put into the box as the visible
        // first search text.
        if(nodeName!=null && !nodeName.equalsIgnoreCase("textsearch")){
        	editTextFind.setText(nodeName);
        }
        // For "textsearch" the box stays empty with a hint, and the first search uses "tn" without
        // showing it.
        if("textsearch".equalsIgnoreCase(nodeName)){
        	editTextFind.setHint("Enter Registration/ChassisNo");
        	nodeName = "tn";
        }
        
        btnFind =  (Button) findDialog.findViewById(R.id.button_Find);
        btnFind.setOnClickListener(this);
        
        listViewFindDialog = (ListView) findDialog.findViewById(R.id.listViewFind);
        

       
        listViewFindDialog.setOnItemClickListener(this);
        
		
        layoutHeader = (LinearLayout) findDialog.findViewById(R.id.LinearLayoutHeader);
        
        String headerText;
        
        // Each header tag becomes a fixed 500x60 single-line TextView, added to layoutHeader in
        // array order.
        for (int iIterator = 0; iIterator < _headerTags.length; iIterator++) {
			headerText = _headerTags[iIterator];
			
			TextView txtRow = new TextView(this.context);
			
			txtRow.setTextSize(14);
			txtRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			txtRow.setPadding(10, 0, 10, 0);
			txtRow.setLines(1);
			txtRow.setTextColor(context.getResources().getColor(R.color.txtHeaderColor));
			txtRow.setLayoutParams(new LinearLayout.LayoutParams(500, 60));
			txtRow.setText(headerText);
			layoutHeader.addView(txtRow);
		}
        
        findDialog.show();
        // A null nodeName becomes "", which makes callDatasource use filterString alone.
        callDatasource(nodeName == null ? "" : nodeName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set, a tap only dismisses the dialog.
		if(listOnItemClickListener!=null){
			listOnItemClickListener.listOnItemClick(parent, view, position, id, this.btnID);
		}
		findDialog.dismiss();
	}

	public void setListOnItemClickListener(
			ListOnItemClickListener listOnItemClickListener) {
		this.listOnItemClickListener = listOnItemClickListener;
	}

	interface ListOnItemClickListener{
		abstract void listOnItemClick(AdapterView<?> parent, View view, int position, long id, Integer btnID);
	}

	@Override
	public void onClick(View v) {
		// Empty or whitespace-only text brings back the unfiltered base query.
		String dialogSearchString = editTextFind.getText().toString();
		// hide soft keyboard
		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		callDatasource(dialogSearchString);
		
	}

	/**
	 * Example: searchNodes {"a","b"}, text O'Neil, isLikeSearch true, filterString "x=1" gives
	 * "x=1 AND ( a like '%O''Neil%'  OR b like '%O''Neil%'  )".
	 */
	private void callDatasource(String dialogSearchString) {
		String tempFilterString = "";
		
		if(!dialogSearchString.trim().isEmpty()){
			// double single quotes so the search text stays inside the filter literal
			String escapedSearchString = dialogSearchString.replace("'", "''");
			// Opens the quoted literal; the closing "%'" added in the loop makes it a starts-with
			// or contains match.
			String likeOrStartsWith = " like ";
			if(isLikeSearch)
				likeOrStartsWith += "'%";
			else
				likeOrStartsWith += "'";
			
			// searchNodes must be non-null here; the OR is added only between entries, never after
			// the last.
			for(int i=0;i<searchNodes.length;i++){
				tempFilterString += searchNodes[i] + likeOrStartsWith + escapedSearchString + "%' ";
				if(i < searchNodes.length-1){
					tempFilterString += " OR ";
				}
			}
			// Without a base filter the OR clauses stand alone; with empty text the result is
			// filterString itself, which may be null.
			if(filterString!=null)
				tempFilterString = filterString +" AND ( "+tempFilterString+ " )";
		}
		else
			tempFilterString = filterString ;
		
		
		// For this fieldID the built filter is ignored and selectString goes in the filter slot,
		// so the typed text does not change that query.
		if(fieldID==22218){
			new DataSourceAsyncTask(context, fieldID, selectString,
					viewID, saveObjectName, listViewFindDialog, displayTags ,
					tagNames, holder, progressBarFindDialog, selectString ).execute();
					
		}
		else{
			new DataSourceAsyncTask(context, fieldID, tempFilterString,
				viewID, saveObjectName, listViewFindDialog, displayTags ,
				tagNames, holder, progressBarFindDialog, selectString ).execute();
		}
		
	}
}
