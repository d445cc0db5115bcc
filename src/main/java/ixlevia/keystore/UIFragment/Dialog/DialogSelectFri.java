/*
 * Drops a one-column list of FriSelectModel names down from the top. It reports the tapped row's
 * position, or a cancel, to an IDialogSelectRule callback. initView must run before initAdapter,
 * because the adapter is attached to the RecyclerView that initView looks up. The adapter shows
 * the caller's list directly, so reported positions index that same list.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.FriSelectModel;
import ixlevia.keystore.R;

import java.util.List;

/**
 * 选择好友
 *
 */

public class DialogSelectFri extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogSelectFri.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private TranslateAnimation mShowAction;
    private IDialogSelectRule mIDialogSelectRule;
    private RecyclerView selectAppliances;
    private SelectFriAdapter mAdapter;
    private List<FriSelectModel> mFriSelectModel;

    public DialogSelectFri(Context context, IDialogSelectRule mIDialogSelectRule, List<FriSelectModel> mFriSelectModel) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_select, this);
        this.mIDialogSelectRule = mIDialogSelectRule;
        this.mFriSelectModel = mFriSelectModel;
        initView();
        initAdapter();
    }


    private void initView() {
        selectAppliances = (RecyclerView) findViewById(R.id.select_appliances);
        // One span with vertical orientation behaves as a plain vertical list.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        selectAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        // Nested scrolling is off, so the list does not hand its scroll gestures to a scrolling
        // parent.
        selectAppliances.setNestedScrollingEnabled(false);
        mView.findViewById(R.id.cancelView).setOnClickListener(this);
        // Y runs from -1.0 to 0.0 of its own height, so the list slides down from above its place
        // over 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        findViewById(R.id.select_appliances).startAnimation(mShowAction);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // An empty list gets no adapter and no click listener, so nothing is shown or reported; a
        // null list would throw here.
        if (mFriSelectModel.size() > 0) {
            mAdapter = new SelectFriAdapter(R.layout.item_selectfri, mFriSelectModel);
            selectAppliances.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Sends the adapter position, which indexes the constructor's list: tapping
                    // the third row sends 2.
                    mIDialogSelectRule.selectBank(position);
                }
            });
        }

    }

    /**
     * 出现
     */
    public void AnimationVisible() {
        findViewById(R.id.select_appliances).startAnimation(mShowAction);
        mView.setVisibility(VISIBLE);
    }

    /**
     * True only while this view is VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean isVISIBLE() {
        return mView.getVisibility() == VISIBLE;
    }

    /**
     * 消失
     */
    public void AnimationGone() {
        // Hides at once; the slide only plays on the way in.
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelView:
                mIDialogSelectRule.cancelSelect();
                break;
        }
    }

    public class SelectFriAdapter extends BaseQuickAdapter<FriSelectModel, BaseViewHolder> {
        public SelectFriAdapter(int layoutResId, List<FriSelectModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriSelectModel item) {
            // If getName or setText throws, the error is printed and the row keeps whatever text
            // it already had.
            try {
                helper.setText(R.id.nameText, item.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
