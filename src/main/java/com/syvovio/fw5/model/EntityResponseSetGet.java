/*
 * Holds one enquiry record as string maps: a header map and a follow-up map, which the constructor
 * fills with a fixed set of keys mapped to empty strings, plus a list of line maps and a map of
 * extra metadata. These seeded key sets act as whitelists. setEnquiryAttributeData and setFollowup
 * overwrite only keys already present and silently drop any other key. The getters return null for
 * keys that were never seeded, and initFollowupGUID is the only way to add a key after
 * construction. Lines and metadata go in and out by reference, with no copying or checks.
 */
package com.syvovio.fw5.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All fields are HashMap or ArrayList of String, so default Java serialization covers the whole
 * state.
 */
public class EntityResponseSetGet implements Serializable {

    /**
     * Header attributes keyed by field name. After construction every key seeded in
     * initEnquiryDataMap maps to "" until set, so a get returning "" means seeded but unfilled,
     * and null means the key is not in the header set.
     */
    private HashMap<String,String> enquiryHeaderDataMap = new HashMap<>();
    /**
     * Follow-up attributes seeded by initFollowupCollection. GUID is absent until initFollowupGUID
     * runs, so before that getFollowup("GUID") returns null and setFollowup("GUID", v) is ignored.
     */
    private HashMap<String,String> followupCollection = new HashMap<>();
    /**
     * Line items, each a map of string fields. The list starts empty and is untouched by the
     * constructor and the header setters.
     */
    private ArrayList<HashMap<String, String>> enquiryLines= new ArrayList<>();
    /**
     * Extra attributes kept apart from the header map; unlike the header, nothing restricts which
     * keys it holds.
     */
    private HashMap<String, String> addedMetadataAttributesMap = new HashMap<>();

    /**
     * Seeding both maps here, before any setter can run, is what lets setEnquiryAttributeData and
     * setFollowup accept their keys.
     */
    public EntityResponseSetGet(){
        initEnquiryDataMap();
        initFollowupCollection();
    }

