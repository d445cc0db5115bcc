/*
 * Base presenter bound to an activity type; subclasses load view data in initData.
 */
package ixlevia.keystore.Presenter;

import ixlevia.keystore.UIActivity.Base.BaseMVPActivity;

public abstract class BaseActivityPresenter<T extends BaseMVPActivity> {

    /**
     * 初始化view数据
     */
    public abstract void initData();
}
