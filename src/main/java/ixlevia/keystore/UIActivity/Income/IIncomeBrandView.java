/*
 * Callbacks for the second-level income screen: brand tabs, list redraws, end of data and total
 * income.
 */
package ixlevia.keystore.UIActivity.Income;

public interface IIncomeBrandView {

    void onAllBrandResult(String result, int status);

    void refreshAdapter();

    void nullDataAdapter();

    void onAllIncomePriceResult(String result,int status);//总收益金额结果

}