    /**
     * Each put both defines an accepted header key and gives it the empty default. Some keys are
     * put more than once, such as OwnershipStatus, PurposeOfUse and CheqDate; the repeat just
     * stores "" again, so the map holds one entry per distinct key. Dropping a key from this list
     * makes setEnquiryAttributeData ignore it.
     */
    private void initEnquiryDataMap(){
        /*Default Header data*/
        enquiryHeaderDataMap.put("DocName","");
        enquiryHeaderDataMap.put("DocDate","");
        enquiryHeaderDataMap.put("BranchCode","");
        enquiryHeaderDataMap.put("BranchName","");
        enquiryHeaderDataMap.put("BranchID","");
        enquiryHeaderDataMap.put("OwnerContactName","");
        enquiryHeaderDataMap.put("LeadType_Name","");
        enquiryHeaderDataMap.put("LeadType","");
        enquiryHeaderDataMap.put("TypeOfEnquiry","");
        enquiryHeaderDataMap.put("CurrentLeadType","");
        enquiryHeaderDataMap.put("RecordedContactID","");
        enquiryHeaderDataMap.put("RecordedDate","");
        enquiryHeaderDataMap.put("ExpectedBookingDateRange","");
        enquiryHeaderDataMap.put("SourceOfEnquiry","");
        enquiryHeaderDataMap.put("SourceID","");
        enquiryHeaderDataMap.put("TestRideOffered","");
        enquiryHeaderDataMap.put("PrimarySourceOfEnquiry","");
        enquiryHeaderDataMap.put("FirstName","");
        enquiryHeaderDataMap.put("MiddleName","");
        enquiryHeaderDataMap.put("LastName","");
        enquiryHeaderDataMap.put("ContactRating_Name","");
        enquiryHeaderDataMap.put("Mobile","");
        enquiryHeaderDataMap.put("AddressLine1","");
        enquiryHeaderDataMap.put("Email","");
        enquiryHeaderDataMap.put("Zip","");
        enquiryHeaderDataMap.put("AreaName","");
        enquiryHeaderDataMap.put("QualifiedArea","");
        enquiryHeaderDataMap.put("CityName","");
        enquiryHeaderDataMap.put("ModeOfPurchase","");
        enquiryHeaderDataMap.put("PurposeOfUse","");
        enquiryHeaderDataMap.put("TypeofPersona","");
        enquiryHeaderDataMap.put("ItemCode","");
        enquiryHeaderDataMap.put("ModelItemCode","");
        enquiryHeaderDataMap.put("ModelItemName","");
        enquiryHeaderDataMap.put("ModelItemID","");
        enquiryHeaderDataMap.put("ItemName","");
        enquiryHeaderDataMap.put("ItemID","");
        enquiryHeaderDataMap.put("OwnershipStatus","");
        enquiryHeaderDataMap.put("2WCurrentlyOwned","");
        enquiryHeaderDataMap.put("4WOwned","");
        enquiryHeaderDataMap.put("InfluencingFactors","");
        enquiryHeaderDataMap.put("Profession","");
        enquiryHeaderDataMap.put("AgeGroup","");
        enquiryHeaderDataMap.put("EnquiryStatus","");
        enquiryHeaderDataMap.put("IsInterestedInTrip","");
        enquiryHeaderDataMap.put("IsTestRideOffered","");
        enquiryHeaderDataMap.put("IsTestRideTaken","");
        enquiryHeaderDataMap.put("Salutation_Name","");
        enquiryHeaderDataMap.put("DOB","");
        enquiryHeaderDataMap.put("AddressLine2","");
        enquiryHeaderDataMap.put("AddressLine3","");
        enquiryHeaderDataMap.put("PhoneNo","");
        enquiryHeaderDataMap.put("StateName","");
        enquiryHeaderDataMap.put("DistrictName","");
        enquiryHeaderDataMap.put("DrivingLicenseNo","");
        enquiryHeaderDataMap.put("Suggestion","");

        enquiryHeaderDataMap.put("TestRideModel","");
        enquiryHeaderDataMap.put("TestRideModel2","");
        enquiryHeaderDataMap.put("TestRideModel3","");
        enquiryHeaderDataMap.put("TestRideModel4","");
        enquiryHeaderDataMap.put("TestRideGoodCondition","");
        enquiryHeaderDataMap.put("TestRideGotMCycleIn10Mins","");
        enquiryHeaderDataMap.put("PreferredBikeProvidedForTR","");
        enquiryHeaderDataMap.put("TestRideInfluenceDecision","");

        enquiryHeaderDataMap.put("Salutation","");

        enquiryHeaderDataMap.put("OwnershipStatus","");
        // HashMap keys are case-sensitive, so OWNERSHIPSTATUS is an entry separate from
        // OwnershipStatus, and each is set on its own.
        enquiryHeaderDataMap.put("OWNERSHIPSTATUS","");

        enquiryHeaderDataMap.put("2WCurrentlyOwned","");

        enquiryHeaderDataMap.put("4WOwned","");

        enquiryHeaderDataMap.put("2WExchangedModel","");

        enquiryHeaderDataMap.put("MonthlyIncome","");

        enquiryHeaderDataMap.put("Occupation","");
        enquiryHeaderDataMap.put("OtherOccupation","");
        enquiryHeaderDataMap.put("InfluencingFactors","");
        enquiryHeaderDataMap.put("OtherFactors","");
        enquiryHeaderDataMap.put("PurposeOfUse","");

        enquiryHeaderDataMap.put("IsMemberOfRidingClub","");
        enquiryHeaderDataMap.put("ClubName","");
        enquiryHeaderDataMap.put("ClubCity","");
        enquiryHeaderDataMap.put("InvitationstoRERides","");
        enquiryHeaderDataMap.put("InvitationstoREEvents","");
        enquiryHeaderDataMap.put("MotorcyclePreference","");
        enquiryHeaderDataMap.put("PassionateaAbout","");
        enquiryHeaderDataMap.put("StayInTouch","");

        enquiryHeaderDataMap.put("ModeOfPurchase","");
        enquiryHeaderDataMap.put("ModeOfRegistration","");
        enquiryHeaderDataMap.put("SpecialNoRequired","");

        enquiryHeaderDataMap.put("Age","");

        enquiryHeaderDataMap.put("OtherBikesConsidered","");
        enquiryHeaderDataMap.put("TotalRidingExperience","");

        enquiryHeaderDataMap.put("RelationName","");
        enquiryHeaderDataMap.put("ContactName","");
        enquiryHeaderDataMap.put("ContactCode","");
        enquiryHeaderDataMap.put("AccountID","");

        enquiryHeaderDataMap.put("ReceiptAmount","");
        enquiryHeaderDataMap.put("BankDepositID","");
        enquiryHeaderDataMap.put("ChequeBankID_Name","");
        enquiryHeaderDataMap.put("ReceiptNarration","");
        enquiryHeaderDataMap.put("ChequeBankID","");
        enquiryHeaderDataMap.put("Cheque","");
        enquiryHeaderDataMap.put("CheqDate","");

        enquiryHeaderDataMap.put("CardType","");
        enquiryHeaderDataMap.put("CreditCardNoDisplay","");
        enquiryHeaderDataMap.put("CreditCardExpiryDate","");

        enquiryHeaderDataMap.put("CustomerType","");
        enquiryHeaderDataMap.put("RelationType","");
        enquiryHeaderDataMap.put("FinancerContactID","");

        enquiryHeaderDataMap.put("OtherFinancierName","");
        enquiryHeaderDataMap.put("FinancerAddressID","");
        enquiryHeaderDataMap.put("FinanceAmount","");
        enquiryHeaderDataMap.put("FinancierContactName","");

        enquiryHeaderDataMap.put("Note","");
        enquiryHeaderDataMap.put("EnquiryDoc","");
        enquiryHeaderDataMap.put("ContactPersonContactNo","");
        enquiryHeaderDataMap.put("PromisedDate","");
        enquiryHeaderDataMap.put("TentativeDate","");
        enquiryHeaderDataMap.put("TentativeDeliveryPeriod","");

        enquiryHeaderDataMap.put("BookingDate","");

        enquiryHeaderDataMap.put("CheqDate","");

        enquiryHeaderDataMap.put("SalesPersonName","");
        enquiryHeaderDataMap.put("DateOfBirth","");
        enquiryHeaderDataMap.put("ContactPersonName","");
        enquiryHeaderDataMap.put("GENERALMOBILENO","");
        enquiryHeaderDataMap.put("GeneralStateName","");
        enquiryHeaderDataMap.put("GeneralCountryName","");
        enquiryHeaderDataMap.put("GeneralDistrictName","");

        enquiryHeaderDataMap.put("CountryID","");
        enquiryHeaderDataMap.put("StateID","");
        enquiryHeaderDataMap.put("DistrictID","");

        enquiryHeaderDataMap.put("GeneralCityName","");
        enquiryHeaderDataMap.put("GENERALZIP","");

        enquiryHeaderDataMap.put("TotalDiscount","");
        enquiryHeaderDataMap.put("TradeDiscountPercentage","");
        enquiryHeaderDataMap.put("SupplierGSTIN","");
        enquiryHeaderDataMap.put("CustomerGSTIN","");
        enquiryHeaderDataMap.put("REPOSState","");
        /*Ends Header*/
    }

