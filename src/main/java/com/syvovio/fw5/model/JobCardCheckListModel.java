/*
 * Holds a job card checklist as separate public lists: string lists for ids, names, observations
 * and remarks, and boolean lists for the value and the attention flags. Nothing in the class ties
 * the lists together, so keeping entries at one index aligned across lists is left to callers.
 * Getters hand out the live lists and setters replace them by reference. Because the fields are
 * also public, callers can bypass both.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobCardCheckListModel implements Serializable {
    public ArrayList<String> GUID = new ArrayList<>();
    public ArrayList<String> CheckListID = new ArrayList<>();
    public ArrayList<String> CheckListName = new ArrayList<>();
    public ArrayList<String> Observation = new ArrayList<>();
    public ArrayList<String> Remarks = new ArrayList<>();


    /**
     * These lists hold boxed Boolean, so a null element is allowed, and unboxing such an entry
     * throws NullPointerException.
     */
    public ArrayList<Boolean> Value = new ArrayList<>();
    public ArrayList<Boolean> OK = new ArrayList<>();
    public ArrayList<Boolean> NeedAttention = new ArrayList<>();
    public ArrayList<Boolean> NeedIMAttention = new ArrayList<>();

    public ArrayList<String> getRemarks() {
        return Remarks;
    }

    public void setRemarks(ArrayList<String> remarks) {
        Remarks = remarks;
    }

    public ArrayList<String> getObservation() {
        return Observation;
    }

    public void setObservation(ArrayList<String> observation) {
        Observation = observation;
    }

    public ArrayList<String> getGUID() {
        return GUID;
    }

    /**
     * Assigning swaps the field itself, so a list fetched earlier through getGUID is no longer the
     * one this object holds.
     */
    public void setGUID(ArrayList<String> GUID) {
        this.GUID = GUID;
    }

    public ArrayList<String> getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(ArrayList<String> checkListID) {
        CheckListID = checkListID;
    }

    public ArrayList<String> getCheckListName() {
        return CheckListName;
    }

    public void setCheckListName(ArrayList<String> checkListName) {
        CheckListName = checkListName;
    }

    public ArrayList<Boolean> getValue() {
        return Value;
    }

    public void setValue(ArrayList<Boolean> value) {
        Value = value;
    }

    public ArrayList<Boolean> getOK() {
        return OK;
    }

    public void setOK(ArrayList<Boolean> OK) {
        this.OK = OK;
    }

    public ArrayList<Boolean> getNeedIMAttention() {
        return NeedIMAttention;
    }

    public void setNeedIMAttention(ArrayList<Boolean> value) {
        NeedIMAttention = value;
    }

    public ArrayList<Boolean> getNeedAttention() {
        return NeedAttention;
    }

    /**
     * Parameter names here differ from the fields, so no this qualifier is needed; passing null
     * leaves the field null.
     */
    public void setNeedAttention(ArrayList<Boolean> value) {
        NeedAttention = value;
    }
}
