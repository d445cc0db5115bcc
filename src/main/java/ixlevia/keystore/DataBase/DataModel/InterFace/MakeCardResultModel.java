/*
 * Groups three int counts with a list of MakeCardListModel entries into one result object. The
 * counts are set on their own and are not computed from the list, so they can disagree with its
 * size.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class MakeCardResultModel {

    private int perCardCount;
    private int cardCount;
    private int perCount;
    private List<MakeCardListModel> bankDataList;

    public void setPerCardCount(int perCardCount) {
        this.perCardCount = perCardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setPerCount(int perCount) {
        this.perCount = perCount;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getBankDataList. It is null until this setter runs.
     */
    public void setBankDataList(List<MakeCardListModel> bankDataList) {
        this.bankDataList = bankDataList;
    }

    public int getPerCardCount() {
        return perCardCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getPerCount() {
        return perCount;
    }

    public List<MakeCardListModel> getBankDataList() {
        return bankDataList;
    }

}
