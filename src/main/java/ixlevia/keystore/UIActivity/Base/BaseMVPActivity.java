package ixlevia.keystore.UIActivity.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ixlevia.keystore.Presenter.BaseActivityPresenter;

/**
 * Base of the screens that keep their logic in a presenter. onCreate sets the layout, creates the
 * presenter, then lets the screen find its views and finally start loading.
 */
public abstract class BaseMVPActivity<P extends BaseActivityPresenter> extends AppCompatActivity {

    protected P basepresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        basepresenter = initPresent();
        initView();
        onPrepare();
    }

    /**
     * 创建presenter
     */
    protected abstract P initPresent();

    /**
     * 布局id
     */
    protected abstract int getLayout();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * view初始化完成后加载数据
     */
    protected abstract void onPrepare();
}
