/*
 * Runs the main dashboard screen: a horizontal scroll view that holds a slide-out menu panel
 * beside a panel of buttons opening the job card, PDI job card, enquiry and booking screens.
 * onCreate inflates the layouts and init wires every listener; onStart then reparses the cached
 * "Profile" metadata and rebuilds the expandable menu each time the screen starts. The menuOut
 * flag records whether the menu is scrolled into view and is kept by the slide button, swipe
 * gestures and each navigation path, while isClicked tracks the tablet settings panel. Dashboard
 * buttons need a stored username before navigating, and Back offers to log off.
 */
package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.content.res.Configuration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syvovio.fw5.adapter.ExpandableListFeeder;
import com.syvovio.fw5.asyncTask.LogOffAsyncTask;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.control.UncaughtExceptions;
import com.syvovio.fw5.handler.MetadataHandler;
import com.syvovio.fw5.model.GroupChilds;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.view.re.MyHorizontalScrollView.SizeCallback;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * @Description:This class loads The MAIN Dash Board which has menu multiple Menus. 
 */
@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath", "NewApi" })
public class Dashboard extends Activity implements OnClickListener {

	// Static so SizeCallbackForMenu and onClick can reach them; set in onCreate and init, so they
	// hold the most recently created Dashboard.
	static Activity activity;
	static Context context;
	// One row per menu group, holding that group's child names in the same order as array; rebuilt
	// in onStart.
	String[][] childrens = new String[0][];
	ArrayList<String> array;
	// True while the slide-out menu is on screen; starts false because the scroll view first shows
	// the dashboard panel.
	boolean menuOut = false;
	// True means the settings stub is hidden, so the next tablet settings click shows it; every
	// path that hides the stub sets it back to true.
	boolean isClicked=true;
	ImageButton btnSettings, imgbtnViewReport;
	int btnWidth;
	Storage storage;
	View mergeDashboardView, mergeExpandableListMenuView,settingLayout;
	ViewSwitcher viewswitch;
	ListView reportlist;

