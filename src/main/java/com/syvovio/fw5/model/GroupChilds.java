/*
 * Holds one configured child entry: a name, entity type, view id, action entity type id and a
 * handler type code. The four string setters write once: each assigns only while its field is
 * still empty, so the first non-empty value sticks. setHandlerType translates a handler name into
 * a numeric code string.
 */
package com.syvovio.fw5.model;

import java.io.Serializable;

public class GroupChilds implements  Serializable {

    private String name="";

    private String entitiyType="";

    private String viewId="";

    private String ActionEntityTypeID="";

    /**
     * A code string, not a name; it stays "1" until setHandlerType recognises an input.
     */
    private String handlerType = "1"; //default behaviour for all

    public String getHandlerType() {
        return handlerType;
    }

    /**
     * Matching ignores case, so "browser" stores "3". An unrecognised name leaves the current code
     * unchanged, and unlike the other setters this one can be changed repeatedly.
     */
    public void setHandlerType(String handlerType) {

        /*
        "None" to 0
        "Entity" to 1
        "EntityCatalog" to 2
        "Browser" to 3
         */

        if (handlerType.equalsIgnoreCase("None")){
            this.handlerType = "0";
        }else if(handlerType.equalsIgnoreCase("Entity")){
            this.handlerType = "1";
        }else if(handlerType.equalsIgnoreCase("EntityCatalog")){
            this.handlerType = "2";
        }else if(handlerType.equalsIgnoreCase("Browser")){
            this.handlerType = "3";
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Setting "" leaves the field open, while setName("A") followed by setName("B") keeps "A".
     */
    public void setName(String name) {
        if(this.name.isEmpty()){
            this.name = name;
        }
    }

    public String getActionEntityTypeID() {
        return ActionEntityTypeID;
    }

    public void setActionEntityTypeID(String ActionEntityTypeID) {
        if(this.ActionEntityTypeID.isEmpty()){
            this.ActionEntityTypeID = ActionEntityTypeID;
        }
    }

    public String getEntitiyType() {
        return entitiyType;
    }

    public void setEntitiyType(String entitiyType) {
        if(this.entitiyType.isEmpty()){
            this.entitiyType = entitiyType;
        }
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewid) {
        if(this.viewId.isEmpty()){
            this.viewId = viewid;
        }
    }
}
