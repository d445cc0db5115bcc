package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One month of own income for a banner page: the month's totals, its entries and a sort number
 * (year * 12 + month).
 */
public class IncomeMyselfTrans {
    private IncomeMyselfMaps mIncomeMyselfMaps;
    private IncomeMyselfDetail mIncomeMyselfDetail;
    private int sortNumb;

    public IncomeMyselfTrans(IncomeMyselfMaps mIncomeMyselfMaps, IncomeMyselfDetail mIncomeMyselfDetail, int sortNumb) {
        this.mIncomeMyselfMaps = mIncomeMyselfMaps;
        this.mIncomeMyselfDetail = mIncomeMyselfDetail;
        this.sortNumb = sortNumb;
    }

    public IncomeMyselfMaps getmIncomeMyselfMaps() {
        return mIncomeMyselfMaps;
    }

    public IncomeMyselfDetail getmIncomeMyselfDetail() {
        return mIncomeMyselfDetail;
    }

    public int getSortNumb() {
        return sortNumb;
    }
}
