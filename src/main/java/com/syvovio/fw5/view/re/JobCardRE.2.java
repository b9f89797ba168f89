package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvovio.fw5.adapter.MenuListAdapter;
import com.syvovio.fw5.asyncTask.JobCardAsyncTask_RE;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.view.re.AlertDialogs.AlertOnClick;
import com.syvovio.fw5.view.re.FindDailog.ListOnItemClickListener;
import com.syvovio.fw5.view.re.SpinnerDialog.SpinnerOnItemClickListener;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements OnClickListener, OnTouchListener, AlertOnClick,
		OnFocusChangeListener, ListOnItemClickListener,SpinnerOnItemClickListener, OnCheckedChangeListener
{

	Button btninsuranceend;
	Button btninsuarncestart;
	CheckBox checkBoxReadyForBill_RE;
	JobCardComplaintModel jobCardComplaintModel;
	private JobCardAsyncTask_RE task_RE;
	private Context context;
	private FindDailog findDailog; 
	Button spinner_serviceadvisor_RE, spinner_mechanic_RE, Spinner_JobType_RE, btnJobBay_RE,
			Spinner_InitialTest_RE, btnJobFailureDate_RE, Spinner_FQIDone_RE, btnJobEstimatedDate_RE,
			btnReadyForBillJobCard_RE, Spinner_SupervisedBy_RE,
			btnDocDate_RE, buttonFindVehicle_RE, buttonFindStore_RE, Spinner_InsuranceProvider_RE, btnLRDate_RE;
	EditText editTextFindVehicle_RE, editTextFindStore_RE, edttxtKmReading_RE,
			edttxtMoblieNo_RE,edttxtEmail, edttxtMoblieNoSecondary_RE, editText_EstimatedPartsCost_RE,
			editText_EstimatedLabourCost_RE, edttxtCustVoice_RE, edttxtFutureServiceAdvices_RE,
			edttxtObservations_RE,editInsurancepolicyno;
	EditText edttxtJobReferenceNo_RE,edttxtStatus_RE, edttxtJobLRNo_RE, edttxtSurveyorName_RE, edttxtJobPhoneNo_RE;
	TextView txtJobDocName, txtRegNo, txtCustomerName, txtViewModelDetails_RE,txtLastServiceAdvice_RE;
	TextView txtViewContactCard_RE;
	private ImageButton[] ImgBtnCapture;
	private Bitmap bitmap;
	private Double Amount;
	private Boolean isLargeTablet;
	private ImageButton ImgBtnSave;
	private Boolean isResetNewActivity;
    private Storage storage;
    private Dialog dialogComplaint;
    /**
     * Menu Options
     **/
    private ViewStub menuOptionsStub;
    private Boolean isMenuOptionsVisible;
    private String[] pathArr;
    private String path;
    private ObjectsHolder holder;
    JobCardEditModel jobCardEditModel;
    Boolean isEdit;
    private Boolean isPrintEnable;
    private CustomChronometer customChronometer;
    int EntityID;
    private Boolean isexit;

	private void restoreViewData(Bundle bundle) 
    {
    	try 
    	{
    		// A null bundle means a fresh launch, so the card is loaded by the async task. A
    		// non-null bundle means the activity is being recreated, and all field values come
    		// from the saved state without reloading.
    		if (bundle == null) 
    		{
    			Bundle extras = getIntent().getExtras();
    			if (extras != null) 
    			{
    				// getInt yields 0 when the key is absent. 0 is also the value the New action
    				// passes to start a blank job card.
    				EntityID = extras.getInt("EntityID");
    			}
    			task_RE = new JobCardAsyncTask_RE(JobCardRE.this,EntityID);
                // Runs on THREAD_POOL_EXECUTOR instead of the default serial executor, so the load
                // is not queued behind other AsyncTasks in the app.
                task_RE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else{
				Amount = bundle.getDouble("Amount");
	            setAmount();
	            isPrintEnable = bundle.getBoolean("PrintEnable");
				isEdit = bundle.getBoolean("isEdit");
				EntityID = bundle.getInt("EntityID");
				// The elapsed milliseconds saved before recreation are fed back so the chronometer
				// continues from where it stopped instead of restarting at zero.
				int ms = bundle.getInt("MsElapsed");
				customChronometer.setMsElapsed(ms);
				customChronometer.start();
				// An existing card cannot change its vehicle, store or document date, so those
				// controls stay locked after recreation too.
				if(isEdit)
				{
					editTextFindVehicle_RE.setEnabled(false);
					buttonFindVehicle_RE.setEnabled(false);
					editTextFindStore_RE.setEnabled(false);
					buttonFindStore_RE.setEnabled(false);
					btnDocDate_RE.setEnabled(false);
					edttxtMoblieNo_RE.requestFocus();
				}
				btnDocDate_RE.setText(bundle.getString("btnDocDate_RE"));
				btnJobFailureDate_RE.setText(bundle.getString("btnJobFailureDate_RE"));
				path = bundle.getString("Path");
				pathArr = bundle.getStringArray("attachment");
				
				// Restores up to four attachment thumbnails; slot i of pathArr always goes to
				// ImgBtnCapture[i], and null slots are left untouched. Both arrays must hold at
				// least four entries. A shorter saved array throws, and the outer catch then stops
				// every restore step after this loop.
				for(int i = 0; i < 4; i++)
				{
					if(pathArr[i] != null)
					{
						setImageOnOrientationChange(pathArr[i], ImgBtnCapture[i]);
					}
				}
				// The save button state must be restored because callback() reads
				// ImgBtnSave.isEnabled() to decide whether leaving should offer to save.
				Boolean res = bundle.getBoolean("BtnSave");
				EnableDisableSaveBtn(res);
				txtJobDocName.setText(bundle.getString("DocName"));
				spinner_serviceadvisor_RE.setText(bundle.getString("spinner_serviceadvisor_RE"));
				Spinner_JobType_RE.setText(bundle.getString("Spinner_JobType_RE"));
				btnJobBay_RE.setText(bundle.getString("btnJobBay_RE"));
				btnJobFailureDate_RE.setText(bundle.getString("btnJobFailureDate_RE"));
				spinner_mechanic_RE.setText(bundle.getString("spinner_mechanic_RE"));
				editTextFindVehicle_RE.setText(bundle.getString("editTextFindVehicle_RE"));
				editTextFindStore_RE.setText(bundle.getString("editTextFindStore_RE"));
				edttxtKmReading_RE.setText(bundle.getString("edttxtKmReading_RE"));
				edttxtMoblieNo_RE.setText(bundle.getString("edttxtMoblieNo_RE"));
				edttxtEmail.setText(bundle.getString("edttxtEmail"));
				edttxtMoblieNoSecondary_RE.setText(bundle.getString("edttxtMoblieNoSecondary_RE"));
				txtViewContactCard_RE.setText(bundle.getString("txtViewContactCard_RE"));
				txtViewModelDetails_RE.setText(bundle.getString("txtViewModelDetails_RE"));
				if(isLargeTablet)
				{
					txtRegNo.setText(bundle.getString("txtRegNo"));
					txtCustomerName.setText(bundle.getString("txtCustomerName"));
				}
				btnJobEstimatedDate_RE.setText(bundle.getString("btnJobEstimatedDate_RE"));
				editText_EstimatedPartsCost_RE.setText(bundle.getString("editText_EstimatedPartsCost_RE"));
				editText_EstimatedLabourCost_RE.setText(bundle.getString("editText_EstimatedLabourCost_RE"));
				Spinner_InitialTest_RE.setText(bundle.getString("Spinner_InitialTest_RE"));
				Spinner_FQIDone_RE.setText(bundle.getString("Spinner_FQIDone_RE"));
				edttxtCustVoice_RE.setText(bundle.getString("edttxtCustVoice_RE"));
				btnReadyForBillJobCard_RE.setText(bundle.getString("btnReadyForBillJobCard_RE"));
				checkBoxReadyForBill_RE.setChecked(bundle.getBoolean("checkBoxReadyForBill_RE"));
				// The ready-for-bill button is shown at full opacity and made clickable only while
				// the checkbox is checked; otherwise it is dimmed to 0.3 and disabled.
				if(bundle.getBoolean("checkBoxReadyForBill_RE"))
				{
					btnReadyForBillJobCard_RE.setAlpha(1.0f);
				}
				else
				{
					btnReadyForBillJobCard_RE.setAlpha(0.3f);
				}
				btnReadyForBillJobCard_RE.setClickable(bundle.getBoolean("checkBoxReadyForBill_RE"));
				btnReadyForBillJobCard_RE.setEnabled(bundle.getBoolean("checkBoxReadyForBill_RE"));
				edttxtStatus_RE.setText(bundle.getString("edttxtStatus_RE"));
				edttxtFutureServiceAdvices_RE.setText(bundle.getString("edttxtFutureServiceAdvices_RE"));
				Spinner_SupervisedBy_RE.setText(bundle.getString("Spinner_SupervisedBy_RE"));
				edttxtObservations_RE.setText(bundle.getString("edttxtObservations_RE"));
				txtLastServiceAdvice_RE.setText(bundle.getString("txtLastServiceAdvice_RE"));
				Spinner_InsuranceProvider_RE.setText(bundle.getString("Spinner_InsuranceProvider_RE"));
				btnLRDate_RE.setText(bundle.getString("btnLRDate_RE"));
				btninsuarncestart.setText(bundle.getString("btninsuarncestart"));
				btninsuranceend.setText(bundle.getString("btninsuranceend"));
				edttxtJobReferenceNo_RE.setText(bundle.getString("edttxtJobReferenceNo_RE"));
				editInsurancepolicyno.setText(bundle.getString("editInsurancepolicyno"));
				edttxtSurveyorName_RE.setText(bundle.getString("edttxtSurveyorName_RE"));
				edttxtJobPhoneNo_RE.setText(bundle.getString("edttxtJobPhoneNo_RE"));
				edttxtJobLRNo_RE.setText(bundle.getString("edttxtJobLRNo_RE"));
				jobCardComplaintModel = (JobCardComplaintModel) bundle.getSerializable("jobCardComplaintModel");
				afterAsync(false);
			}
		} 
    	catch (Exception e)
		{
			Log.e("Error r", e.getMessage() + "ErrorError");
		}
	}

    private void setImageOnOrientationChange(String imagepath, ImageButton imgBtnCapture) {
		try {
			bitmap = ApplicationUtils.getBitmapFormPath(JobCardRE.this, imagepath,1);
			// Images larger than 200x250 in either dimension are scaled to exactly 200x250 without
			// keeping the aspect ratio. For example, a 400x250 image is squeezed to 200x250.
			// Smaller images are kept at their own size.
			if(bitmap.getWidth() > 200 || bitmap.getHeight() > 250)
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, 200, 250, false);
			}
			imgBtnCapture.setBackgroundColor(Color.WHITE);
			imgBtnCapture.setImageBitmap(bitmap);
		} catch (Exception ex) {
			Log.e("Error s", ex.getMessage() + "ErrorError");
		}
	}

    /**
     * ViewStub.inflate() may only be called once, and a second call throws IllegalStateException.
     * After this, visibility must be changed through toggleMenuStubVisibility().
     */
    private void initMenuStub() {
        menuOptionsStub = (ViewStub) findViewById(R.id.viewstub_menuoptionsjob);
        menuOptionsStub.setLayoutResource(R.layout.menu_optionlist);
        View inflated = menuOptionsStub.inflate();
        final int menuListIcons[] = {R.drawable.ic_new, R.drawable.print};
        String menuText[] = {"New", "Print"};

        ListView menuList = (ListView) inflated.findViewById(R.id.list_menus);
        MenuListAdapter listAdapter = new MenuListAdapter(context, menuListIcons, menuText);
        menuList.setAdapter(listAdapter);
        menuList.setOnItemClickListener(new OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // The choice is keyed by icon resource, so menuListIcons and menuText must stay
                // aligned index by index.
                switch (menuListIcons[pos]) {
                    case R.drawable.ic_new:
                    	try 
                    	{
                    		final Dialog customAlertDialog = new Dialog(context);
                    		customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    		customAlertDialog.setContentView(R.layout.alert_dialog_layout);
                    		((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_Confirm_Title);
                    		((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText("Do you start new jobcard ?");
                    		((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener() 
                    		{
                    			@Override
                    			public void onClick(View v) 
                    			{
                    				customAlertDialog.dismiss();
                    				ApplicationUtils.deletePrintFiles(context);
                    				EntityID = 0;
                    				// Restarts this same activity with EntityID 0 so it opens a
                    				// blank card. The zero-duration transitions before and after
                    				// finish(), plus FLAG_ACTIVITY_NO_ANIMATION, keep the restart
                    				// from animating.
                    				Intent intent = getIntent();
                        			intent.putExtra("EntityID", EntityID);
                				    
                					overridePendingTransition(0, 0);
                					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                					DeleteImagefiles();
                					finish();
                				    overridePendingTransition(0, 0);
                				    startActivity(intent);
                    			}
                    		});
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
                    		((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) 
								{
									customAlertDialog.dismiss();
									isResetNewActivity = false;
								}
							});
                    		customAlertDialog.show();
                    	} catch (Exception e) {
                    		Log.e("Error Dashboa", e.getMessage() + "ErrorError");
                    	}
                        break;

                    case R.drawable.print:
                    	// Printing is allowed only after the card has been saved; isPrintEnable
                    	// carries that state across recreation.
                    	if(isPrintEnable)
	               		{
                    		PrintDialog printDailog= new PrintDialog();
                    		// The two file names match PrintImage.jpg and PrintImage_Large.jpg,
                    		// which DeleteImagefiles removes from the file cache.
                    		printDailog.setShowDialogFor2Prints(true);
                    		printDailog.setFileName("PrintImage_Large");
                    		printDailog.setFileName2("PrintImage");
                    		printDailog.showPrintDailog(context);
	               		}
	               		else
	               		{
	               			ApplicationUtils.showToast(context, "Please Save Jobcard first before executing print!", Toast.LENGTH_SHORT);
	               		}
                    	
                        break;
                }
                // Any menu choice closes the menu again.
                toggleMenuStubVisibility();
            }
        });

        toggleMenuStubVisibility();
    }

    /**
     * The flag and the stub visibility flip together; setting either one elsewhere makes the next
     * toggle go the wrong way.
     */
    private void toggleMenuStubVisibility() {
        if (isMenuOptionsVisible) {
            menuOptionsStub.setVisibility(View.GONE);
        } else {
            menuOptionsStub.setVisibility(View.VISIBLE);
        }
        isMenuOptionsVisible = !isMenuOptionsVisible;
    }

    /**
     * Method handling the on back press work
     */
    @Override
    public void onBackPressed() {
        // Print files are removed on every back press, even when the user then cancels and stays
        // on the screen.
        ApplicationUtils.deletePrintFiles(context);
        callback();
    }
    
    private void callback()
    {
    	// An enabled save button means there are unsaved changes, so the user gets save, discard
    	// or cancel. Otherwise only a plain close confirmation is shown.
    	if(ImgBtnSave.isEnabled())
    	{
    		try 
        	{
    			final Dialog customAlertDialog = new Dialog(JobCardRE.this);
	            customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            customAlertDialog.setContentView(R.layout.alert_dialog_layout);
	            ((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_title);
	            ((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText(R.string.Exit_Msg);
	            ((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.warning);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener() 
	            {
	            	@Override
	                public void onClick(View v) 
	            	{
	                	customAlertDialog.dismiss();
	                	// Yes saves first; the screen is not finished here.
	                	saveData();
	                	isexit = true;
	                }
	            });
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						customAlertDialog.dismiss();
						// Discarding clears the stored draft values and temporary files before
						// finishing.
						DeleteImagefiles();
						ApplicationUtils.deletePrintFiles(context);
						finish();
					}
				});
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setVisibility(View.VISIBLE);
	            ((Button) customAlertDialog.findViewById(R.id.btn_alertCancel)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						customAlertDialog.dismiss();
						// Cancel keeps the screen open and clears the reset flag, so the next back
						// press asks about closing rather than starting a new card.
						isResetNewActivity = false;
					}
				});
	            customAlertDialog.show();
        	} catch (Exception e) {
        		Log.e("Error Dash", e.getMessage() + "ErrorError");
        	}
    	}
    	else
    	{
    		String msg = "Do you really want to close ?";
    		// isResetNewActivity selects both the dialog wording and what Yes does: restart with a
    		// blank card or just close.
    		if(isResetNewActivity)
    		{
    			msg = "Do you start new jobcard ?";
    		}
    		try 
    		{
    			final Dialog customAlertDialog = new Dialog(context);
    			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			customAlertDialog.setContentView(R.layout.alert_dialog_layout);
    			((TextView) customAlertDialog.findViewById(R.id.txt_alertTitle)).setText(R.string.Exit_Confirm_Title);
    			((TextView) customAlertDialog.findViewById(R.id.txt_alertMsg)).setText(msg);
    			((ImageView) customAlertDialog.findViewById(R.id.imageView_alertIcon)).setBackgroundResource(R.drawable.alert);
    			((Button) customAlertDialog.findViewById(R.id.btn_alertYes)).setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v)
    				{
    					customAlertDialog.dismiss();
    					if(isResetNewActivity)
    					{
    						ApplicationUtils.deletePrintFiles(context);
    						EntityID = 0;
    						Intent intent = getIntent();
                			intent.putExtra("EntityID", EntityID);
        				    
        					overridePendingTransition(0, 0);
        					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        					finish();
        				    overridePendingTransition(0, 0);
        				    startActivity(intent);
    					}
    					else
    					{
    						ApplicationUtils.deletePrintFiles(context);
    						finish();
    					}
    				}
    			});
    			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setVisibility(View.VISIBLE);
    			((Button) customAlertDialog.findViewById(R.id.btn_alertNo)).setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v)
    				{
    					customAlertDialog.dismiss();
    					isResetNewActivity = false;
    				}
    			});
    			customAlertDialog.show();
    		} catch (Exception e) {
    			Log.e("Error Dashboa", e.getMessage() + "ErrorError");
    		}
    	}
    }
    
	/**
	 * Besides deleting files, this clears the draft values kept in Storage, resets
	 * EntityManager.datasourceParameters and stops the chronometer. It then either restarts with a
	 * blank card or finishes, depending on isResetNewActivity.
	 */
	private void DeleteImagefiles() {
		storage.removeKey("BranchID");
		storage.removeKey("BranchName");
		storage.removeKey("DocName");
		storage.setString("MobileNo",null);
		storage.setString("VehicleCard","");
		storage.setString("EmailID",null);
		storage.setString("KMReading",null);
		storage.setString("ServiceAdvices",null);
		storage.setString("ExpectedPromisedDate",null);
		storage.setString("ContactCard",null);
		storage.setString("ContactName",null);
		storage.setString("ContactID",null);
		storage.setString("IBCode",null);
		EntityManager.datasourceParameters = null;
		if(customChronometer.isActivated())
		{
			customChronometer.stop();
		}
		// The whole external folder named by R.string.external_dir is deleted recursively.
		// Deletion is only attempted when the folder exists as a directory.
		File tmpFolder = new File(Environment.getExternalStorageDirectory()+"/"+ getResources().getString(R.string.external_dir));
		if (tmpFolder != null && tmpFolder.isDirectory()) 
		{
			try 
			{
				FileUtils.deleteDirectory(tmpFolder);
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		ApplicationUtils.deletePrintFiles(context);
		// Both cached print images are removed, using the same names the print dialog writes.
		File f = FileCache.getFile(context, "PrintImage.jpg");
    	if(f.exists())
    	{
    		f.delete();
    	}
    	f = FileCache.getFile(context, "PrintImage_Large.jpg");
    	if(f.exists())
    	{
    		f.delete();
    	}
		// Restarts with EntityID 0 and then clears the flag, so a later close does not restart
		// again.
		if(isResetNewActivity)
		{
			Intent intent = getIntent();
		    overridePendingTransition(0, 0);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    intent.putExtra("EntityID", 0);
		    ApplicationUtils.deletePrintFiles(context);
			finish();
		    overridePendingTransition(0, 0);
		    startActivity(intent);
		    isResetNewActivity = false;
		}
		else
		{
		    holder = null;
			closeActivity();
		}
	}
    public void closeActivity()
    {
    	ApplicationUtils.deletePrintFiles(context);
    	finish();
    }
    @Override
	protected void onPause() 
	{
		super.onPause();
		try 
		{
			// The chronometer runs only while the activity is in the foreground. It is stopped
			// here and started again in onResume.
			if(customChronometer != null)
			{
				if(customChronometer.isRunning)
				{
					customChronometer.stop();
				}
			}
		} 
		catch (Exception e) 
		{
		}
	}
	@Override
    protected void onResume() 
    {
    	super.onResume();
    	try 
    	{
    		if(customChronometer != null)
			{
    			customChronometer.start();
			}
		} 
    	catch (Exception e) 
		{
		}
    }
	/**
	 * Showing dialogs are dismissed so they do not outlive the destroyed activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		jobCardEditModel = null;
		if(bitmap != null)
		{
			if(findDailog != null && findDailog.findDialog != null)
			{
				if(findDailog.findDialog.isShowing())
				{
					findDailog.findDialog.dismiss();
				}
			}
		}
		if(dialogComplaint != null) {
			if (dialogComplaint.isShowing()) {
				dialogComplaint.dismiss();
			}
		}
		if(dialogComplaint != null) {
			if (dialogComplaint.isShowing()) {
				dialogComplaint.dismiss();
			}
		}
	}
}
