/*
 * Callbacks for the details screen: brand tab data and total income results.
 */
package ixlevia.keystore.UIActivity.Income;

public interface IIncomeBrandDetailsView {

    void onAllBrandResult(String result, int status);

    void onAllIncomePriceResult(String result,int status);//总收益金额结果
}