	TextView txtViewReport;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	MetadataResponse metaHandler;
	LayoutInflater inflater;
	// When true, closing the menu through the slide button also flips the view switcher back one
	// view.
	boolean viewswitchchange = false;
	public ViewStub settingsStub;
	private CustomProgressDialog customProgressDialog;
	public ExpandableListView expList;
	public int[] index;
	ImageButton btnSlide;
	ArrayList<GroupChilds> report;
	MyHorizontalScrollView mainHorizontalScrollview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and its layout can
		// only be set afterwards, so this order is required.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		inflater = LayoutInflater.from(this);		
		mainHorizontalScrollview = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
		setContentView(mainHorizontalScrollview);
		setActivity(this);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title_layout);
		// Installs the handler for every thread in the process, not only this screen's thread.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptions(this)); // Handling crashes

		init();
		
	}

	private void init() {
		storage = new Storage(this);
		// Must be set before initViews below, because SizeCallbackForMenu reads this static
		// context when sizing the menu.
		context = Dashboard.this;

		mergeExpandableListMenuView = inflater.inflate(R.layout.horz_scroll_menu, null);
		mergeDashboardView = inflater.inflate(R.layout.horz_scroll_app, null);		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		settingLayout = inflater.inflate(R.layout.settings_layout, null);
		// Overlays the settings layout on top of the scroll view so its stub can be shown over
		// either panel.
		addContentView(settingLayout, lp);
		settingsStub = (ViewStub) settingLayout.findViewById(R.id.settingstub);
		btnSettings = (ImageButton) findViewById(R.id.imgbtnShowMenu);
		btnSettings.setOnClickListener(this);
		btnSlide = (ImageButton) findViewById(R.id.imgbtnShowList);
		btnSlide.setOnClickListener(new ClickListenerForScrolling(mainHorizontalScrollview, mergeExpandableListMenuView)); // set a listener for the btnSlide ImageButton
		viewswitch = (ViewSwitcher) mergeExpandableListMenuView.findViewById(R.id.viewswitcher);
		reportlist = (ListView) mergeExpandableListMenuView.findViewById(R.id.reportlist);
		txtViewReport = (TextView) mergeExpandableListMenuView.findViewById(R.id.txtViewReport);
		imgbtnViewReport = (ImageButton) mergeExpandableListMenuView.findViewById(R.id.imgbtn_viewReport);
		imgbtnViewReport.setOnClickListener(this);
		ImageView imgProductClick = (ImageView) mergeDashboardView.findViewById(R.id.btnProductCatelog);
		imgProductClick.setOnClickListener(this); 
		ImageButton BtnJobCard = (ImageButton) mergeDashboardView.findViewById(R.id.btnJobCard);
		BtnJobCard.setOnClickListener(this); 
		ImageButton BtnJobCardPDI = (ImageButton) mergeDashboardView.findViewById(R.id.btnJobCardPDI);
		BtnJobCardPDI.setOnClickListener(this); 
		ImageButton BtnEnquiry = (ImageButton) mergeDashboardView.findViewById(R.id.btnEnquiry);
		BtnEnquiry.setOnClickListener(this); 

		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		expList = (ExpandableListView) mergeExpandableListMenuView.findViewById(R.id.ExpandableListView01);
		mainHorizontalScrollview.setOnTouchListener(gestureListener);
		// Index 0 is the menu and index 1 the dashboard; SizeCallbackForMenu narrows only index 0,
		// so this order must stay.
		View[] children = new View[] { mergeExpandableListMenuView, mergeDashboardView };
		// Starting on index 1 keeps the menu off screen, which matches the initial menuOut of
		// false.
		int scrollToViewIdx = 1;
		mainHorizontalScrollview.initViews(children, scrollToViewIdx,new SizeCallbackForMenu(btnSlide));

		expList.setOnChildClickListener(new OnChildClickListener() {          
			public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long id) {
				try {
					// Looks the group key up in array, whose order matches the adapter rows built
					// in onStart; any failure, such as a tap before onStart has filled array, is
					// caught below and nothing opens.
					ArrayList<GroupChilds> am = new ArrayList<GroupChilds>(metaHandler.getChildren(array.get(groupPosition)));
					//Closing the Slider if it is opened state.
					mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
					menuOut = false;

					//Storing the Last Selected pagenumber
					storage.setInteger("LastPageNumber", 0);
					//Moving to the entity values screen.
					Intent i = new Intent(Dashboard.this, EntityList.class);
					// The launch goes through the activity, but the flag still lets EntityList
					// start in a new task where the task affinity allows it.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// Passes the tapped child's own object, taken from the same metadata the
					// adapter rows were built from.
					bundle.putSerializable("groupChild", am.get(childPosition));
					i.putExtras(bundle);
					startActivity(i);

				} catch (Exception e) {e.printStackTrace();}
				// Returning false reports the click as unhandled, leaving the list's default
				// handling in place.
				return false;
			}
		});

		expList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				settingsStub.setVisibility(View.GONE);
				isClicked=true;
				// Returning false lets the list keep scrolling and clicking; the touch only closes
				// the settings panel.
				return false;
			}
		});
		
		reportlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//Closing the Slider if it is opened state.
				mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
				menuOut = false;
				settingsStub.setVisibility(View.GONE);
				isClicked=true;
			}
		});

	}
	/**
	 * @return the activity
	 */
	public static Activity getActivity() {
		// Returns the last Dashboard passed to setActivity, which onClick uses to build its
		// Storage.
		return activity;
	}

	/**
	 * @param activity the activity to set
	 */
	public static void setActivity(Activity activity) {
		Dashboard.activity = activity;
	}
	@Override
	public void onBackPressed() {
		// Hides the settings panel first so the exit dialog never appears over it.
		settingsStub.setVisibility(View.GONE);
		isClicked=true;
		// super.onBackPressed is never called, so Back only ever shows the confirmation and the
		// screen stays open unless log-off ends it.
		try{

			// Validation PopUp box
			final Dialog customAlertDialog=new Dialog(context);      		
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.alert_dialog_layout);
			((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText("Exit Application");
			((TextView)  customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Are you sure you want to exit?");
			((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
			((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {          
				public void onClick(View v) { 			
					customAlertDialog.dismiss();
					Mint.closeSession(getApplicationContext());
					// Runs log-off on the shared thread pool, so it can run alongside any other
					// AsyncTask the app has started.
					new LogOffAsyncTask(Dashboard.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// Clears the stored login flags once log-off has been started; they are not
					// made to wait for it to finish.
					storage.setBoolean("IsLogInSuccessful", false);
					storage.setBoolean("CatlogAsyncInProgress", false);
				}
			} );
			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {          
				public void onClick(View v) {           	
					customAlertDialog.dismiss();					
				}
			} );
			customAlertDialog.show();

		}catch (Exception e){
			Log.e("Error ", e.getMessage()+"ErrorError");
		}

	}	

	/**
	 * @ClickEvent: This method has using to Handling Click Events
	 *
	 */
	@Override
	public void onClick(View v) {
		// Rebuilt from the static activity on every click, so the username check below reads
		// current stored values.
		storage = new Storage(getActivity());
		Intent i;
		switch (v.getId()) {
		case R.id.btnJobCard:
			// An empty stored username is treated as an expired session: the session dialog
			// appears and no screen opens.
			if(storage!=null && !(storage.getString("username").isEmpty())){			
				//Closing the Slider if it is opened state.
				mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
				menuOut = false;
				//Moving to the JobCard screen.
				i = new Intent(this, JobCardRE.class);
				// An EntityID of 0 is passed to the job card screen on this path; PDI below does
				// the same.
				i.putExtra("EntityID", 0);
				context.startActivity(i);
			}else{exitApplicationDisplayLogin();}
			break;
		case R.id.btnJobCardPDI:
			if(storage!=null && !(storage.getString("username").isEmpty())){
				//Closing the Slider if it is opened state.
				mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
				menuOut = false;
				//Moving to the JobCardPDI screen.
				i = new Intent(this, JobCardPDIRE.class);
				i.putExtra("EntityID", 0);
				context.startActivity(i);
			}else{exitApplicationDisplayLogin();}
			break;
		case R.id.btnEnquiry:
			if(storage!=null && !(storage.getString("username").isEmpty())){			
				//Closing the Slider if it is opened state.
				mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
				menuOut = false;
				//Moving to the Enquiry screen.
				i = new Intent(this, EnquiryFormRE.class);
				context.startActivity(i);
			}else{exitApplicationDisplayLogin();}
			break;
		case R.id.btnProductCatelog:
			if(storage!=null && !(storage.getString("username").isEmpty())){
				//Closing the Slider if it is opened state.
				mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(),0);
				menuOut = false;
				//Moving to the Booking form screen.
				i = new Intent(this, BookingFormRE.class);
				context.startActivity(i);
			}else{exitApplicationDisplayLogin();}
			break;
		case R.id.imgbtnShowMenu:
			// Tablets toggle the inline settings stub using isClicked; phones open the separate
			// settings screen.
			if(ApplicationUtils.isTablet(context)){
				if(isClicked){
					settingsStub.setVisibility(View.VISIBLE);
					isClicked=false;
				}else{
					settingsStub.setVisibility(View.GONE);
					isClicked=true;
				}
			}else{
				i = new Intent(context, SettingActivity.class);
				context.startActivity(i);

			}


			break;

		case R.id.imgbtn_viewReport:
			// Resetting the flag before stepping back keeps ClickListenerForScrolling from
			// stepping back a second time.
			viewswitchchange = false;
			viewswitch.showPrevious();
			break;
		}
	}


	/** Shows a session-expired dialog that offers to close this screen and return to the login screen.
	 *
	 */
	private void exitApplicationDisplayLogin(){
		try{
			//Validation PopUp box
			final Dialog customAlertDialog=new Dialog(this);      		
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.alert_dialog_layout);
			((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText("Session Expire");
			((TextView)  customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Exit application and login again.");
			((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
			((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new View.OnClickListener() {          
				public void onClick(View v) { 			
					customAlertDialog.dismiss();
					// Finishes the dashboard before starting Login, so Back from Login does not
					// return here.
					Dashboard.this.finish();
					Intent i = new Intent(Dashboard.this,Login.class);
					Dashboard.this.startActivity(i);
				}
			} );
			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new View.OnClickListener() {          
				public void onClick(View v) {           	
					customAlertDialog.dismiss();					
				}
			} );
			customAlertDialog.show();

		}catch (Exception e){
			Log.e("Error Dashboard back ShowDailog", e.getMessage()+"ErrorError");
		}
	}

	// Walks group indexes from 0, expanding each collapsed one; collapseGroup returns true only
	// for a group that was expanded, and that call leaves the group it stops on collapsed.
	private void expandAllGroups() {
		try{
			boolean stop = false;
			int i = 0;
			// Expands collapsed groups until one that was already expanded is found
			while (!stop) {
				if(expList.collapseGroup(i)){   
					stop = true;
				}else{
					expList.expandGroup(i);     
				}
				i++;
			}
		}catch(Exception e){
			Log.e("Error Dashboard expandAllGroups", e.getMessage()+"ErrorError");

		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// A fresh response object is created on each start, so metadata parsed on an earlier start
		// is not carried over.
		metaHandler = new MetadataResponse();
		//Loging the menu data from the existing cache.
		runOnUiThread(new Runnable() {
			// onStart already runs on the UI thread, so runOnUiThread runs this body at once
			// rather than queuing it.
			public void run() {
				final File xmlFile = new File(getExternalCacheDir(),"Profile");
				// Without the cached file nothing is parsed, so the keys below come from the new,
				// unfilled response.
				if(xmlFile.exists()){
					try {
						MetadataHandler rslt = new MetadataHandler(Dashboard.this,metaHandler, null, null);
						rslt.xmlFileParser(xmlFile, "Profile");
					} catch (FileNotFoundException e) {e.printStackTrace();
					}catch (Exception e) {e.printStackTrace();}
				}	
				// Group keys fix the row order that onChildClick and the adapter both rely on.
				array = new ArrayList<String>(metaHandler.getKeys());
				
				// Example: keys "A" with two children and "B" with none give rows {name1, name2}
				// and {}.
				String[][] groupMenuArr = new String[array.size()][];
				try{
					int i = 0;
					// Groups with no children get an empty row and i still advances, so each row
					// stays at the same index as its group key in array.
					for (String groupName : array) {
						ArrayList<GroupChilds> am = new ArrayList<GroupChilds>(metaHandler.getChildren(groupName));
						groupMenuArr[i] = new String[0];
						if (am != null && am.size() > 0) {
							groupMenuArr[i] = new String[am.size()];
								
							int j = 0;
							for (GroupChilds amenu : am) {
								groupMenuArr[i][j++] = amenu.getName();
							}
						}
						i++;

					}
					
					// Stored on the field before the adapter is made so the adapter and later
					// reads see the same rows.
					childrens = groupMenuArr;
					Display display = getWindowManager().getDefaultDisplay();
					// The display is handed to the adapter along with the rows and metadata.
					expList.setAdapter(new ExpandableListFeeder(Dashboard.this, childrens, metaHandler, display));
					// Expanded only after setAdapter, since the groups do not exist in the list
					// before it.
					expandAllGroups();

				}catch(Exception e){e.printStackTrace();}
			}
		});

	}

	//***********************Progress-Bar Dailog Methods*************************************
	/**
	 * <p>This method for show dialog 
	 * @param msg the description of the progress bar
	 */
	public void showCustomProgressDialog(String msg) {
		// Orientation is locked before the dialog is shown so a rotation cannot recreate the
		// screen while it is up.
		ApplicationUtils.lockScreenOrientation(context);
		customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, msg);
	}

	/**
	 * <p>This method for dismiss 
	 */
	public void dismissCustomProgressDialog() {
		// Dismisses only a dialog that is showing, but always unlocks, so each show call should be
		// paired with a dismiss call.
		if(customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
		ApplicationUtils.unLockScreenOrientation(context);
	}
	//**********************************************
	// Gesture detection
	class MyGestureDetector extends SimpleOnGestureListener {
		/**
		 * Distances and velocities are in raw pixels and pixels per second as reported by
		 * MotionEvent and the fling callback.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			try {
				// Any fling, accepted as a swipe or not, hides the settings panel.
				settingsStub.setVisibility(View.GONE);
				isClicked=true;

				// Example: a swipe from y=300 to y=600 drifts 300, more than 250, and is ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Example: x from 500 to 300 is 200 past the 120 minimum; with velocityX of
					// -800 it scrolls back to the menu width, hiding the menu.
					mainHorizontalScrollview.smoothScrollTo(mergeExpandableListMenuView.getMeasuredWidth(), 0);
					menuOut = false;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					// The first argument is the horizontal target, so this scrolls to x=0 and
					// brings the menu into view.
					mainHorizontalScrollview.smoothScrollTo(0, mergeExpandableListMenuView.getMeasuredWidth());
					menuOut = true;
				}
			} catch (Exception e) {
				Log.e("Error DashBoard MyGestureDetector", e.getMessage()+"ErrorError");
			}
			// Always returns false so the fling is not consumed and the scroll view still gets the
			// touch.
			return false;
		}
	}

	/**
	 * Helper for examining the layout of the horizontal scroll view
	 */
	static class SizeCallbackForMenu implements SizeCallback {
		/**
		 * Stays 0 until onGlobalLayout has measured the slide button, so earlier sizing on a phone
		 * subtracts nothing for it.
		 */
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
		}

		public void getViewSize(int idx, int w, int h, int[] dims) {
			// Every panel starts at the full scroll view size; only the menu at index 0 is
			// narrowed below.
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				Configuration configuration = context.getResources().getConfiguration();
				int orient = configuration.orientation;
				if (ApplicationUtils.isTablet(context)) {
					if (orient == Configuration.ORIENTATION_LANDSCAPE){
						// Example: a tablet in landscape with w=1920 gives a menu 990 wide.
						dims[0] = w - 930;
					}else{
						dims[0] = w - 450;
					}
				} else {
					if (orient == Configuration.ORIENTATION_LANDSCAPE){
						// Example: a phone in landscape with w=1280 and btnWidth=96 gives a menu
						// 834 wide.
						dims[0] = w - (btnWidth+350);
					}else{
						// Example: a phone in portrait with w=720 and btnWidth=96 gives 624,
						// leaving the slide button's width of dashboard visible.
						dims[0] = w - btnWidth;
					}

				}

			}
		}
	}

	/**
	 * Toggles the slide-out menu of the horizontal scroll view
	 */
	class ClickListenerForScrolling implements OnClickListener {
		HorizontalScrollView scrollView;
		View menu;

		/**
		 * Menu must NOT be out/shown to start with.
		 */
		public ClickListenerForScrolling(HorizontalScrollView scrollView,View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			// Read at click time because the menu's width is known only after layout.
			int menuWidth = menu.getMeasuredWidth();

			//Close Setting popup
			settingsStub.setVisibility(View.GONE);
			isClicked=true;

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// Scroll to 0 to reveal menu
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
				// Switches the menu's view switcher back one view when viewswitchchange is set as
				// the menu closes.
				if (viewswitchchange) {
					viewswitch.showPrevious();
					viewswitchchange = false;
				}
			}
			// Toggled after scrolling, so the flag describes the state just requested, which
			// swipes and navigation paths then update.
			menuOut = !menuOut;

		}
	}
}
