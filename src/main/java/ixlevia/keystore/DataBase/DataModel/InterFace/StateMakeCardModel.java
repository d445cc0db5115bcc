/*
 * Read-only record of one card application for a status list. Every field, status included, is
 * kept as text, so status is compared as a string such as "1", not as a number.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One card application: status "0", "1" or "2"; remarks is the bank icon URL.
 */
public class StateMakeCardModel {
    private String status;
    private String name;
    private String tel;
    private String createTime;
    private String remarks;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemarks() {
        return remarks;
    }
}
