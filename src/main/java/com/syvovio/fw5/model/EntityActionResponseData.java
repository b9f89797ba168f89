/*
 * Filters attribute-value pairs, storing a value under its attribute name in Storage only when
 * that name is in a fixed set of field names filled once in the constructor. The set never changes
 * after construction, so every instance accepts the same names. A name outside the set is dropped
 * with no error or log. The check is an exact, case-sensitive lookup, so each spelling or
 * capitalization of a field is accepted only if it is listed.
 */
package com.syvovio.fw5.model;

import android.content.Context;

import com.syvovio.fw5.control.Storage;

import java.util.ArrayList;

public class EntityActionResponseData {
    /**
     * Each accepted value is written here under the attribute name itself, so a later value for
     * the same name replaces the earlier one.
     */
    private Storage storage;
    /**
     * Used only for membership, so the order of the names and any repeats have no effect on what
     * is accepted.
     */
    private ArrayList<String> entityActionResponseData;
    public EntityActionResponseData(Context context) {
        storage = new Storage(context);
        entityActionResponseData = new ArrayList<>();
        // Filled before the constructor returns, so the list is complete before any call to
        // setEntityActionResponseData.
        init();
    }

    /**
     * Called once, from the constructor; calling it again would append a second copy of every name
     * without changing which names match.
     */
    private void init() {
        // Adding, removing or renaming an entry here changes which attributes reach Storage: a
        // name removed from the list is no longer stored on any later call.
        this.entityActionResponseData.add("DocName");
        this.entityActionResponseData.add("IsRevisited");
        this.entityActionResponseData.add("ExShowRoomPrice");
        this.entityActionResponseData.add("QtyReturned");
        this.entityActionResponseData.add("QtyAllocated");
        this.entityActionResponseData.add("CityName");
        this.entityActionResponseData.add("InstallBaseComponentNo");
        this.entityActionResponseData.add("InstallBaseName");
        this.entityActionResponseData.add("InstallBaseItemID");
        this.entityActionResponseData.add("IBType");
        this.entityActionResponseData.add("InstallBaseInvoiceDate");
        this.entityActionResponseData.add("IBCode");
        this.entityActionResponseData.add("DateOfSale");
        this.entityActionResponseData.add("AreaName");
        this.entityActionResponseData.add("QualifiedArea");
        this.entityActionResponseData.add("DistrictName");
        this.entityActionResponseData.add("StateName");
        this.entityActionResponseData.add("InstallBaseVariant");
        this.entityActionResponseData.add("QtyPending");
        // AreaName is already listed above; this repeat changes nothing in the lookup.
        this.entityActionResponseData.add("AreaName");
        this.entityActionResponseData.add("ExpectedPromisedDate");
        this.entityActionResponseData.add("TotalAmount");
        this.entityActionResponseData.add("TentativeDate");
        this.entityActionResponseData.add("MobileNo2");
        this.entityActionResponseData.add("MobileNo");
        this.entityActionResponseData.add("ContactCard");
        this.entityActionResponseData.add("ContactName");
        this.entityActionResponseData.add("ContactID");
        this.entityActionResponseData.add("Email");
        this.entityActionResponseData.add("VehicleCard");
        this.entityActionResponseData.add("RequestedDate");
        this.entityActionResponseData.add("UomName");
        this.entityActionResponseData.add("UomID");
        this.entityActionResponseData.add("BranchName");
        this.entityActionResponseData.add("BranchCode");
        this.entityActionResponseData.add("BranchID");
        this.entityActionResponseData.add("KMReading");
        this.entityActionResponseData.add("Rate");
        this.entityActionResponseData.add("QtyCancelled");
        this.entityActionResponseData.add("FaultFilter");
        this.entityActionResponseData.add("ComplaintFilter");
        this.entityActionResponseData.add("ComplaintGroup");
        this.entityActionResponseData.add("ComplaintGroupID");
        this.entityActionResponseData.add("TradeDiscount");
        this.entityActionResponseData.add("ServiceAdvices");
        this.entityActionResponseData.add("MechanicID");
        this.entityActionResponseData.add("EstimatedDeliveryDateTime");
        this.entityActionResponseData.add("IssuedToContactID");
        this.entityActionResponseData.add("JobStartDateTime");
        this.entityActionResponseData.add("TotalOfEstimatedCost");
        this.entityActionResponseData.add("EstimatedSpareCost");
        this.entityActionResponseData.add("EstimatedLaboutCost");
        // A repeat of TotalOfEstimatedCost, which only makes the list longer.
        this.entityActionResponseData.add("TotalOfEstimatedCost");
        this.entityActionResponseData.add("SystemSpareCost");
        this.entityActionResponseData.add("SystemLabourCost");
        this.entityActionResponseData.add("TotalOfSystemSuggCost");
        this.entityActionResponseData.add("EstTimeGivenToCustomer");
        this.entityActionResponseData.add("Code");
        this.entityActionResponseData.add("IsWarranty");
        this.entityActionResponseData.add("ItemName");
        this.entityActionResponseData.add("ItemCode");
        this.entityActionResponseData.add("ItemID");
        this.entityActionResponseData.add("ActivityName");
        this.entityActionResponseData.add("ActivityContactName");
        this.entityActionResponseData.add("ActivityDate");
        this.entityActionResponseData.add("NextFollowUpActivity");
        this.entityActionResponseData.add("NextFollowUpDate");
        this.entityActionResponseData.add("Remarks");
        // Names with underscores, such as LeadType_Name and Salutation_Name, must be passed with
        // the underscore; "LeadTypeName" is not accepted.
        this.entityActionResponseData.add("LeadType_Name");
        this.entityActionResponseData.add("CurrentLeadType");
        this.entityActionResponseData.add("TypeOfEnquiry");
        this.entityActionResponseData.add("PrimarySourceOfEnquiry");
        this.entityActionResponseData.add("AllowedContractIds");
        this.entityActionResponseData.add("LeadLineTotalAmount");
        this.entityActionResponseData.add("EndDateTime");
        this.entityActionResponseData.add("StartDateTime");
        this.entityActionResponseData.add("InsurancePolicyNo");
        this.entityActionResponseData.add("InsuranceStartDate");
        this.entityActionResponseData.add("InsuranceExpiryDate");
        this.entityActionResponseData.add("Salutation_Name");
        this.entityActionResponseData.add("FirstName");
        this.entityActionResponseData.add("MiddleName");
        this.entityActionResponseData.add("LastName");
        // DOB and DateOfBirth are separate keys, and each is stored only under the exact name the
        // caller passes.
        this.entityActionResponseData.add("DOB");
        this.entityActionResponseData.add("DateOfBirth");
        this.entityActionResponseData.add("Email");
        this.entityActionResponseData.add("PhoneNo");
        this.entityActionResponseData.add("Zip");
        this.entityActionResponseData.add("AddressLine1");
        this.entityActionResponseData.add("AddressLine2");
        this.entityActionResponseData.add("AddressLine3");
        // Both capitalizations are listed because contains compares with equals, which is
        // case-sensitive: "ownershipstatus" would match neither.
        this.entityActionResponseData.add("OwnershipStatus");
        this.entityActionResponseData.add("OWNERSHIPSTATUS");
        this.entityActionResponseData.add("InfluencingFactors");
        this.entityActionResponseData.add("PurposeOfUse");
        this.entityActionResponseData.add("Salutation");
        this.entityActionResponseData.add("PromisedDate");
        this.entityActionResponseData.add("TentativeDate");
        this.entityActionResponseData.add("BookingDate");
        this.entityActionResponseData.add("CustomerType");
        this.entityActionResponseData.add("RelationType");
        this.entityActionResponseData.add("ContactPersonName");
        this.entityActionResponseData.add("ContactPersonContactNo");
        this.entityActionResponseData.add("SalesPersonName");
        this.entityActionResponseData.add("ContactCode");
        // Names that start with a digit are ordinary strings here and become Storage keys as they
        // stand.
        this.entityActionResponseData.add("2WCurrentlyOwned");
        this.entityActionResponseData.add("4WOwned");
        this.entityActionResponseData.add("2WExchangedModel");
        this.entityActionResponseData.add("MonthlyIncome");
        this.entityActionResponseData.add("Occupation");
        this.entityActionResponseData.add("OtherOccupation");
        // InfluencingFactors appears three times and PurposeOfUse three times; removing one copy
        // leaves the name accepted while another copy remains.
        this.entityActionResponseData.add("InfluencingFactors");
        this.entityActionResponseData.add("InfluencingFactors");
        this.entityActionResponseData.add("OtherFactors");
        this.entityActionResponseData.add("PurposeOfUse");
        this.entityActionResponseData.add("PurposeOfUse");
        this.entityActionResponseData.add("IsMemberOfRidingClub");
        this.entityActionResponseData.add("ClubName");
        this.entityActionResponseData.add("ClubCity");
        this.entityActionResponseData.add("InvitationstoRERides");
        this.entityActionResponseData.add("InvitationstoREEvents");
        this.entityActionResponseData.add("MotorcyclePreference");
        this.entityActionResponseData.add("PassionateaAbout");
        this.entityActionResponseData.add("StayInTouch");
        this.entityActionResponseData.add("ModeOfPurchase");
        this.entityActionResponseData.add("ModeOfRegistration");
        this.entityActionResponseData.add("SpecialNoRequired");
        this.entityActionResponseData.add("Age");
        this.entityActionResponseData.add("OtherBikesConsidered");
        this.entityActionResponseData.add("TotalRidingExperience");
        // AccountID, StateID and the other ID names are matched as text, so the value stored for
        // them is whatever string the caller passes, not a parsed number.
        this.entityActionResponseData.add("AccountID");
        this.entityActionResponseData.add("ReceiptAmount");
        this.entityActionResponseData.add("BankDepositID");
        this.entityActionResponseData.add("ReceiptNarration");
        this.entityActionResponseData.add("ChequeBankID");
        this.entityActionResponseData.add("Cheque");
        this.entityActionResponseData.add("CheqDate");
        this.entityActionResponseData.add("CardType");
        // Card and payment names are stored under the same kind of key as any other attribute,
        // with no change to the value.
        this.entityActionResponseData.add("CreditCardNoDisplay");
        this.entityActionResponseData.add("CreditCardExpiryDate");
        this.entityActionResponseData.add("FinancerContactID");
        this.entityActionResponseData.add("OtherFinancierName");
        this.entityActionResponseData.add("FinancerAddressID");
        this.entityActionResponseData.add("FinanceAmount");
        this.entityActionResponseData.add("Note");
        this.entityActionResponseData.add("GeneralStateName");
        this.entityActionResponseData.add("GeneralCountryName");
        this.entityActionResponseData.add("GeneralDistrictName");
        this.entityActionResponseData.add("GeneralCityName");
        // GENERALZIP and Zip, like GENERALMOBILENO and MobileNo, are distinct keys, so each value
        // is stored separately.
        this.entityActionResponseData.add("GENERALZIP");
        this.entityActionResponseData.add("CountryID");
        this.entityActionResponseData.add("StateID");
        this.entityActionResponseData.add("DistrictID");
        this.entityActionResponseData.add("SupplierGSTIN");
        this.entityActionResponseData.add("CustomerGSTIN");
        this.entityActionResponseData.add("REPOSState");
        // ContactPersonName repeats an earlier entry, so a lookup for it succeeds at its first
        // position.
        this.entityActionResponseData.add("ContactPersonName");
        this.entityActionResponseData.add("GENERALMOBILENO");
        this.entityActionResponseData.add("TotalDiscount");
        this.entityActionResponseData.add("TradeDiscountPercentage");
    }

    // Stores the value only for attributes in the known list
    public void setEntityActionResponseData(String attribute,String value){
        // A linear, case-sensitive search over 160 entries on every call. A null attribute matches
        // nothing, so nothing is stored for it.
        if(this.entityActionResponseData.contains(attribute)) {
            // The value is written unchanged, with no check for null or empty.
            storage.setString(attribute, value);
        }
    }
}
