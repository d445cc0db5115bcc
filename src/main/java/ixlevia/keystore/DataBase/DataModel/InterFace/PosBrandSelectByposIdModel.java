/*
 * Plain mutable record for a POS brand entry, holding ids, a name, a check code, contact details
 * and free text. It declares no constructor, so instances start with 0 and null fields and are
 * filled through the setters. Each accessor reads or writes its field directly with no validation.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

public class PosBrandSelectByposIdModel {
    private int id;
    private int oBrandId;
    private String posName;
    private String remarks;
    /**
     * An int, so an absent value reads as 0 rather than null; code cannot tell an unset check code
     * from zero.
     */
    private int checkCode;
    private String reserve;
    private String realName;
    private String phone;

    public void setId(int id) {
        this.id = id;
    }

    public void setoBrandId(int oBrandId) {
        this.oBrandId = oBrandId;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public int getoBrandId() {
        return oBrandId;
    }

    public String getPosName() {
        return posName;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getCheckCode() {
        return checkCode;
    }

    public String getReserve() {
        return reserve;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }
}
