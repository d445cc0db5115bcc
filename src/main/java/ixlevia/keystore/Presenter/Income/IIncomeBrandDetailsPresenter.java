/*
 * Contract for loading brand names and total income on a details screen.
 */
package ixlevia.keystore.Presenter.Income;

public interface IIncomeBrandDetailsPresenter {

    /**
     * 获取所有品牌名称
     */
    void getAllBrand();

    /**
     * 获取所有收益
     */
    void getAllIncomePrice();

}
