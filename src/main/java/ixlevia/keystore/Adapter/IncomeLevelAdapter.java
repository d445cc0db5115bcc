/*
 * Styles a list of levels by comparing each row's adapter position with userLevel. Rows below it
 * are drawn as reached, the equal row as current (bold, with the nowlevel marker shown), and rows
 * above it at half opacity. type 2 selects one set of colours and images, and any other type
 * selects another. Row 0 gets no label and a separate image. The item itself is never read; the
 * label comes only from the position.
 */
package ixlevia.keystore.Adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeLevelListModel;
import ixlevia.keystore.R;

import java.util.List;

/**
 * <p>
 * <p>
 * 我的——等级 Adapter
 * </p>
 *
 */
public class IncomeLevelAdapter extends BaseQuickAdapter<IncomeLevelListModel, BaseViewHolder> {

    /**
     * The level the user has reached. It is compared directly with row positions, where row n
     * stands for level Vn.
     */
    private int userLevel;
    /**
     * Colour scheme: 2 uses gray or gold text with images 2, 3 and 6; any other value uses white
     * text with images 1, 4 and 5.
     */
    private int type;

    public IncomeLevelAdapter(int layoutResId, List data, int userLevel, int type) {
        super(layoutResId, data);

        this.userLevel = userLevel;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeLevelListModel item) {
        if (helper.getPosition() > 0) {
            String nownumStr = String.valueOf(helper.getPosition());
            // Position 6 gives "V6(王牌)", 10 gives "V10(合伙人)" and 11 gives "V11(服务商)". Any other
            // position has no suffix, for example 3 gives "V3".
            if (helper.getPosition() == 6) {
                nownumStr += "(王牌)";
            } else if (helper.getPosition() == 10) {
                nownumStr += "(合伙人)";
            } else if (helper.getPosition() == 11) {
                nownumStr += "(服务商)";
            }
            helper.setText(R.id.nownum, "V" + nownumStr);

            // Example with userLevel 4: rows 1 to 3 are opaque with normal type, row 4 is bold
            // with nowlevel visible, and rows from 5 up are drawn at 0.5 alpha. Each branch sets
            // alpha, marker visibility, typeface, colour and image, so recycled rows do not keep
            // another level's look.
            if (helper.getPosition() < userLevel) {
                helper.setAlpha(R.id.ll_item, 1F);
                helper.setVisible(R.id.nowlevel, false);
                ((TextView)helper.getView(R.id.nownum)).setTypeface(Typeface.DEFAULT);

                if (type == 2) {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#999999"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg2);
                } else {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#ffffff"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg1);
                }
            } else if (helper.getPosition() == userLevel) {
                helper.setAlpha(R.id.ll_item, 1F);
                helper.setVisible(R.id.nowlevel, true);
                ((TextView)helper.getView(R.id.nownum)).setTypeface(Typeface.DEFAULT_BOLD);

                if (type == 2) {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#F6BB54"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg2);
                } else {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#ffffff"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg1);
                }
            } else {
                helper.setAlpha(R.id.ll_item, 0.5F);
                helper.setVisible(R.id.nowlevel, false);
                ((TextView)helper.getView(R.id.nownum)).setTypeface(Typeface.DEFAULT);

                if (type == 2) {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#999999"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg3);
                } else {
                    helper.setTextColor(R.id.nownum, Color.parseColor("#ffffff"));
                    helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg4);
                }
            }
        } else {
            // Row 0 clears the label, hides the marker and restores full opacity. Only its image
            // depends on type.
            helper.setText(R.id.nownum, "");
            helper.setVisible(R.id.nowlevel, false);
            helper.setAlpha(R.id.ll_item, 1F);

            if (type == 2) {
                helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg6);
            } else {
                helper.setImageResource(R.id.levelimg, R.drawable.activity_levelimg5);
            }
        }
    }
}
