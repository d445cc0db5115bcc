/*
 * Lets the user pick a level from a panel over the page. The given MyLevelModel list is shown in a
 * three-column grid, one button per item showing its role name, styled red when the item's
 * isOnSelect flag is set and gray otherwise. Tapping an item moves the flag to it within the list,
 * reports the position through IDialogFriendsTel.selectLevel and redraws. A tap on cancelView
 * reports cancelSelectLevel. The list is kept by reference, so the flags written here are visible
 * to whoever passed it in.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.R;

import java.util.List;

public class DialogFriendsTel extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "DialogFriendsTel";
    protected Context mContext;
    protected View mView;
    private TranslateAnimation mShowAction;
    private IDialogFriendsTel mIDialogFriendsTel;
    private RecyclerView selectAppliances;
    private List<MyLevelModel> mMyLevelModel;
    private FriendsTelAdapter mAdapter;

    public DialogFriendsTel(Context mContext, IDialogFriendsTel mIDialogFriendsTel, List<MyLevelModel> mMyLevelModel) {
        super(mContext);
        mView = inflate(getContext(), R.layout.dialog_select, this);
        this.mIDialogFriendsTel = mIDialogFriendsTel;
        // The selection state lives in the models' own isOnSelect flags, not in this view.
        this.mMyLevelModel = mMyLevelModel;
        initView();
        initAdapter();
    }

    private void initView() {
        selectAppliances = (RecyclerView) findViewById(R.id.select_appliances);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        selectAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        // Keeps the grid out of nested scrolling with a scrolling parent.
        selectAppliances.setNestedScrollingEnabled(false);
        mView.findViewById(R.id.cancelView).setOnClickListener(this);
        // Slides the grid down from one full height above its place into place over 300 ms, the
        // opposite direction to the other panels.
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);
        findViewById(R.id.select_appliances).startAnimation(mShowAction);
    }


    private void initAdapter() {
        // With an empty list no adapter is set, so the grid stays empty and no item tap can
        // happen.
        if (mMyLevelModel.size() > 0) {
            mAdapter = new FriendsTelAdapter(R.layout.item_bntelect, mMyLevelModel);
            selectAppliances.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears only the first flagged item found, so there is a single selection
                    // afterwards only if at most one item was flagged before.
                    for (int i = 0; i < mMyLevelModel.size(); i++) {
                        if (mMyLevelModel.get(i).isOnSelect()) {
                            mMyLevelModel.get(i).setOnSelect(false);
                            break;
                        }
                    }
                    mMyLevelModel.get(position).setOnSelect(true);
                    // The flag is set before the callback, so the callback already sees the new
                    // selection in the list.
                    mIDialogFriendsTel.selectLevel(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public class FriendsTelAdapter extends BaseQuickAdapter<MyLevelModel, BaseViewHolder> {
        /**
         * The untyped List is passed straight to BaseQuickAdapter as its row data, which is the
         * same list this view changes.
         */
        public FriendsTelAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, MyLevelModel item) {
            try {
                if (item.isOnSelect()) {
                    helper.setBackgroundRes(R.id.selectbnt, R.drawable.stroke_all_red);
                    helper.setTextColor(R.id.selectbnt, getResources().getColor(R.color.colorRed));
                } else {
                    helper.setBackgroundRes(R.id.selectbnt, R.drawable.radiusbnt_full_gray_s);
                    helper.setTextColor(R.id.selectbnt, getResources().getColor(R.color.colorGray));
                }
                helper.setText(R.id.selectbnt, item.getRoleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void AnimationVisible() {
        findViewById(R.id.select_appliances).startAnimation(mShowAction);
        mView.setVisibility(VISIBLE);
    }

    /**
     * True while the panel is shown. AnimationGone makes it false, and AnimationVisible makes it
     * true again.
     */
    public boolean isVISIBLE() {
        return mView.getVisibility() == VISIBLE;
    }

    public void AnimationGone() {
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                mIDialogFriendsTel.cancelSelectLevel();
                break;
        }
    }

}
