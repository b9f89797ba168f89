package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.asyncTask.SpinnerDataAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.EntityResponseSetGet;
import com.syvovio.fw5.model.ObjectsHolder;
import com.syvovio.fw5.model.TagNames;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Lint is silenced for the SimpleDateFormat built from a pattern alone. Its "MMM" month name in
 * the sales-person filters below follows the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class BookingFormRE extends Activity implements
View.OnTouchListener, View.OnClickListener,
View.OnFocusChangeListener,SpinnerDialog.SpinnerOnItemClickListener,
FindDailog.ListOnItemClickListener,CompoundButton.OnCheckedChangeListener{

    public EditText EdtTextRate;
    private final Context context = this;
    private Storage storage;
    private TagNames tagNames;
    private ObjectsHolder holder;
    private int editEntityID;
    private int VIEW_ID;
    private int defaultCompanyID;
    private String StrModelcode;
    private boolean istypeEnqSet;
    private boolean isItemCode;
    private ImageButton imgBtnSave,ImgBtnAddModel;
    private CheckBox checkBoxTestRideTaken;
    private EditText editTextArea;
    private EditText editTextBranch;
    private EditText editTextBranchCode;
    private EditText editTextCity;
    private EditText editTextCustomerName;
    private EditText editTextEmail;
    private EditText editTextPincode;
    private EditText editText_supplier_GSTINo;
    private Button spinnerAgeInYrs;
    private Button spinnerBankDeposit;
    private Button spinnerBookingDate;
    private Button spinnerCustomerType;
    private Button spinnerEnquiryPersona;
    private Button spinnerFinancierAddress;
    private Button spinnerSalePerson;
    private Button spinner_District;
    private Button spinner_State;
    private Button spinner_country;
    private TextView txtDocumentName;

    /**
     * Callback for an EntityActionAsync result. Per-property success is read from storage under
     * propertyName + propertyValue, and error text under "ActionMessage" + propertyName. A failed
     * action always re-enables Save and shows the stored message.
     */
    public void SetEntityActionResponse(
            Boolean actionStatus,
            String entityType,
            String actionType,
            String propertyName,
            String propertyValue) {
        try {

            if (actionStatus) {

                dismissCustomProgressDialog();

                if (entityType.equalsIgnoreCase("SaleOrderLine")) {

                    if(actionType.equalsIgnoreCase("SetProperty")){

                        if(propertyName.equalsIgnoreCase("ModelItemCode")
                                || propertyName.equalsIgnoreCase("ItemCode")){

                            // model code is set

                            isItemCode=true;

                            // When no rate is stored, the rate field shows "0.0" rather than
                            // staying empty.
                            if (storage.getString("Rate") != null) {

                                EdtTextRate.setText(storage.getString("Rate"));

                            } else {

                                EdtTextRate.setText("0.0");

                            }
                        }

                    }

                    else if(actionType.equalsIgnoreCase("DeleteDependent")){


                        // Removing a dependent line re-enables Save and rebuilds the model list so
                        // the removed line disappears.
                        imgBtnSave.setEnabled(true);
                        imgBtnSave.setAlpha(1f);
                        setModelDetailListFeeder();
                    }

                }

                else if (entityType.equalsIgnoreCase("SaleOrderDocument")) {


                    if (actionType.equalsIgnoreCase("Save")) {

                        // A document save is passed to the private overload as the pseudo-property
                        // "Save", which reads its outcome from the "finalsave" flag.
                        SetEntityActionResponse("Save", "");

                    }

                    else {

                        // Any other document action is dispatched by property name, with the
                        // per-field handling below.
                        SetEntityActionResponse(propertyName, propertyValue);

                    }
                }

                // This runs after the entity-specific branches for every successful action,
                // including SaleOrderLine ones. Save is re-enabled only when that property's
                // stored flag is true. ExecuteSMS and ExecuteEMail never change the Save button
                // here.
                if (propertyName != null
                        && !propertyName
                        .equalsIgnoreCase("ExecuteSMS")
                        && !propertyName
                        .equalsIgnoreCase("ExecuteEMail")
                        && storage
                        .getBoolean(propertyName+ propertyValue)) {

                    imgBtnSave.setEnabled(true);
                    imgBtnSave.setAlpha(1f);

                }

            }

            else {

                imgBtnSave.setEnabled(true);
                imgBtnSave.setAlpha(1f);

                dismissCustomProgressDialog();

                // The key is "ActionMessage" + propertyName, e.g. "ActionMessageZip" for a Zip
                // failure.
                String errorMessage = storage
                        .getString("ActionMessage"
                                + propertyName);

                ApplicationUtils.ShowDailog(
                        context,
                        "Validation",
                        errorMessage, 1);

                // Reset the property whose setting failed

                resetProperty(propertyName);
            }

        } catch (Exception e) {

            Log.e("SetEntityActionResponse", e.getMessage());

        }

    }

    /**
     * Applies the outcome of a single property set or save to the form. Each branch reads storage
     * flags and messages under keys built from propertyName and propertyValue.
     */
    private void SetEntityActionResponse(String propertyName,String propertyValue)
    {
        try {

            if (propertyName.equalsIgnoreCase("Save")) {
                dismissCustomProgressDialog();


                // After a successful final save, Save stays disabled and greyed at 0.3 alpha, so
                // the same document is not submitted twice. "share" is set for later use.
                if (storage.getBoolean("finalsave")) {

                    enableDisableButton(true);

                    imgBtnSave.setEnabled(false);
                    imgBtnSave.setAlpha(0.3f);

                    ApplicationUtils.ShowDailog(context, "Save","Saved Successfully",2);
                    storage.setBoolean("share", true);
                } else {

                    imgBtnSave.setEnabled(true);
                    imgBtnSave.setAlpha(1f);
                    String finalSaveMessage = storage.getString("finalsaveMessage");
                    // The save message about a blank City is replaced by a pincode prompt, because
                    // City is filled only from a valid pincode (see the Zip branch). The match is
                    // on this exact text, ignoring case.
                    String pinCheck = "You cannot leave City blank, Since it is Mandatory field.";
                    if(finalSaveMessage.equalsIgnoreCase(pinCheck)){
                        ApplicationUtils.ShowDailog(context, "Invalid Pincode", "Please Enter Valid Pincode!", 1);
                        editTextPincode.requestFocus();
                    }else{
                        ApplicationUtils.ShowDailog(context, "Save Failed", finalSaveMessage, 1);
                    }

                }
            }
            else if (propertyName.equalsIgnoreCase("BranchID")){

                // The stored flag key is "BranchID" + value, e.g. "BranchID12" for branch 12.
                boolean brValue = storage.getBoolean("BranchID"+propertyValue);

                if(!brValue){
                    String errorMessage = storage
                            .getString("ActionMessageBranchID");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    // On a rejected branch, OwnerContactID is sent with no value and the sales
                    // person is blanked and disabled, since the sales-person list depends on the
                    // branch.
                    new EntityActionAsync(this,
                            this.editEntityID, null, "OwnerContactID", null, "SetProperty",
                            "SaleOrderDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    editTextBranch.setText("");
                    editTextBranchCode.setText("");
                    editTextBranchCode.requestFocus();
                    spinnerSalePerson.setText(" ");
                    editText_supplier_GSTINo.setText("");
                    spinnerSalePerson.setEnabled(false);


                }else{
                    // A model already chosen is deleted when the branch changes.
                    if (StrModelcode != null){
                        DeleteModelEntry(StrModelcode);
                    }

                    // BranchID is stored first because the table key and the filter below read it
                    // back from storage.
                    storage.setString("BranchID",propertyValue);

                    new EntityActionAsync(this,
                            this.editEntityID, null, "OwnerContactID", null, "SetProperty",
                            "SaleOrderDocument", false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Sales persons are cached per branch in the holder, e.g. under
                    // "EnqSalesPerson12" for branch 12, and fetched only when that table is
                    // absent.
                    if(holder.getTable("EnqSalesPerson"+storage
                            .getString("BranchID")) == null){


                        String CurDate = new SimpleDateFormat(
                                "dd/MMM/yyyy").format(Calendar
                                .getInstance().getTime());

                        // The filter matches persons of this branch or with no branch
                        // (ISNULL(BranchID,0) = 0), in the default company, and either valid today
                        // or with no end date. The inner parentheses keep the OR on ToDate inside
                        // the date condition.
                        String strFilter = "(" + "BranchID="
                                + storage.getString("BranchID") + " OR ISNULL(BranchID,0) = 0" + ") AND ("
                                + "CompanyID="
                                + storage.getInteger(
                                "DefaultCompanyID") + ") AND ("
                                + "( FromDate <='" + CurDate + "' AND ToDate>='"
                                + CurDate + "' ) OR ToDate is NULL" + ")";

                        new SpinnerDataAsync(defaultCompanyID,
                                this, holder,
                                "enquiryHolder", tagNames, 33355,
                                strFilter, "EnqSalesPerson"+storage
                                .getString("BranchID"), spinnerSalePerson, VIEW_ID)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }

                    // The button is blanked so a person from the previous branch is not shown
                    // against the new one.
                    spinnerSalePerson.setText(" ");
                    spinnerSalePerson.setEnabled(true);
                    spinnerSalePerson.requestFocus();
                }

            }

            else if (propertyName.equalsIgnoreCase("EnquiryDoc")){
                boolean bValue;
                bValue = storage.getBoolean("EnquiryDoc"+propertyValue);

                if(bValue){
                    // Same per-branch cache check and filter as in the BranchID branch.
                    if(holder.getTable("EnqSalesPerson"+storage
                            .getString("BranchID")) == null){

                        String CurDate = new SimpleDateFormat(
                                "dd/MMM/yyyy").format(Calendar
                                .getInstance().getTime());

                        String strFilter = "(" + "BranchID="
                                + storage.getString("BranchID") + " OR ISNULL(BranchID,0) = 0" + ") AND ("
                                + "CompanyID="
                                + storage.getInteger(
                                "DefaultCompanyID") + ") AND ("
                                + "( FromDate <='" + CurDate + "' AND ToDate>='"
                                + CurDate + "' ) OR ToDate is NULL" + ")";

                        new SpinnerDataAsync(defaultCompanyID,
                                this, holder,
                                "enquiryHolder", tagNames, 33355,
                                strFilter, "EnqSalesPerson"+storage
                                .getString("BranchID"), spinnerSalePerson, VIEW_ID)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }
                    String errorMessage = storage
                            .getString("ActionMessageEnquiryDoc");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")
                            && !errorMessage.equalsIgnoreCase("")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    spinnerSalePerson.setEnabled(true);
                    spinnerSalePerson.requestFocus();
                }
                String errorMessage = storage
                        .getString("ActionMessageEnquiryDoc");

                if(errorMessage != null
                        && !errorMessage.equalsIgnoreCase("0")
                        && !errorMessage.equalsIgnoreCase("")){
                    ApplicationUtils.ShowDailog(
                            context,
                            "Validation",
                            errorMessage, 1);
                }

                // These run on every EnquiryDoc response, whether it succeeded or not. The
                // selected model is dropped, and the form is reloaded from the enquiry data.
                deleteSelectedModel();
                setEnquiryData();
            }

            else if (propertyName.equalsIgnoreCase("ContactCode")) {

                // A valid contact code fills the customer fields, and an invalid one clears them.
                if (storage.getBoolean("ContactCode"
                        + propertyValue)) {

                    setCustomerInfo();
                } else {
                    resetCustomerInfo();
                }

            }
            else if(propertyName.equalsIgnoreCase("FinancerContactID")){

                if(storage.getBoolean("FinancerContactID"
                        + propertyValue)){
                    storage.getString("FinancerAddressID");


                }else{
                    spinnerFinancierAddress.setText("");
                }
            }
            else if (propertyName.equalsIgnoreCase("Zip")) {
                // A pincode accepted by the action still counts as invalid when no city name comes
                // back. In that case pincode and city are cleared and the user is asked again.
                boolean val = storage.getBoolean("Zip"+ propertyValue);

                if(val){

                    String city = storage.getString("GeneralCityName");

                    if(city == null || city.isEmpty()){

                        editTextCity.setText("");
                        editTextPincode.setText("");
                        editTextPincode.requestFocus();
                        ApplicationUtils.ShowDailog(context, "Invalid Pincode : "+propertyValue,
                                "Please Enter Valid Pincode!", 1);
                    }else {

                        editTextCity.setText(city);

                        String Qualifiedarea = storage.getString("QualifiedArea");
                        editTextArea.setText(Qualifiedarea);


                        spinner_District.setText(storage.getString("GeneralDistrictName"));
                        spinner_State.setText(storage.getString("GeneralStateName"));
                        spinner_country.setText(storage.getString("GeneralCountryName"));

                        editTextArea.requestFocus();
                    }

                }else{

                    String errorMessage = storage
                            .getString("ActionMessageZip");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    editTextCity.setText("");
                    editTextPincode.setText("");
                    editTextPincode.requestFocus();

                }


            }
            else if (propertyName.equalsIgnoreCase("Email")) {

                boolean val = storage.getBoolean("Email"
                        + propertyValue);

                if(!val){

                    String errorMessage = storage
                            .getString("ActionMessageEmail");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    // Focus is moved before clearing so the user re-enters the e-mail at once.
                    editTextEmail.requestFocus();
                    editTextEmail.setText("");

                }
            }

            else if (propertyName.equalsIgnoreCase("Mobile")) {

                if(!storage.getBoolean("Mobile"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessageMobile");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){

                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    // A rejected mobile number clears the displayed customer details and also
                    // removes the customer info.
                    resetCustomerInfo();
                    removeCustomerInfo();
                }else if(storage.getBoolean("Mobile"
                        + propertyValue)){

                    setCustomerInfo();


                }
            }
            else if (propertyName.equalsIgnoreCase("FirstName")) {

                if(!storage.getBoolean("FirstName"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessageFirstName");

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                    editTextCustomerName.requestFocus();
                    editTextCustomerName
                            .setText("");

                }
            }

            else if (propertyName.equalsIgnoreCase("IsTestRideTaken")) {


                // Focus moves to the add-model button only on a tablet in landscape. In every
                // other case focus is left where it is.
                if (ApplicationUtils.isTablet(context)) {
                    int orientation = getResources().getConfiguration().orientation;
                    switch (orientation)
                    {
                        case Configuration.ORIENTATION_LANDSCAPE:

                            ImgBtnAddModel.requestFocus();
                            break;

                    }
                }

            }

            else if(propertyName.equalsIgnoreCase("IsTestRideOffered")){


                // After test ride offered, focus goes to the test-ride-taken checkbox.
                checkBoxTestRideTaken.requestFocus();

            }


            else if(propertyName.equalsIgnoreCase("CompanyID")){

                // A company change refreshes the header fields from storage. Each one is updated
                // only when its value is present.
                String docName = storage.getString("DocName");

                if(docName != null){
                    txtDocumentName.setText(docName);
                }

                String BookingDate = storage.getString("BookingDate");

                if(BookingDate != null){
                    String Date = formattedDate(storage.getString(
                            "BookingDate"), "dd-MM-yyyy");
                    spinnerBookingDate.setText(Date);
                }

                String CustomerType = storage.getString("CustomerType");

                if(CustomerType != null){
                    String cTY = getValueAtID(storage.getString(
                            "CustomerType"), "EnqCustomerType");

                    spinnerCustomerType.setText(cTY);
                }

                String CompanyType = storage.getString("CompanyType");
                if(CompanyType != null){


                    // Bank deposit is enabled only for CompanyType 2. A non-numeric CompanyType
                    // throws here, the outer catch logs it, and the persona step below is skipped.
                    if(Integer.parseInt(CompanyType) == 2){
                        spinnerBankDeposit.setEnabled(true);
                        spinnerBankDeposit.setClickable(true);
                        spinnerBankDeposit.setOnClickListener(this);
                    }else{

                        spinnerBankDeposit.setEnabled(false);
                        spinnerBankDeposit.setClickable(false);
                    }
                }

                try {
                    String AllowedCompanyID = storage.getString("AllowedCompanyIDForPersona");

                    if(AllowedCompanyID != null){

                        // The value is a comma-separated ID list, e.g. "3,7,12", giving [3, 7,
                        // 12]. Persona is enabled only when defaultCompanyID is in that list. A
                        // token such as " 7" fails parseInt, and then the persona state is left
                        // unchanged.
                        StringTokenizer st = new StringTokenizer(
                                storage.getString(
                                        "AllowedCompanyIDForPersona"));

                        ArrayList<Integer> companyAllow = new ArrayList<>();

                        while (st.hasMoreTokens()) {
                            companyAllow.add(Integer.parseInt(st
                                    .nextToken(",")));
                        }
                        if (companyAllow != null
                                && companyAllow.size() > 0
                                && companyAllow
                                    .contains(defaultCompanyID)) {

                            spinnerEnquiryPersona.setEnabled(true);
                        }else{
                            spinnerEnquiryPersona.setEnabled(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if (propertyName.equalsIgnoreCase("DateOfBirth")){

                String strObjectTypeName = "enquiryHolder";

                // This local holder hides the field of the same name. Age comes from the edit
                // enquiry data as an ID, which is mapped to its text through "EnqAgeGroup".
                ObjectsHolder holder = ApplicationUtils
                        .getHolderInstance(context,
                                strObjectTypeName);

                EntityResponseSetGet entResponseSetGet = holder.getEditEnquiryData();

                if(entResponseSetGet.getEnquiryAttributeData("Age") != null){

                    spinnerAgeInYrs.setText(getValueAtID(entResponseSetGet.getEnquiryAttributeData("Age"), "EnqAgeGroup"));
                }

            }

            else if (propertyName.equalsIgnoreCase("ModelItemCode")
                    || propertyName.equalsIgnoreCase("ItemCode")) {

                // Success needs both the ModelItemCode and the ItemCode flags to be true for the
                // same value.
                if(storage.getBoolean("ModelItemCode"+propertyValue)
                        && storage.getBoolean("ItemCode"+propertyValue)){
                    isItemCode=true;
                }else{
                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }
            }

            else if (propertyName.equalsIgnoreCase("TypeOfEnquiry")){

                if(storage.getBoolean("TypeOfEnquiry"
                        + propertyValue)){

                    // istypeEnqSet is only ever set to true here. A later failure does not clear
                    // it.
                    istypeEnqSet=true;

                }
                else if(!storage.getBoolean("TypeOfEnquiry"
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0")){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }
            }

            else{

                // A stored message of "0" or "" means the failure has no text to show, so no
                // dialog appears.
                if(!storage.getBoolean(propertyName
                        + propertyValue)){

                    String errorMessage = storage
                            .getString("ActionMessage"
                                    + propertyName);

                    if(errorMessage != null
                            && !errorMessage.equalsIgnoreCase("0") && !errorMessage.isEmpty()){
                        ApplicationUtils.ShowDailog(
                                context,
                                "Validation",
                                errorMessage, 1);
                    }

                }

            }
        } catch (Exception e) {

            Log.e("SetEntityActionResponse", e.getMessage());
        }
    }

    /**
     * Reloads the whole form in this order: enquiry details, customer, models, status, then
     * earlier data.
     */
    private void setEnquiryData() {


        setEnquiryDetails();

        setCustomerInfo();
        setModelDetailsData();
        setEnquiryStatus();
        setPreviouslyData();

    }

}
