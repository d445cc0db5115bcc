package ixlevia.keystore.Presenter.Income;

public interface IIncomeBrandPresenter {

    /**
     * 获取全部品牌名称
     */
    void getAllBrand();

    /**
     * 获取全部直属好友
     * @param page page
     */
    void getAllFri(String page);

    /**
     * 获取全部总收益
     */
    void getAllIncomePrice();

}