    /**
     * Seeds the keys that setFollowup accepts. DocName, ItemCode and ItemName also exist in the
     * header map, but the two maps are independent, so setting one does not change the other.
     */
    private void initFollowupCollection(){
        followupCollection.put("DocName","");
        followupCollection.put("ItemCode","");
        followupCollection.put("ItemName","");
        followupCollection.put("ActivityName","");
        followupCollection.put("ActivityContactName","");
        followupCollection.put("ActivityContactID","");
        followupCollection.put("ActualActivityContactID","");
        followupCollection.put("ActivityDate","");
        followupCollection.put("ActivityStatusDate","");
        followupCollection.put("ActivityRating_Name","");
        followupCollection.put("NextFollowUpActivity","");
        followupCollection.put("NextFollowUpDate","");
        followupCollection.put("Remarks","");
        followupCollection.put("StageDetailID","");
    }

    /**
     * Puts GUID without the containsKey check, so it adds the key if missing and overwrites it if
     * present; after this, setFollowup("GUID", v) takes effect.
     */
    public void initFollowupGUID(String value){
        followupCollection.put("GUID",value);
    }
    /**
     * Returns "" for a seeded key not yet set and null for a key outside the seeded set.
     */
    public String getFollowup(String key){
        return followupCollection.get(key);
    }

    /**
     * Writes only when the key is already present. For example, setFollowup("Remarks", "x") stores
     * x, while setFollowup("Foo", "x") does nothing and getFollowup("Foo") stays null; a rejected
     * key raises no error.
     */
    public void setFollowup(String key, String value){
        if (followupCollection.containsKey(key)){
            followupCollection.put(key, value);
        }
    }

    /**
     * Same lookup rule as getFollowup: "" means seeded but unset, and null means the key is not in
     * the header set.
     */
    public String getEnquiryAttributeData(String key){
        return enquiryHeaderDataMap.get(key);
    }

    /**
     * Same whitelist rule as setFollowup: a key not seeded in initEnquiryDataMap is dropped
     * without notice, and no method adds new header keys.
     */
    public void setEnquiryAttributeData(String key, String value){
        if (enquiryHeaderDataMap.containsKey(key)){
            // Logs at error level with the key as tag, once per accepted set; rejected keys
            // produce no log line.
            Log.e(key,"value set");
            enquiryHeaderDataMap.put(key,value);
        }
    }

    /**
     * Returns the live list, so callers adding or removing lines change this record directly.
     */
    public ArrayList<HashMap<String, String>> getEnquiryLines() {
        return enquiryLines;
    }

    /**
     * Stores the given reference as is: later changes to the caller's list show up here, and a
     * null argument replaces the list with null.
     */
    public void setEnquiryLines(ArrayList<HashMap<String, String>> enquiryLines) {
        this.enquiryLines = enquiryLines;
    }

    /**
     * Returns the live map; since there is no per-key setter, callers add metadata entries through
     * it.
     */
    public HashMap<String, String> getAddedMetadataAttributesMap() {
        return addedMetadataAttributesMap;
    }

    /**
     * Replaces the whole map by reference; entries in the old map are not carried over.
     */
    public void setAddedMetadataAttributesMap(HashMap<String, String> addedMetadataAttributesMap) {
        this.addedMetadataAttributesMap = addedMetadataAttributesMap;
    }
}
