/*
 * Base presenter bound to a fragment type; subclasses load view data in initData.
 */
package ixlevia.keystore.Presenter;

import ixlevia.keystore.UIActivity.Base.BaseMVPFragment;

public abstract class BaseFragmentPresenter<T extends BaseMVPFragment> {

    /**
     * 初始化view数据
     */
    abstract void initData();

}
