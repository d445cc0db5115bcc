/*
 * Shows each level with its icon, looked up by the item's app key, and a line stating the monthly
 * trade volume the level needs, taken from the item's value in units of 万.
 */
package ixlevia.keystore.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeLevelListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ImgTool;

import java.util.List;

/**
 * <p>
 * <p>
 * 我的——等级Text Adapter
 * </p>
 *
 */
public class IncomeLevelTextAdapter extends BaseQuickAdapter<IncomeLevelListModel, BaseViewHolder> {

    public IncomeLevelTextAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeLevelListModel item) {
        int imgSrc = ImgTool.getLevelImg(item.getAppKey());
        // A result of 0 is treated as "no image" and hides the icon. Visibility is set in both
        // branches so a recycled row does not keep the previous row's state.
        if (imgSrc != 0) {
            helper.setImageResource(R.id.levelimg, imgSrc);
            helper.setVisible(R.id.levelimg, true);
        } else {
            helper.setVisible(R.id.levelimg, false);
        }
        // A value of 50 shows "月交易量累计达到 50万".
        helper.setText(R.id.leveltext, "月交易量累计达到 " + item.getValue() + "万");
    }
}
