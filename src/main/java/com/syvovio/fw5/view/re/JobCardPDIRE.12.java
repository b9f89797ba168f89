package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.syvovio.fw5.asyncTask.EntityActionAsync;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.DecimalTextWatcher;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.JobCardPartsModel;
import com.syvovio.fw5.model.JobCardServiceModel;
import com.syvovio.fw5.model.TagNames;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity for a job card's parts lines. The part edit dialog writes each changed value to the
 * line through lineSetPropertyData and mirrors it in jobCardPartsModel.
 */
@SuppressLint("SimpleDateFormat")
public class JobCardPDIRE extends Activity implements View.OnClickListener,
        View.OnTouchListener, AlertDialogs.AlertOnClick, View.OnFocusChangeListener,
        FindDailog.ListOnItemClickListener, SpinnerDialog.SpinnerOnItemClickListener,
        CompoundButton.OnCheckedChangeListener, DateTimePicker.CustomDateTimeListener {

    private TagNames tagNames;
    private Dialog dialogParts;
    JobCardPartsModel jobCardPartsModel;
    /**
     * Running total of part line amounts. Saving subtracts a replaced line and adds the new line
     * amount.
     */
    private Double Amount = 0.00;
    private Storage storage;

    private EditText EdttxtPartsDefectName;
    private EditText EdttxtPartsCancelQtydialog, EdttxtPartsRatedialog,
            EdttxtPartsUOMdialog, EdttxtPartsName, EdttxtPartsTradeDiscount;
    private EditText EdttxtServiceTradedialog;

    private String PARTS_ENTITY_TYPE_REL;
    JobCardServiceModel jobCardServiceModel;
    private String PARTS_ENTITY_TYPE;
    private String StrPartsNameShow;
    private FindDailog findDailog;
    private String StrPartsDefectNameShow;

    /**
     * True only between Save and the following dismiss. It tells the dismiss and cancel listeners
     * to keep a newly picked part.
     */
    private Boolean Dailogdatasave = false;
    private String PropertyValue;
    private Button PartSave;
    /**
     * StrpartsCode holds a part picked in the open dialog and not yet saved. Cancel, dismiss and
     * the back key delete it through DeleteDependent while it is set.
     */
    private String StrpartsCode, StrpartsDefectCode;
    int ViewId;
    private Button BtnSpnPartsRepairType, BtnSpnPartsMachanicdialog,
            BtnSpnPartsLabourdialog;

    /**
     * Opens a picker of the job card's services and writes the chosen ServiceID as the part line's
     * ServiceCode. ServiceName, IsWarranty and ServiceID are read as parallel lists indexed alike.
     */
    protected void SetPartsLabour() {
        final Dialog dialogSpinner = new Dialog(this);
        dialogSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSpinner.setContentView(R.layout.spinnerdailog_layout);
        // Touching outside does not close this picker. It closes through a list pick or the back
        // key.
        dialogSpinner.setCanceledOnTouchOutside(false);
        dialogSpinner.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // set the dialog title
        TextView title = (TextView) dialogSpinner
                .findViewById(R.id.title_SpinnerDialog);
        title.setText("Labour");

        ListView SpinnerlistView = (ListView) dialogSpinner
                .findViewById(R.id.SpinnerlistView);
        // Names and codes are filled in step, so the clicked position maps to the matching code.
        final ArrayList<String> PartLabourName = new ArrayList<String>();
        final ArrayList<String> PartLabourCode = new ArrayList<String>();
        // only warranty services are offered as labour
        for (int i = 0; i < jobCardServiceModel.ServiceName.size(); i++) {
            // Any non-empty value other than "false", in any letter case, counts as warranty. An
            // empty value does not.
            if (!jobCardServiceModel.IsWarranty.get(i).isEmpty()
                    && !jobCardServiceModel.IsWarranty.get(i)
                            .equalsIgnoreCase("false")) {
                PartLabourName.add(jobCardServiceModel.ServiceName.get(i));
                PartLabourCode.add(jobCardServiceModel.ServiceID.get(i));
            }
        }
        SpinnerlistView.setAdapter(new ArrayAdapter(this,
                R.layout.list_textstyle, PartLabourName));

        SpinnerlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                    long arg3) {
                BtnSpnPartsLabourdialog.setText(PartLabourName.get(pos));
                lineSetPropertyData(PartLabourCode.get(pos), "ServiceCode",
                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                dialogSpinner.dismiss();
            }
        });

        dialogSpinner.show();
    }

    /**
     * Opens the edit dialog for the part line at position. Every jobCardPartsModel list read here
     * must hold an entry at position, or get throws before the dialog shows.
     */
    public void PartsEditDailog(final int position) {
        try {
            // Copies the stored value keyed by this line's PartCode into NewEntityGuid. Any
            // failure is only logged and the dialog still opens.
            storage.setString("NewEntityGuid",
                    storage.getString(jobCardPartsModel.PartCode.get(position)));
        } catch (Exception e) {
            Log.e("Error Jobcard", e.getMessage() + "ErrorError");
        }
        dialogParts = new Dialog(this);
        dialogParts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogParts.setContentView(R.layout.partsdailogbox);
        // Touching outside does not close the parts dialog, so it closes only through Save, Cancel
        // or the back key, each handled by the listeners below.
        dialogParts.setCanceledOnTouchOutside(false);
        dialogParts.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        BtnSpnPartsRepairType = (Button) dialogParts
                .findViewById(R.id.spinner_PartsRepairTypedialog);
        BtnSpnPartsRepairType.setOnClickListener(this);
        BtnSpnPartsRepairType.setText(jobCardPartsModel.PartsRepairType
                .get(position));

        BtnSpnPartsMachanicdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsMachanicdialog);
        BtnSpnPartsMachanicdialog.setOnClickListener(this);
        BtnSpnPartsMachanicdialog.setText(jobCardPartsModel.PartsMechanic
                .get(position));

        final EditText EdtRequesteddialog = (EditText) dialogParts
                .findViewById(R.id.editText_RequestedQtydialog);
        EdtRequesteddialog.setText(jobCardPartsModel.RequestedQty.get(position));
        EdtRequesteddialog.addTextChangedListener(new DecimalTextWatcher(
                EdtRequesteddialog, 7, 2));

        EdttxtPartsRatedialog = (EditText) dialogParts
                .findViewById(R.id.editText_PartsRatedialog);
        EdttxtPartsRatedialog.setText(jobCardPartsModel.PartsRate.get(position));

        EdttxtPartsUOMdialog = (EditText) dialogParts
                .findViewById(R.id.editText_PartsUOMdialog);
        EdttxtPartsUOMdialog.setText(jobCardPartsModel.PartsUOM.get(position));

        EdttxtPartsName = (EditText) dialogParts
                .findViewById(R.id.editText_PartsNamedialog);
        EdttxtPartsName.setText(jobCardPartsModel.PartsName.get(position));

        EdttxtPartsDefectName = (EditText) dialogParts
                .findViewById(R.id.editText_DefectCodedialog);
        EdttxtPartsDefectName.setText(jobCardPartsModel.PartDefectName
                .get(position));

        EdttxtPartsTradeDiscount = (EditText) dialogParts
                .findViewById(R.id.editText_PartsTrade_Discountdialog);
        EdttxtPartsTradeDiscount.setText(jobCardPartsModel.PartsTradeDiscount
                .get(position));

        final Button PartsNameFind = (Button) dialogParts
                .findViewById(R.id.button_PartsNameFinddialog);
        final Button PartsDefectFind = (Button) dialogParts
                .findViewById(R.id.button_DefectCodeFinddialog);
        PartSave = (Button) dialogParts.findViewById(R.id.BtnPartsSave);
        final Button Cancel = (Button) dialogParts
                .findViewById(R.id.BtnPartsCancel);

        EdttxtPartsCancelQtydialog = (EditText) dialogParts
                .findViewById(R.id.editText_CancelQtydialog);
        EdttxtPartsCancelQtydialog.setText(jobCardPartsModel.PartsQtyCancel
                .get(position));
        EdttxtPartsCancelQtydialog.addTextChangedListener(new DecimalTextWatcher(
                EdttxtPartsCancelQtydialog, 7, 2));

        BtnSpnPartsLabourdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsLabourdialog);
        BtnSpnPartsLabourdialog.setText(jobCardPartsModel.PartDefectCode
                .get(position));

        BtnSpnPartsLabourdialog = (Button) dialogParts
                .findViewById(R.id.spinner_PartsLabourdialog);
        BtnSpnPartsLabourdialog
                .setText(jobCardPartsModel.PartDefectName.get(position));
        BtnSpnPartsLabourdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetPartsLabour();
            }
        });
        PartsNameFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] listItemNamePdi2 = new String[] {
                        "Code", "Name"};
                findDailog.showFindDialog("Parts", "partsname",
                        listItemNamePdi2,
                        null, 33956, ViewId, null,
                        listItemNamePdi2,
                        EdttxtPartsName.getText().toString(), tagNames,
                        R.id.button_PartsNameFinddialog, null, true);
            }
        });

        PartsDefectFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] listItemNamePdiD = new String[] { "Code",
                        "Name"};
                findDailog.showFindDialog("Defect", "DefectSearch",
                        listItemNamePdiD, null,
                        1212169, ViewId, null,
                        listItemNamePdiD,
                        EdttxtPartsDefectName.getText().toString(), tagNames,
                        R.id.button_DefectCodeFinddialog, null, true);
            }
        });

        // Qty is sent only when focus leaves a non-empty field.
        EdtRequesteddialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // PropertyValue is one field shared by every handler, so it holds only the
                    // latest value read.
                    PropertyValue = EdtRequesteddialog.getText().toString();
                    if (!PropertyValue.isEmpty()) {
                        // The "#######.##" pattern rounds to at most two decimals and drops
                        // trailing and leading zeros, e.g. 5.10 shows as "5.1" and 0.5 as ".5".
                        // The property still receives the text as typed.
                        DecimalFormat decim = new DecimalFormat("#######.##");
                        EdtRequesteddialog.setText(decim
                                .format(Double.parseDouble(PropertyValue)));
                        lineSetPropertyData(PropertyValue, "Qty",
                                PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                    }
                }
            }
        });

        EdttxtPartsRatedialog
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // This listener runs on both focus gain and loss. It sends the rate only
                        // once a part name is present.
                        if (!EdttxtPartsName.getText().toString()
                                .equalsIgnoreCase("")) {
                            PropertyValue = EdttxtPartsRatedialog.getText()
                                    .toString();
                            if (!PropertyValue.isEmpty()) {
                                lineSetPropertyData(PropertyValue, "Rate",
                                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                            }
                        }
                    }
                });

        // The cancelled quantity is sent only on focus loss and only when a part name is present.
        EdttxtPartsCancelQtydialog
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (!EdttxtPartsName.getText().toString()
                                    .equalsIgnoreCase("")) {
                                PropertyValue = EdttxtPartsCancelQtydialog
                                        .getText().toString();
                                if (!PropertyValue.isEmpty()) {
                                    DecimalFormat decim = new DecimalFormat(
                                            "#######.##");
                                    EdttxtPartsCancelQtydialog
                                            .setText(decim.format(Double
                                                    .parseDouble(PropertyValue)));
                                    lineSetPropertyData(PropertyValue,
                                            "QtyCancelled",
                                            PARTS_ENTITY_TYPE_REL,
                                            PARTS_ENTITY_TYPE);
                                }
                            }
                        }
                    }
                });

        EdttxtPartsTradeDiscount
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!EdttxtPartsTradeDiscount.getText().toString()
                                .equalsIgnoreCase("")) {
                            PropertyValue = EdttxtPartsTradeDiscount.getText()
                                    .toString();
                            Double tradediscountVal = Double
                                    .parseDouble(PropertyValue);
                            // Below 100 the percentage is sent. At 100 or more the message is
                            // shown and the field is cleared, so nothing is sent.
                            if (tradediscountVal < 100) {
                                lineSetPropertyData(PropertyValue,
                                        "TradeDiscountPercentage",
                                        PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                            } else {
                                ApplicationUtils
                                        .ShowDailog(
                                                JobCardPDIRE.this,
                                                "Validation",
                                                "'Percentage' cannot be greater than 100.",
                                                0);
                                EdttxtPartsTradeDiscount.setText("");
                            }
                        }
                    }
                });

        // Cancel deletes a part picked in this session and closes without saving.
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrpartsCode != null) {
                    new EntityActionAsync(JobCardPDIRE.this, 0, StrpartsCode,
                            null, PARTS_ENTITY_TYPE_REL, "DeleteDependent",
                            PARTS_ENTITY_TYPE, false, false)
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                    // Clearing the code before dismissing means the dismiss listener finds nothing
                    // left to delete, so the line is removed only once.
                    StrpartsCode = null;
                }
                dialogParts.dismiss();
                Dailogdatasave = false;
            }
        });

        // a newly picked part is removed again when the dialog closes unsaved
        dialogParts.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Save sets this flag before dismissing, so a saved pick survives. The flag is
                // reset on every dismiss so the next opening starts unsaved.
                if (!Dailogdatasave) {
                    if (StrpartsCode != null) {
                        new EntityActionAsync(JobCardPDIRE.this, 0,
                                StrpartsCode, null, PARTS_ENTITY_TYPE_REL,
                                "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                false).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                        StrpartsCode = null;
                    }
                }
                Dailogdatasave = false;
            }
        });

        dialogParts.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling a Dialog also dismisses it, so the dismiss listener runs after this
                // one.
                if (!Dailogdatasave) {
                    if (StrpartsCode != null) {
                        new EntityActionAsync(JobCardPDIRE.this, 0,
                                StrpartsCode, null, PARTS_ENTITY_TYPE_REL,
                                "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                false).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                Dailogdatasave = false;
            }
        });

        PartSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Part name, job type and mechanic must all be non-empty to save. Otherwise the
                // else branch lists what is missing.
                if (!(EdttxtPartsName.getText().toString()
                        .equalsIgnoreCase("") || BtnSpnPartsRepairType
                        .getText().toString().equalsIgnoreCase("") || BtnSpnPartsMachanicdialog
                        .getText().toString().equalsIgnoreCase(""))) {

                    boolean Tradediscountcheck = false;
                    if (!EdttxtPartsTradeDiscount.getText().toString()
                            .equalsIgnoreCase("")) {
                        // Only values above 100 block the save. An empty discount skips the check.
                        if (Double.parseDouble(EdttxtPartsTradeDiscount
                                .getText().toString()) > 100.00) {
                            Tradediscountcheck = true;
                        }
                    }
                    if (!Tradediscountcheck) {
                        // the part was replaced: drop the old line and its amount
                        if (!jobCardPartsModel.PartsName.get(position)
                                .equalsIgnoreCase(
                                        EdttxtPartsName.getText().toString())) {
                            // The old line is deleted by the PartCode held at this position before
                            // the new values are written over it.
                            new EntityActionAsync(JobCardPDIRE.this, 0,
                                    jobCardPartsModel.PartCode.get(position),
                                    null, PARTS_ENTITY_TYPE_REL,
                                    "DeleteDependent", PARTS_ENTITY_TYPE, false,
                                    false).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                            try {
                                // Amount is the running parts total shown by setAmount. The
                                // replaced line's amount is taken out and clamped at zero, so 120
                                // minus 150 gives 0. If the stored amount does not parse, only a
                                // log entry is written and Amount keeps its value.
                                Amount -= Double
                                        .parseDouble(jobCardPartsModel.PartsAmount
                                                .get(position));
                                if (Amount < 0.0) {
                                    Amount = 0.0;
                                }
                            } catch (Exception e) {
                                Log.e("Error DeletePartsData",
                                        e.getMessage() + "ErrorError");
                            }
                            setAmount();
                        }
                        // Marked saved before any dismiss below, so the dismiss listener keeps the
                        // newly picked part.
                        Dailogdatasave = true;
                        // Pressing a button does not by itself move focus off a field in touch
                        // mode, so the typed values are sent here as well as in the focus
                        // listeners.
                        PropertyValue = EdttxtPartsRatedialog.getText()
                                .toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "Rate",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        PropertyValue = EdttxtPartsCancelQtydialog.getText()
                                .toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "QtyCancelled",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        PropertyValue = EdtRequesteddialog.getText().toString();
                        if (!PropertyValue.isEmpty()) {
                            lineSetPropertyData(PropertyValue, "Qty",
                                    PARTS_ENTITY_TYPE_REL, PARTS_ENTITY_TYPE);
                        }

                        if (!EdttxtPartsName.getText().toString()
                                .equalsIgnoreCase("")) {
                            Dailogdatasave = true;
                            // Without a name picked in this session, the model name is set to ""
                            // rather than kept.
                            if (StrPartsNameShow != null) {
                                jobCardPartsModel.PartsName.set(position,
                                        StrPartsNameShow);
                                StrPartsNameShow = null;
                            } else {
                                jobCardPartsModel.PartsName.set(position, "");
                            }

                            if (StrpartsCode != null) {
                                jobCardPartsModel.PartCode.set(position,
                                        StrpartsCode);
                                StrpartsCode = null;
                            } else {
                                jobCardPartsModel.PartCode.add("");
                            }

                            if (StrPartsDefectNameShow != null) {
                                jobCardPartsModel.PartDefectName.set(position,
                                        StrPartsDefectNameShow);
                                StrPartsDefectNameShow = null;
                            } else {
                                jobCardPartsModel.PartDefectName.set(position,
                                        "");
                            }

                            if (StrpartsDefectCode != null) {
                                jobCardPartsModel.PartDefectCode.set(position,
                                        StrpartsDefectCode);
                                StrpartsDefectCode = null;
                            } else {
                                jobCardPartsModel.PartDefectCode.add("");
                            }

                            if (!EdttxtPartsUOMdialog.getText().toString()
                                    .equalsIgnoreCase("")) {
                                jobCardPartsModel.PartsUOM.set(position,
                                        EdttxtPartsUOMdialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsUOM.set(position, "");
                            }

                            if (BtnSpnPartsRepairType.getText().toString() != null) {
                                jobCardPartsModel.PartsRepairType.set(position,
                                        BtnSpnPartsRepairType.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsRepairType.set(position,
                                        "");
                            }

                            if (BtnSpnPartsMachanicdialog.getText().toString() != null) {
                                jobCardPartsModel.PartsMechanic.set(position,
                                        BtnSpnPartsMachanicdialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsMechanic.set(position,
                                        "");
                            }

                            if (!EdtRequesteddialog.getText().toString()
                                    .equalsIgnoreCase("")) {
                                jobCardPartsModel.RequestedQty.set(position,
                                        EdtRequesteddialog.getText().toString());
                            } else {
                                jobCardPartsModel.RequestedQty.set(position,
                                        "");
                            }

                            try {
                                // Storage values handed over for this save are read once and reset
                                // to null, so a later save does not pick up stale quantities.
                                if (storage.getString("QtyReturned") != null) {
                                    jobCardPartsModel.QtyReturned.set(position,
                                            storage.getString("QtyReturned"));
                                    storage.setString("QtyReturned", null);
                                } else {
                                    jobCardPartsModel.PartsAmount.set(position,
                                            "0.0");
                                }
                            } catch (Exception e) {
                                jobCardPartsModel.PartsAmount
                                        .set(position, "0.0");
                            }

                            try {
                                // Without a handed-over QtyPending, the pending quantity is the
                                // requested quantity, or "0.0" when that is empty.
                                if (storage.getString("QtyPending") != null) {
                                    jobCardPartsModel.QtyPending.set(position,
                                            storage.getString("QtyPending"));
                                    storage.setString("QtyPending", null);
                                } else {
                                    if (!EdtRequesteddialog.getText().toString()
                                            .equalsIgnoreCase("")) {
                                        jobCardPartsModel.QtyPending
                                                .set(position, EdtRequesteddialog
                                                        .getText().toString());
                                    } else {
                                        jobCardPartsModel.QtyPending.set(
                                                position, "0.0");
                                    }
                                }
                            } catch (Exception e) {
                                jobCardPartsModel.QtyPending.set(position,
                                        "0.0");
                            }

                            if (storage.getString("QtyAllocated") != null) {
                                jobCardPartsModel.QtyIssued.add(storage
                                        .getString("QtyAllocated"));
                                storage.setString("QtyAllocated", null);
                            } else {
                                jobCardPartsModel.QtyIssued.add("0.0");
                            }

                            jobCardPartsModel.QtyNotIssued.add("0");

                            if (!(EdttxtPartsRatedialog.getText().toString()
                                    .equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsRate.set(position,
                                        EdttxtPartsRatedialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsRate.set(position, "");
                            }

                            if (!(EdttxtPartsCancelQtydialog.getText()
                                    .toString().equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsQtyCancel.set(position,
                                        EdttxtPartsCancelQtydialog.getText()
                                                .toString());
                            } else {
                                jobCardPartsModel.PartsQtyCancel.set(position,
                                        "");
                            }

                            if (!(EdttxtPartsTradeDiscount.getText()
                                    .toString().equalsIgnoreCase(""))) {
                                jobCardPartsModel.PartsTradeDiscount.set(
                                        position, EdttxtPartsTradeDiscount
                                                .getText().toString());
                                PropertyValue = EdttxtPartsTradeDiscount
                                        .getText().toString();
                                if (!PropertyValue.isEmpty()) {
                                    lineSetPropertyData(PropertyValue,
                                            "TradeDiscountPercentage",
                                            PARTS_ENTITY_TYPE_REL,
                                            PARTS_ENTITY_TYPE);
                                }
                            } else {
                                jobCardPartsModel.PartsTradeDiscount.set(
                                        position, "");
                            }

                            // the line amount is the new total minus the running amount
                            if (storage.getString("TotalAmount") != null) {
                                // Example: TotalAmount "250.5" with Amount 200 gives a line amount
                                // of "50.5". A total at or below Amount gives "0.0".
                                Double rawAmt1 = Double.parseDouble(storage
                                        .getString("TotalAmount"));
                                if (rawAmt1 > Amount) {
                                    // The ".##" pattern keeps at most two decimals and drops a
                                    // leading zero, so 200.25 minus 200 is stored as ".25".
                                    DecimalFormat decim = new DecimalFormat(
                                            ".##");
                                    jobCardPartsModel.PartsAmount
                                            .set(position,
                                                    decim.format(rawAmt1 - Amount));
                                }else{
                                    jobCardPartsModel.PartsAmount.set(position, String.valueOf("0.0"));
                                }
                                storage.setString("TotalAmount", null);
                            } else {
                                jobCardPartsModel.PartsAmount.add("0.0");
                            }

                            if (jobCardPartsModel.PartsAmount.size() != 0) {
                                String val = jobCardPartsModel.PartsAmount
                                        .get(jobCardPartsModel.PartsAmount
                                                .size() - 1);
                                try {
                                    // Adds the last PartsAmount entry to Amount. With that entry
                                    // at "50.5", Amount goes from 200 to 250.5, matching the
                                    // total. Text that does not parse leaves Amount as it was.
                                    Amount = Amount + Double.parseDouble(val);
                                } catch (Exception e) {
                                }
                            }
                            setAmount();
                            setListPartsDetailAdapter();
                            dialogParts.dismiss();
                        }
                    } else {
                        // The dialog stays open and the discount field is cleared so a new value
                        // can be entered.
                        ApplicationUtils
                                .ShowDailog(JobCardPDIRE.this, "Validation",
                                        "'Percentage' cannot be greater than 100.",
                                        0);
                        EdttxtPartsTradeDiscount.setText("");
                    }
                } else {
                    // msg starts with a space so the words join after "Please select". With name
                    // and mechanic missing, the text is "Please select Parts Name Mechanic  !".
                    String msg = " ";
                    if (EdttxtPartsName.getText().toString()
                            .equalsIgnoreCase("")) {
                        msg = msg + "Parts Name ";
                    }
                    if (BtnSpnPartsRepairType.getText().toString()
                            .equalsIgnoreCase(""))
                        msg = msg + "JobType ";

                    if (BtnSpnPartsMachanicdialog.getText().toString()
                            .equalsIgnoreCase(""))
                        msg = msg + "Mechanic ";

                    ApplicationUtils.ShowDailog(JobCardPDIRE.this,
                            "Validation", "Please select" + msg + " !", 0);
                }
            }
        });
        dialogParts.show();
    }
}
