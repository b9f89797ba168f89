/*
 * Sends one entity action to the server on a background thread and reports the result to the
 * screen that started it. ActionType picks the branch in doInBackground. For SetProperty, the
 * LineValue and HeaderValue flags decide which stored GUID is sent as the entity's own GUID and
 * which as its parent's; both are looked up in Storage by entity type. The Boolean returned by
 * EntityManager.entityAction becomes the task result. onPostExecute passes that result to the
 * callback of whichever known activity the context is. Without a network no request is made;
 * cached data is cleared and a network alert is shown.
 */
package com.syvovio.fw5.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.syvovio.fw5.adapter.ChecklistDetailsFeeder;
import com.syvovio.fw5.caching.ClearCache;
import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.manager.EntityManager;
import com.syvovio.fw5.view.re.BookingFormRE;
import com.syvovio.fw5.view.re.EnquiryFormRE;
import com.syvovio.fw5.view.re.FollowUps;
import com.syvovio.fw5.view.re.JobCardPDIRE;
import com.syvovio.fw5.view.re.JobCardRE;
import com.syvovio.fw5.view.re.ServiceCustomerActivity;

public class EntityActionAsync extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    /**
     * Set only by the adapter constructor; it goes back, with position, to JobCardRE alone, and is
     * null for the other constructors.
     */
    ChecklistDetailsFeeder adapter;
    private int EntityId = 0;
    private String ActionType = null;
    private String EntityType = null;
    /**
     * LineValue and HeaderValue matter only for SetProperty, where their combination selects one
     * of three branches.
     */
    private Boolean LineValue = false;
    private Boolean HeaderValue = false;
    private Storage storage;
    private String PropertyValue;
    private String PropertyName;
    private String RelationName;
    /**
     * Written in doInBackground and read in onPostExecute to choose between the activity callback
     * and the offline cleanup.
     */
    private Boolean isNetwork = false;
    private String Guid; // entity guid for DeleteDependent and checklist posting
    /**
     * Row index passed back to JobCardRE with the adapter; it stays 0 unless the adapter
     * constructor is used.
     */
    private int position;

    /**
     * Guid stays null with this constructor, so the DeleteDependent and checklist-posting branches
     * would send a null own GUID.
     */
    public EntityActionAsync(Context context, int EntityId, String PropertyValue, String PropertyName, String RelationName, String ActionType, String EntityType, Boolean LineValue,
                             Boolean HeaderValue) {
        this.context = context;
        this.EntityId = EntityId;
        this.PropertyValue = PropertyValue;
        this.PropertyName = PropertyName;
        this.RelationName = RelationName;
        this.ActionType = ActionType;
        this.EntityType = EntityType;
        this.LineValue = LineValue;
        this.HeaderValue = HeaderValue;
        storage = new Storage(context);
    }

    public EntityActionAsync(Context context, int EntityId, String PropertyValue, String PropertyName, String RelationName, String ActionType, String EntityType, Boolean LineValue,
                             Boolean HeaderValue, String Guid) {
        this.context = context;
        this.EntityId = EntityId;
        this.PropertyValue = PropertyValue;
        this.PropertyName = PropertyName;
        this.RelationName = RelationName;
        this.ActionType = ActionType;
        this.EntityType = EntityType;
        this.LineValue = LineValue;
        this.HeaderValue = HeaderValue;
        this.Guid = Guid;
        storage = new Storage(context);
    }

    /**
     * Used for checklist rows, so JobCardRE can find the adapter and position to update when the
     * result arrives.
     */
    public EntityActionAsync(ChecklistDetailsFeeder adapter, Context context, int EntityId, String PropertyValue, String PropertyName, String RelationName, String ActionType, String EntityType,
                             Boolean LineValue, Boolean HeaderValue, String Guid, int position) {
        this.context = context;
        this.EntityId = EntityId;
        this.PropertyValue = PropertyValue;
        this.PropertyName = PropertyName;
        this.RelationName = RelationName;
        this.ActionType = ActionType;
        this.EntityType = EntityType;
        this.LineValue = LineValue;
        this.HeaderValue = HeaderValue;
        this.Guid = Guid;
        this.adapter = adapter;
        this.position = position;
        storage = new Storage(context);
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {

        // isRequest stays false when offline, when no branch matches, or when a call throws. No
        // branch matches SetProperty with both flags false.
        Boolean isRequest = false;
        try {
            EntityManager manager = new EntityManager(context);
            // The network is checked here on the worker thread, not before the task starts.
            if (ApplicationUtils.isNetwork(context)) {
                isNetwork = true;

                if (ActionType.equalsIgnoreCase("Save")) {
                    // Save sends only the entity type and action.
                    isRequest = manager.entityAction(context, EntityType, ActionType, null, null, 0, null, null, null, null, 0);
                } else if (ActionType.equalsIgnoreCase("DeleteDependent")) {
                    String ParentGuid;
                    // Lead lines take the lead document GUID as parent and service order lines the
                    // service order GUID; any other type reads "<EntityType>EntityKey", so
                    // "SaleOrderLine" reads "SaleOrderLineEntityKey".
                    if (EntityType.equalsIgnoreCase("LeadLine") || EntityType.equals("LeadProspectingLine")) {
                        ParentGuid = storage.getString("LeadDocumentGuid");
                    } else if (EntityType.equals("ServiceOrderLineLabour") || EntityType.equals("ServiceOrderLineSpare") || EntityType.equals("ServiceRemarkComplaint")) {
                        ParentGuid = storage.getString("ServiceOrderDocumentGuid");
                    } else {
                        ParentGuid = storage.getString(EntityType + "EntityKey");
                    }

                    // The constructor's Guid is sent as the entity being deleted, with ParentGuid
                    // as its owner.
                    isRequest = manager.entityAction(context, EntityType, ActionType, PropertyValue, RelationName, EntityId, null, Guid, ParentGuid, null, 0);
                } else if (ActionType.equalsIgnoreCase("StoreAction")) {
                    // Sends the entity key and the integer "ActionId" from Storage.
                    isRequest = manager.entityAction(context, EntityType, ActionType, null, null, 0, null, storage.getString(EntityType + "EntityKey"), null, null,
                            storage.getInteger("ActionId"));
                } else if (ActionType.equalsIgnoreCase("ReleaseManager")) {

                    // Sends the entity key and "<EntityType>RequestKey" from Storage instead of an
                    // action id.
                    isRequest = manager.entityAction(context, EntityType, ActionType, null, null, 0, null, storage.getString(EntityType + "EntityKey"), null,
                            storage.getString(EntityType + "RequestKey"), 0);
                } else if (ActionType.equalsIgnoreCase("SetProperty") && LineValue.equals(false) && HeaderValue.equals(true)) {
                    // This local Guid hides the field. The stored header GUID is sent as the
                    // entity's own GUID, with the constant GUID literal as parent; "NewEntityGuid"
                    // is used for unknown types.
                    String Guid;
                    if (EntityType.equals("Customer")) {
                        Guid = storage.getString("ServiceCustGuid");
                    } else if (EntityType.equals("LeadDocument")) {
                        Guid = storage.getString("LeadDocumentGuid");
                    } else if (EntityType.equals("SaleOrderDocument")) {
                        Guid = storage.getString("SaleOrderDocumentGuid");
                    } else if (EntityType.equals("ServiceOrderDocument")) {
                        Guid = storage.getString("ServiceOrderDocumentGuid");
                    } else {
                        Guid = storage.getString("NewEntityGuid");
                    }

                    isRequest = manager.entityAction(context, EntityType, ActionType, PropertyValue, RelationName, EntityId, PropertyName, Guid,
                            "00000000-0000-0000-0000-000000000000", null, 0);
                } else if (ActionType.equalsIgnoreCase("SetProperty") && LineValue.equals(true) && HeaderValue.equals(true)) {
                    // The lookup is the same as in the header-only branch, except that
                    // ServiceRemarkAdvice also maps to the service order GUID. Here the positions
                    // swap: the constant literal is the own GUID and the stored header GUID is the
                    // parent.
                    String Guid;
                    if (EntityType.equals("Customer")) {
                        Guid = storage.getString("ServiceCustGuid");
                    } else if (EntityType.equals("LeadDocument")) {
                        Guid = storage.getString("LeadDocumentGuid");
                    } else if (EntityType.equals("SaleOrderDocument")) {
                        Guid = storage.getString("SaleOrderDocumentGuid");
                    } else if (EntityType.equals("ServiceOrderDocument") || EntityType.equalsIgnoreCase("ServiceRemarkAdvice")) {
                        Guid = storage.getString("ServiceOrderDocumentGuid");
                    } else {
                        Guid = storage.getString("NewEntityGuid");
                    }

                    isRequest = manager.entityAction(context, EntityType, ActionType, PropertyValue, RelationName, EntityId, PropertyName, "00000000-0000-0000-0000-000000000000", Guid, null, 0);
                } else if (ActionType.equalsIgnoreCase("SetProperty") && LineValue.equals(true) && HeaderValue.equals(false)) {
                    // set property for Line side
                    String ParentGuid;
                    // The parent lookup runs by entity type; for example, "SaleOrderLine" and
                    // "SaleOrderDocument" both read "SaleOrderDocumentGuid".
                    if (EntityType.equalsIgnoreCase("LeadLine")) {
                        ParentGuid = storage.getString("LeadDocumentGuid");
                    } else if (EntityType.equalsIgnoreCase("LeadProspectingLine")) {
                        ParentGuid = storage.getString("LeadDocumentGuid");
                    } else if (EntityType.equals("ServiceOrderLineLabour") || EntityType.equals("ServiceOrderLineSpare") || EntityType.equals("ServiceRemarkComplaint")
                            || EntityType.equals("ServiceVirtualCheckListPosting")) {
                        ParentGuid = storage.getString("ServiceOrderDocumentGuid");
                    } else if (EntityType.equals("SaleOrderLine") || EntityType.equals("SaleOrderDocument")) {
                        ParentGuid = storage.getString("SaleOrderDocumentGuid");
                    } else {
                        ParentGuid = storage.getString(EntityType + "EntityKey");
                    }

                    // Checklist postings send the constructor's Guid as their own GUID; all other
                    // line types send the stored "NewEntityGuid".
                    if (EntityType.equals("ServiceVirtualCheckListPosting")) {
                        isRequest = manager.entityAction(context, EntityType, ActionType, PropertyValue, RelationName, EntityId, PropertyName, Guid, ParentGuid, null, 0);
                    } else {
                        isRequest = manager.entityAction(context, EntityType, ActionType, PropertyValue, RelationName, EntityId, PropertyName,
                                storage.getString("NewEntityGuid"), ParentGuid, null, 0);
                    }
                }

            } else {
                isNetwork = false;
            }
        } catch (Exception e) {
            // The exception is printed and isRequest keeps its value, so a throwing call reports
            // false.
            e.printStackTrace();
        }

        return isRequest;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (isNetwork) {
            // The callback is chosen by the context's class, and argument orders differ per
            // screen: FollowUps receives the value before the name. A context of any other class
            // gets no result.
            if (context instanceof JobCardRE) {
                ((JobCardRE) context).SetEntityActionResponse(adapter, result, EntityType, ActionType, PropertyName, PropertyValue, RelationName, position);
            } else if (context instanceof JobCardPDIRE) {
                ((JobCardPDIRE) context).SetEntityActionResponse(result, EntityType, ActionType, PropertyName, PropertyValue, RelationName);
            } else if (context instanceof EnquiryFormRE) {
                ((EnquiryFormRE) context).SetEntityActionResponse(result, EntityType, ActionType, PropertyName, PropertyValue);
            } else if (context instanceof BookingFormRE) {
                ((BookingFormRE) context).SetEntityActionResponse(result, EntityType, ActionType, PropertyName, PropertyValue);
            } else if (context instanceof FollowUps) {
                ((FollowUps) context).SetEntityActionResponse(result, PropertyValue, PropertyName, ActionType, EntityType);
            } else if (context instanceof ServiceCustomerActivity) {
                ((ServiceCustomerActivity) context).setPropertyStatus(result, EntityType, ActionType, PropertyName, PropertyValue);
            }
        } else {
            // Runs only when the worker thread found no network. A failed request made while
            // online goes to the callback as false and clears nothing.
            ClearCache.clearApplicationData(context);
            FileCache.deleteAllCache(context);
            FileCache.deleteAllCache(context);
            ApplicationUtils.NetworkAlertDialog(context);
        }
    }
}
