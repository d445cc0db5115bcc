// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): a dialog at
// the bottom of the screen that walks through province, city, county and street, from a small built-in
// set of regions, and hands the picked address to its listener.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class BottomDialog extends Dialog {
    /** Province, city, county, street (null: the county has no streets). */
    private static final String[][] REGIONS = {
            {"广东省", "深圳市", "南山区", "粤海街道"},
            {"广东省", "深圳市", "南山区", "蛇口街道"},
            {"广东省", "深圳市", "福田区", "华富街道"},
            {"广东省", "广州市", "天河区", "石牌街道"},
            {"广东省", "广州市", "越秀区", "北京街道"},
            {"北京市", "北京市", "朝阳区", null},
            {"北京市", "北京市", "海淀区", null},
            {"上海市", "上海市", "浦东新区", "陆家嘴街道"},
            {"上海市", "上海市", "黄浦区", "外滩街道"},
            {"浙江省", "杭州市", "西湖区", "北山街道"},
    };
    private static final String[] LEVEL_HINTS = {"请选择省份", "请选择城市", "请选择区县", "请选择街道"};

    private final TextView mTitle;
    private final ArrayAdapter<String> mAdapter;
    private final List<String> mPicked = new ArrayList<>();
    private OnAddressSelectedListener mListener;

    public BottomDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        content.addView(mTitle);
        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mAdapter.getItem(position));
            }
        });
        content.addView(list);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLevel();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    private void pick(String name) {
        mPicked.add(name);
        if (mPicked.size() == 4 || choices().isEmpty()) {
            String[] picked = mPicked.toArray(new String[4]);
            mPicked.clear();
            showLevel();
            if (mListener != null) {
                Province province = new Province();
                province.name = picked[0];
                City city = new City();
                city.name = picked[1];
                County county = new County();
                county.name = picked[2];
                Street street = null;
                if (picked[3] != null) {
                    street = new Street();
                    street.name = picked[3];
                }
                mListener.onAddressSelected(province, city, county, street);
            }
        } else {
            showLevel();
        }
    }

    /** The path picked so far as the title, and the names one level down as the list. */
    private void showLevel() {
        StringBuilder title = new StringBuilder();
        for (String name : mPicked) {
            title.append(name).append(' ');
        }
        title.append(LEVEL_HINTS[mPicked.size()]);
        mTitle.setText(title);
        mAdapter.clear();
        mAdapter.addAll(choices());
    }

    private List<String> choices() {
        int level = mPicked.size();
        List<String> names = new ArrayList<>();
        for (String[] region : REGIONS) {
            boolean under = true;
            for (int i = 0; i < level; i++) {
                under &= region[i].equals(mPicked.get(i));
            }
            if (under && region[level] != null && !names.contains(region[level])) {
                names.add(region[level]);
            }
        }
        return names;
    }
}
