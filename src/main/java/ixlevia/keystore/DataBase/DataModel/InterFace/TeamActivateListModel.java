/*
 * Plain mutable record for one activation entry, with every field held as a String, including id
 * and the type and brand ids. Instances come from the implicit no-argument constructor, start with
 * every field null, and are filled through setters that store values unchanged.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class TeamActivateListModel {
    /**
     * Unlike the other records here, ids are Strings, so an unset id is null rather than 0, and
     * comparing two ids needs equals rather than ==.
     */
    private String id;
    private String psamCode;
    private String activeStatus;
    private String posTypeId;
    private String posBrandId;
    /**
     * Times are kept as raw strings; nothing here parses or orders them.
     */
    private String activeTime;
    private String outTime;
    private String remarks;
    private String reserve;


    public void setId(String id) {
        this.id = id;
    }

    public void setPsamCode(String psamCode) {
        this.psamCode = psamCode;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setPosBrandId(String posBrandId) {
        this.posBrandId = posBrandId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setPosTypeId(String posTypeId) {
        this.posTypeId = posTypeId;
    }

    public String getId() {
        return id;
    }

    public String getPsamCode() {
        return psamCode;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getPosBrandId() {
        return posBrandId;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReserve() {
        return reserve;
    }

    public String getPosTypeId() {
        return posTypeId;
    }
}
