/*
 * Holds job card complaint data as independent public string lists, covering what the customer
 * reported, what was observed, remarks from both sides, the action taken and the complaint
 * grouping. Each list starts empty, and no method checks that entries at one index belong together
 * across lists. Getters return the live lists, and setters store the caller's list by reference.
 * As a result, passing one object's list to another's setter makes both share it.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobCardComplaintModel implements Serializable {
    public ArrayList<String> CustomerVoice = new ArrayList<>();
    /**
     * Nothing in the class ties a code to its voice text; any pairing rests on callers using
     * matching indexes in CustomerVoice and this list.
     */
    public ArrayList<String> CustomerVoiceCode = new ArrayList<>();
    /**
     * Kept apart from CustomerVoice; a free-form complaint added here does not appear in the coded
     * lists.
     */
    public ArrayList<String> OtherComplaint = new ArrayList<>();
    public ArrayList<String> Observation = new ArrayList<>();
    public ArrayList<String> OtherObservation = new ArrayList<>();
    public ArrayList<String> CustomerRemarks = new ArrayList<>();
    public ArrayList<String> ServiceEngRemarks = new ArrayList<>();
    public ArrayList<String> ActionTaken = new ArrayList<>();
    public ArrayList<String> ComplaintGroup = new ArrayList<>();
    /**
     * As with CustomerVoiceCode, the link between a group name and its id depends only on callers
     * keeping both lists at matching positions.
     */
    public ArrayList<String> ComplaintGroupID = new ArrayList<>();

    public ArrayList<String> getOtherComplaint() {
        return OtherComplaint;
    }

    /**
     * Assigning replaces the field, so a list previously returned by getOtherComplaint is no
     * longer the one this object holds.
     */
    public void setOtherComplaint(ArrayList<String> otherComplaint) {
        OtherComplaint = otherComplaint;
    }

    public ArrayList<String> getOtherObservation() {
        return OtherObservation;
    }

    public void setOtherObservation(ArrayList<String> otherObservation) {
        OtherObservation = otherObservation;
    }

    public ArrayList<String> getComplaintGroup() {
        return ComplaintGroup;
    }

    public void setComplaintGroup(ArrayList<String> complaintGroup) {
        ComplaintGroup = complaintGroup;
    }

    public ArrayList<String> getComplaintGroupID() {
        return ComplaintGroupID;
    }

    public void setComplaintGroupID(ArrayList<String> complaintGroupID) {
        ComplaintGroupID = complaintGroupID;
    }

    /**
     * Returns the same list object as the public field, so edits through either path are visible
     * to both.
     */
    public ArrayList<String> getCustomerVoice() {
        return CustomerVoice;
    }

    public void setCustomerVoice(ArrayList<String> customerVoice) {
        CustomerVoice = customerVoice;
    }

    public ArrayList<String> getCustomerVoiceCode() {
        return CustomerVoiceCode;
    }

    public void setCustomerVoiceCode(ArrayList<String> customerVoiceCode) {
        CustomerVoiceCode = customerVoiceCode;
    }

    public ArrayList<String> getObservation() {
        return Observation;
    }

    public void setObservation(ArrayList<String> observation) {
        Observation = observation;
    }

    public ArrayList<String> getCustomerRemarks() {
        return CustomerRemarks;
    }

    public void setCustomerRemarks(ArrayList<String> customerRemarks) {
        CustomerRemarks = customerRemarks;
    }

    public ArrayList<String> getServiceEngRemarks() {
        return ServiceEngRemarks;
    }

    public void setServiceEngRemarks(ArrayList<String> serviceEngRemarks) {
        ServiceEngRemarks = serviceEngRemarks;
    }

    public ArrayList<String> getActionTaken() {
        return ActionTaken;
    }

    public void setActionTaken(ArrayList<String> actionTaken) {
        ActionTaken = actionTaken;
    }
}
