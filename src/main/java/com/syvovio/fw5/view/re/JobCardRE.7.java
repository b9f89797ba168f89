package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job card screen: each field's value is pushed into the ServiceOrderDocument entity when the
 * field loses focus, and saveData sends the Save action for that document.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardRE extends Activity implements View.OnClickListener, View.OnTouchListener, AlertDialogs.AlertOnClick,
        View.OnFocusChangeListener, FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes for the four photo slots. Index i here lines up with pathArr[i],
     * ImgBtnCapture[i] and the property "Attachment" + (i + 1).
     */
    final int[] CAMERA_REQUEST;
    EditText editTextFindVehicle_RE;
    EditText edttxtSurveyorName_RE;
    EditText edttxtKmReading_RE, edttxtObservations_RE;
    EditText edttxtCustVoice_RE, edttxtFutureServiceAdvices_RE, editText_RevisedEstimateRemarks;
    EditText edttxtMoblieNo_RE, edttxtMoblieNoSecondary_RE, edttxtJobLRNo_RE, edttxtJobPhoneNo_RE,
            edttxtJobReferenceNo_RE, edttxtEmail, editInsurancepolicyno;
    private String PropertyValue;
    private Storage storage;
    private CustomProgressDialog customProgressDialog;
    private Bitmap bitmap;
    private Context context;
    private Boolean isResetNewActivity;
    private String tempDir;
    private String path;
    private String[] pathArr;
    private ImageButton[] ImgBtnCapture;
    EditText editText_EstimatedLabourCost_RE, editText_EstimatedPartsCost_RE,
            editText_RevisedEstimatedLabourCost_RE, editText_RevisedEstimatedPartsCost_RE;
    Button Spinner_InsuranceProvider_RE;

    boolean isPartSet, isLabourSet, isRevisedPartSet, isRevisedLabourSet, isCustomerMobileNO, isKMReading,
            isCustomerVoice;
    Boolean isEdit;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Values are committed only when focus leaves a field, not on each keystroke.
        if (!hasFocus) {
            switch (id) {
                case R.id.editTextFindVehicle_RE:
                    PropertyValue = editTextFindVehicle_RE.getText().toString();
                    // The vehicle lookup runs only when the screen is not in edit mode, so an
                    // existing card keeps its IBCode.
                    if (!PropertyValue.isEmpty() && !isEdit) {
                        generalSetPropertyData(PropertyValue, "IBCode", "ServiceOrderDocument");
                    }
                    break;

                case R.id.editText_EstimatedLabourCost_RE:
                    PropertyValue = editText_EstimatedLabourCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isLabourSet = true;
                        // Shows at most two decimals with no grouping, so 1234.567 is displayed as
                        // 1234.57. The property still gets the unformatted text the user typed.
                        DecimalFormat df = new DecimalFormat("######.##");
                        editText_EstimatedLabourCost_RE.setText(df.format(Double.parseDouble(PropertyValue)));
                        // Values above 9999999 clear the field and are not sent. isLabourSet stays
                        // true in that case.
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "LabourEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", 1);
                            editText_EstimatedLabourCost_RE.setText("");
                        }
                    }else{
                        // An emptied labour estimate is sent as "" so the document value is
                        // cleared too.
                        isLabourSet = false;
                        generalSetPropertyData("", "LabourEstimation", "ServiceOrderDocument");
                    }
                    break;
                case R.id.editText_EstimatedPartsCost_RE:
                    PropertyValue = editText_EstimatedPartsCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isPartSet = true;
                        DecimalFormat df1 = new DecimalFormat("######.##");
                        editText_EstimatedPartsCost_RE.setText(df1.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "PartEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", 1);
                            editText_EstimatedPartsCost_RE.setText("");
                        }
                    }else{
                        isPartSet = false;
                        generalSetPropertyData("", "PartEstimation", "ServiceOrderDocument");
                    }
                    break;
                case R.id.editText_RevisedEstimatedLabourCost_RE:
                    PropertyValue = editText_RevisedEstimatedLabourCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isRevisedLabourSet = true;
                        DecimalFormat df2 = new DecimalFormat("######.##");
                        editText_RevisedEstimatedLabourCost_RE.setText(df2.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                        generalSetPropertyData(PropertyValue, "RevisedLabourEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", 1);
                            editText_RevisedEstimatedLabourCost_RE.setText("");
                        }
                    }else{
                        // Unlike the first estimates, an emptied revised estimate only resets the
                        // flag and leaves the document value as it was.
                        isRevisedLabourSet = false;
                    }
                    break;
                case R.id.editText_RevisedEstimatedPartsCost_RE:
                    PropertyValue = editText_RevisedEstimatedPartsCost_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isRevisedPartSet = true;
                        DecimalFormat df2 = new DecimalFormat("######.##");
                        editText_RevisedEstimatedPartsCost_RE.setText(df2.format(Double.parseDouble(PropertyValue)));
                        if (Double.parseDouble(PropertyValue) <= 9999999) {
                            generalSetPropertyData(PropertyValue, "RevisedPartEstimation", "ServiceOrderDocument");
                        } else {
                            ApplicationUtils.showToast(context, "Value cannot be grater than 9999999", 1);
                            editText_RevisedEstimatedPartsCost_RE.setText("");
                        }
                    }else{
                        isRevisedPartSet = false;
                    }
                    break;
                case R.id.edttxtCustVoice_RE:
                    PropertyValue = edttxtCustVoice_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        isCustomerVoice = true;
                        generalSetPropertyData(PropertyValue, "CustomerVoice", "ServiceOrderDocument");
                    }else{
                        isCustomerVoice = false;
                    }
                    break;
                case R.id.edttxtEmail:
                    PropertyValue = edttxtEmail.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "Email", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtFutureServiceAdvices_RE:
                    PropertyValue = edttxtFutureServiceAdvices_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        // Engineer remarks go through a related entity (ServiceRemarkAdvices /
                        // ServiceRemarkAdvice), not a plain property. An empty value is still
                        // sent, which clears it.
                        generalSetPropertyDataRelation(PropertyValue, "EngineerRemarks", "ServiceRemarkAdvices", "ServiceRemarkAdvice");
                    } else {
                        generalSetPropertyDataRelation("", "EngineerRemarks", "ServiceRemarkAdvices", "ServiceRemarkAdvice");
                    }
                    break;
                case R.id.edttxtJobLRNo_RE:
                    PropertyValue = edttxtJobLRNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "LRNo", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "LRNo", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtJobPhoneNo_RE:
                    PropertyValue = edttxtJobPhoneNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "PhoneNo", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "PhoneNo", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtJobReferenceNo_RE:
                    PropertyValue = edttxtJobReferenceNo_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "ReferenceNo", "ServiceOrderDocument");
                    }
                    break;

                case R.id.edttxtKmReading_RE:
                    PropertyValue = edttxtKmReading_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "UsageReading", "ServiceOrderDocument");
                    } else {
                        generalSetPropertyData("", "UsageReading", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtMoblieNoSecondary_RE:
                    PropertyValue = edttxtMoblieNoSecondary_RE.getText().toString();
                    // Trimmed before checking, so surrounding spaces do not count toward the 10
                    // characters.
                    PropertyValue= PropertyValue.trim();
                    if (!PropertyValue.isEmpty()) {
                        if (PropertyValue.length() != 10) {
                            edttxtMoblieNoSecondary_RE.setText("");
                            ApplicationUtils.ShowDailog(context, "Error - Mobile No", "Please enter 10 digit valid Mobile No.!", 1);
                        }else if (!PropertyValue.matches("[6-9]{1}[0-9]{9}")) {
                            edttxtMoblieNoSecondary_RE.setText("");
                            ApplicationUtils.ShowDailog(context, "Error - Mobile No", "First digit of the mobile no. cannot be 0-5.", 1);
                        }else
                            generalSetPropertyData(PropertyValue, "SecondaryMobileNo", "ServiceOrderDocument");
                    }
                    break;

                case R.id.edttxtMoblieNo_RE:
                    // Any exception here is shown as a toast instead of escaping the focus
                    // callback.
                    try {
                        PropertyValue = edttxtMoblieNo_RE.getText().toString();
                        PropertyValue = PropertyValue.trim();
                        if (!PropertyValue.isEmpty()) {
                            // Checking the length first gives a separate message for the wrong
                            // number of digits before the leading-digit rule is applied.
                            if (PropertyValue.length() != 10) {
                                edttxtMoblieNo_RE.setText("");
                                ApplicationUtils.ShowDailog(context, "Error - Mobile No", "Please enter 10 digit valid Mobile No.!", 1);
                            }
                            else if (!PropertyValue.matches("[6-9]{1}[0-9]{9}")) {
                                edttxtMoblieNo_RE.setText("");
                                ApplicationUtils.ShowDailog(context, "Error - Mobile No", "First digit of the mobile no. cannot be 0-5.", 1);
                            }
                            else {
                                isCustomerMobileNO = true;
                                generalSetPropertyData(PropertyValue, "MobileNo", "ServiceOrderDocument");
                            }
                        }
                        else {
                            // Only an empty field clears the flag. A rejected number leaves it as
                            // it was.
                            isCustomerMobileNO = false;
                        }
                    }catch (Exception mobile){
                        ApplicationUtils.showToast(context, mobile.getMessage(), 0);
                    }
                    break;
                case R.id.edttxtObservations_RE:
                    PropertyValue = edttxtObservations_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "QCRemarks", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtRevisedEstimateRemarks_RE:
                    PropertyValue = editText_RevisedEstimateRemarks.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "RevisedEstimateRemarks", "ServiceOrderDocument");
                    }
                    break;
                case R.id.edttxtinsurancepolicyno:
                    PropertyValue = editInsurancepolicyno.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "InsurancePolicyNo", "ServiceOrderDocument");
                    }else {
                        generalSetPropertyData("", "InsurancePolicyNo", "ServiceOrderDocument");
                    }
                    break;

                case R.id.edttxtSurveyorName_RE:
                    PropertyValue = edttxtSurveyorName_RE.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        generalSetPropertyData(PropertyValue, "SurveyorName", "ServiceOrderDocument");
                    }
                    break;
            }
        }
    }


    @Override
    public void alertOnClickListner() {
        // Cleared when the alert is clicked, so the screen is not reset to a new card afterwards.
        isResetNewActivity = false;
    }


    public void showCustomProgressDialog(String msg) {
        // Orientation is locked while the dialog shows so a rotation does not recreate the
        // activity mid-action. dismissCustomProgressDialog unlocks it.
        ApplicationUtils.lockScreenOrientation(context);
        customProgressDialog = ApplicationUtils.showCustomProgressDialog(context, msg);
    }

    public void dismissCustomProgressDialog() {
        try {
            // The orientation is unlocked only when a showing dialog is dismissed, keeping the
            // lock and unlock paired.
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
                ApplicationUtils.unLockScreenOrientation(context);
            }
        }catch(Exception e){
            Log.e("Error Jobc",e.getMessage()+"ErrorError");
        }
    }


    private void saveData() {

        // These flags mark an earlier MobileNo or LRNo property action that did not succeed. In
        // that case the current text is sent again before saving.
        if (storage.getBoolean("MobileNoActionSuccessful") == false) {

            PropertyValue = edttxtMoblieNo_RE.getText().toString();
            if (!PropertyValue.isEmpty() && edttxtMoblieNo_RE.getText().length() == 10) {
                generalSetPropertyData(PropertyValue, "MobileNo", "ServiceOrderDocument");
            }
        }

        if (storage.getBoolean("LRNoActionSuccessful") == false) {

            PropertyValue = edttxtJobLRNo_RE.getText().toString();
            if (!PropertyValue.isEmpty())
                generalSetPropertyData(PropertyValue, "LRNo", "ServiceOrderDocument");
        }

        // The flags are set from the current text but never cleared here, so a value seen once
        // keeps them true.
        if(!(edttxtMoblieNo_RE.getText().toString()==null || edttxtMoblieNo_RE.getText().toString().equalsIgnoreCase(""))){
            isCustomerMobileNO = true;
        }

        if(!(edttxtKmReading_RE.getText().toString()==null || edttxtKmReading_RE.getText().toString().equalsIgnoreCase(""))){
            isKMReading = true;
        }

        // Save runs only when both mobile number and KM reading are present. Otherwise each
        // missing field gets its own toast and nothing is sent.
        if(isCustomerMobileNO && isKMReading) {
            showCustomProgressDialog("Saving data...");
            try {
                // Runs on the thread pool executor so it does not queue behind other AsyncTasks on
                // the default serial executor.
                new EntityActionAsync(JobCardRE.this, 0, null, null, null,
                        "Save", "ServiceOrderDocument", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            if(!isCustomerMobileNO)
                ApplicationUtils.showToast(context,"Customer Mobile no mandatory.",0);
            if(!isKMReading)
                ApplicationUtils.showToast(context,"Please fill KM reading mandatory fields",0);
        }

    }


    @SuppressLint("SimpleDateFormat")
    public void CaptureImage(int ReqCode){
        // Creates the photo folder on first use.
        File dir = new File(tempDir);
        if (!dir.exists())
            dir.mkdirs();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss");
        // The file name is built from the current time down to the second. The path is kept in a
        // field because onActivityResult reads it back, so only one capture can be pending at a
        // time.
        path = tempDir + timeStampFormat.format(new Date()) + ".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        try {
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent,ReqCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The save button is enabled only after a photo was actually taken. A cancelled
            // capture changes nothing.
            EnableDisableSaveBtn(true);
            // Loads the photo from the path given to the camera, with a sample factor of 4, rather
            // than from the returned Intent.
            bitmap = ApplicationUtils.getBitmapFormPath(this, path, 4);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] arr = baos.toByteArray();
            // The Base64 is taken before scaling, so the attachment keeps the loaded size. Only
            // the button preview is reduced to at most 200x250.
            String result = Base64.encodeToString(arr, Base64.DEFAULT);
            if (bitmap.getWidth() > 200 || bitmap.getHeight() > 250) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 200, 250, false);
            }
            // Matches the request code to its slot and stores that slot's path, preview and
            // AttachmentN property.
            for (int i = 0; i <= 3; i++) {
                if (requestCode == CAMERA_REQUEST[i]) {
                    pathArr[i] = path;
                    ImgBtnCapture[i].setImageBitmap(bitmap);
                    generalSetPropertyData(result, "Attachment" + (i + 1), "ServiceOrderDocument");
                    // Focus moves to the next capture button, and after the fourth photo to the
                    // insurance provider button.
                    if(i!=3)
                        ImgBtnCapture[i + 1].requestFocus();
                    else
                        Spinner_InsuranceProvider_RE.requestFocus();
                }
            }
        }
    }


}
