package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.model.JobCardComplaintModel;
import com.syvovio.fw5.model.JobCardEditModel;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Job card screen that edits a job card's service lines, complaints and parts and keeps a running
 * total in Amount. The date formats here are built without a locale, which this annotation allows.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener , CompoundButton.OnCheckedChangeListener,DateTimePicker.CustomDateTimeListener
{
    private ImageButton ImgBtnSave;
    private Button BtnStartTime,BtnEndTime;
    Button Spinner_JobType_RE,Spinner_InitialTest_RE,Spinner_BatteryMake_RE,Spinner_TyreMake_RE;
    Button spinner_serviceadvisor_RE,spinner_mechanic_RE,btnReadyForBillJobCard_RE;
    private TextView TxtViewAmount;
    EditText edttxtBatteryNo_RE,edttxtTyreNo_RE,edttxtIgnitionkeyno_RE,editTextFindStore_RE,edttxtKmReading_RE,edttxtStatus_RE;
    TextView txtViewModelDetails_RE;
    JobCardServiceModel jobCardServiceModel;
    JobCardComplaintModel jobCardComplaintModel;
    JobCardPartsModel jobCardPartsModel;
    JobCardEditModel jobCardEditModel;
    /**
     * Running total shown in TxtViewAmount. Deleting a part lowers it but never below 0.0.
     */
    private Double Amount=0.0;
    private Calendar c;
    private SimpleDateFormat curFormater;
    private String SERVICE_ENTITY_TYPE,SERVICE_ENTITY_TYPE_REL,PARTS_ENTITY_TYPE,PARTS_ENTITY_TYPE_REL;
    /**
     * Chooses which button and property onSet updates: 111 for start time, 222 for end time.
     */
    int DateId;

    public void DeletePartsData(final int pos) {

        // Read the code before the lists shift, because the server delete needs the id of this
        // row.
        String id_part= jobCardPartsModel.PartCode.get(pos);
        // The server delete runs in the background, so the local lists are updated before it
        // finishes.
        new EntityActionAsync(this, 0, id_part, null, PARTS_ENTITY_TYPE_REL, "DeleteDependent", PARTS_ENTITY_TYPE, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Amount of the removed part, read before the lists shift
        String partAmount = jobCardPartsModel.PartsAmount.get(pos);
        // The part lists are parallel, and each must lose the same index so rows stay aligned.
        jobCardPartsModel.PartCode.remove(pos);
        jobCardPartsModel.PartsName.remove(pos);
        jobCardPartsModel.PartsRepairType.remove(pos);
        jobCardPartsModel.PartsMechanic.remove(pos);
        jobCardPartsModel.RequestedQty.remove(pos);
        jobCardPartsModel.QtyPending.remove(pos);
        jobCardPartsModel.QtyIssued.remove(pos);
        jobCardPartsModel.QtyNotIssued.remove(pos);
        jobCardPartsModel.QtyReturned.remove(pos);
        jobCardPartsModel.PartsRate.remove(pos);
        jobCardPartsModel.PartsUOM.remove(pos);
        jobCardPartsModel.PartsAmount.remove(pos);
        jobCardPartsModel.PartsTradeDiscount.remove(pos);
        jobCardPartsModel.PartsQtyCancel.remove(pos);
        jobCardPartsModel.PartDefectCode.remove(pos);
        jobCardPartsModel.PartDefectName.remove(pos);
        try
        {
            // If the amount does not parse, the error is logged and the total stays as it was. For
            // example, a total of 150.0 minus a part of 200.0 becomes 0.0, not -50.0.
            Amount = Amount - Double.parseDouble(partAmount);
            if(Amount<0){
                Amount = 0.0;
            }
        }
        catch (Exception er)
        {
            Log.e("Error DeletePartsData",er.getMessage()+"ErrorError");
        }
        setAmount();
        setListPartsDetailAdapter();
        EnableDisableSaveBtn(true);
    }

    private void deleteData() {

        // Clearing the form leaves changes to save, so the save button is turned on first.
        EnableDisableSaveBtn(true);
        edttxtKmReading_RE.setText("");
        txtViewModelDetails_RE.setText("");
        editTextFindStore_RE.setText("");
        edttxtKmReading_RE.setText("");
        spinner_serviceadvisor_RE.setText("");
        spinner_mechanic_RE.setText("");
        Spinner_JobType_RE.setText("");
        Spinner_InitialTest_RE.setText("");
        edttxtIgnitionkeyno_RE.setText("");
        Spinner_BatteryMake_RE.setText("");
        Spinner_TyreMake_RE.setText("");
        edttxtTyreNo_RE.setText("");
        edttxtBatteryNo_RE.setText("");
        if(!jobCardServiceModel.ServiceName.isEmpty())
        {
            for(int i=0;i<jobCardServiceModel.ServiceName.size();i++)
            {
                DeleteServiceData(i);
            }
        }
        if(!jobCardComplaintModel.CustomerVoice.isEmpty()){
            for(int i=0;i<jobCardComplaintModel.CustomerVoice.size();i++)
            {
                DeleteComplaintData(i);
            }
        }
        if(!jobCardPartsModel.PartsName.isEmpty()){
            // Delete from the end so removals do not shift the remaining indices
            for(int i=jobCardPartsModel.PartsName.size()-1;i>=0;i--)
            {
                DeletePartsData(i);
            }
        }

        // Set after the deletions, because each part deletion changes Amount on its own.
        Amount =0.0;
        TxtViewAmount.setText("0.0Rs");

    }

    private void EnableDisableSaveBtn(boolean Enable)
    {
        if(Enable) {
            // Alpha 1.0 marks the button as active, and alpha 0.3 marks it as disabled.
            ImgBtnSave.setEnabled(true);
            ImgBtnSave.setAlpha(1.0f);
        }
        else {
            ImgBtnSave.setEnabled(false);
            ImgBtnSave.setAlpha(0.3f);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.checkBoxReadyForBill_RE:
                if (isChecked) {
                    // Stamps the time held in c. The server flag and the status text change
                    // together with the checkbox.
                    btnReadyForBillJobCard_RE.setText(curFormater.format(c.getTime()));
                    btnReadyForBillJobCard_RE.setClickable(true);
                    btnReadyForBillJobCard_RE.setEnabled(true);
                    btnReadyForBillJobCard_RE.setAlpha(1.0f);
                    edttxtStatus_RE.setText("Ready for Invoice");
                    generalSetPropertyData("true","IsReadyForInvoice", "ServiceOrderDocument");
                } else {
                    btnReadyForBillJobCard_RE.setText("");
                    btnReadyForBillJobCard_RE.setClickable(false);
                    btnReadyForBillJobCard_RE.setEnabled(false);
                    btnReadyForBillJobCard_RE.setAlpha(0.3f);
                    generalSetPropertyData("false","IsReadyForInvoice","ServiceOrderDocument");
                    edttxtStatus_RE.setText("Open");
                }
                break;


        }
    }

    @Override
    public void onSet(Calendar calendarSelected, Date dateSelected, int year,
                      String monthFullName, String monthShortName, int monthNumber,
                      int date, String weekDayFullName, String weekDayShortName,
                      int hour24, int hour12, int min, int sec, String AM_PM) {
        DateFormat readFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
        // This local formatter hides the field. It is the machine format sent to the server, while
        // readFormat is for display.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String SendDateStr= curFormater.format(dateSelected);
        String ShowDateStr= readFormat.format(dateSelected);
        // 111: start time picker, 222: end time picker
        switch (DateId) {
            case 111:
                BtnStartTime.setText(ShowDateStr);
                lineSetPropertyData(SendDateStr, "JobStartDateTime", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
                break;
            case 222:
                BtnEndTime.setText(ShowDateStr);
                lineSetPropertyData(SendDateStr, "JobEndDateTime", SERVICE_ENTITY_TYPE_REL, SERVICE_ENTITY_TYPE);
                break;
        }
    }

    /**
     * A cancelled pick leaves the buttons and stored times unchanged.
     */
    @Override
    public void onCancel() {

    }

    public void displayData(String objectName) {
        jobCardEditModel = ApplicationUtils.getHolderInstance(JobCardPDIRE.this, "editjobCardHolder").getJobCardEditModel();

    }
}
