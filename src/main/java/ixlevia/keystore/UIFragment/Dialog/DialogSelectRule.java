/*
 * Drops a four-column grid of IncomeRuleListModel entries down from the top, each showing its
 * reserve text with an icon. It reports the tapped position, or a cancel, to an IDialogSelectRule
 * callback. It uses the same dialog_select layout and the same setup order as the friend picker:
 * views first, then the adapter on top of them. Positions refer to the list passed in, which the
 * adapter shows directly.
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

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.R;

import java.util.List;

/**
 * 选择规则
 *
 */

public class DialogSelectRule extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "DialogMakeCardBank";
    protected View mView;
    protected Context mContext;
    private TranslateAnimation mShowAction;
    private IDialogSelectRule mIDialogSelectRule;
    private RecyclerView selectAppliances;
    private RulesSelectAdapter mAdapter;
    private List<IncomeRuleListModel> mIncomeRuleListModel;

    public DialogSelectRule(Context context, IDialogSelectRule mIDialogSelectRule, List<IncomeRuleListModel> mIncomeRuleListModel) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_select, this);
        this.mIDialogSelectRule = mIDialogSelectRule;
        this.mIncomeRuleListModel = mIncomeRuleListModel;
        initView();
        initAdapter();
    }


    private void initView() {
        selectAppliances = (RecyclerView) findViewById(R.id.select_appliances);
        // Four spans laid out vertically, so six entries of equal height fill a row of four and
        // then a row of two.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        selectAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        selectAppliances.setNestedScrollingEnabled(false);
        mView.findViewById(R.id.cancelView).setOnClickListener(this);
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        // The slide plays once here when the view is built and again each time AnimationVisible
        // runs.
        findViewById(R.id.select_appliances).startAnimation(mShowAction);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // An empty list leaves the grid without an adapter or a listener, so nothing shows and no
        // tap can reach selectBank.
        if (mIncomeRuleListModel.size() > 0) {
            mAdapter = new RulesSelectAdapter(R.layout.item_incomerule, mIncomeRuleListModel);
            selectAppliances.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes mIncomeRuleListModel: the first cell sends 0.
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

    public boolean isVISIBLE() {
        return mView.getVisibility() == VISIBLE;
    }

    /**
     * 消失
     */
    public void AnimationGone() {
        // Hides at once without a reverse slide.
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

    public class RulesSelectAdapter extends BaseQuickAdapter<IncomeRuleListModel, BaseViewHolder> {
        public RulesSelectAdapter(int layoutResId, List<IncomeRuleListModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IncomeRuleListModel item) {
            try {
                // Picks the icon by the exact text of getReserve. A value outside the four cases
                // sets no image, and headimg keeps whatever it already holds. A null value makes
                // the string switch throw, and the catch below then skips the name text too.
                switch (item.getReserve()) {
                    case "全部":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_all);
                        break;
                    case "中汇掌富通":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_zft);
                        break;
                    case "付临门大POS":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_flm);
                        break;
                    case "付临门星钱包":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_xqb);
                        break;
                }
                // The name is set for every value that gets this far, including ones with no
                // matching icon.
                helper.setText(R.id.nametext, item.getReserve());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
