/*
 * Mutable holder for one team member. The caller splits each entry on "---" and sets the four
 * parts in order: user id, name, picture and level, all kept as text.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One team member, filled from a "userId---name---picture---level" entry.
 */
public class IncomeTeamListModel {
    private String userId;
    private String name;
    private String picture;
    private String level;

    /**
     * Each setter stores its part as given, so a part that is missing after the split leaves its
     * field null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getLevel() {
        return level;
    }
}
