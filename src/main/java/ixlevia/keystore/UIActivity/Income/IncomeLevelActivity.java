/*
 * Shows the upgrade rules from data passed in the intent: the levelList entries, the user's level
 * and a need amount. initView reads the extras, sets up a horizontal level strip and a vertical
 * rule-text list, and shows the level label, level image and the hint for the next level. onCreate
 * then fills both lists. The strip gets a copy with a placeholder entry first and is scrolled near
 * the user's level, while the text list uses the entries as passed.
 */
package ixlevia.keystore.UIActivity.Income;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ixlevia.keystore.Adapter.IncomeLevelAdapter;
import ixlevia.keystore.Adapter.IncomeLevelTextAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeLevelListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ImgTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.recyclerViewSpacesItemDecoration;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;

//升级规则
public class IncomeLevelActivity extends AppCompatActivity implements  View.OnClickListener  {

    private static final String TAG ="IncomeLevelActivity";
    private RecyclerView incomeLevelAppliances,incomeLevelTextAppliances;
    private IncomeLevelAdapter mLevelAdapter;
    private IncomeLevelTextAdapter mIncomeLevelTextAdapter;

    private ArrayList<IncomeLevelListModel> mIncomeLevelModel;
    /**
     * Defaults to 1, the same default used when the intent has no userLevel extra.
     */
    private int userLevel=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_level);

        initView();

        {
            ArrayList<IncomeLevelListModel> catchIncomeLevelModel= new ArrayList<>();
            // The placeholder at index 0 moves every real entry in the strip one position later
            // than in mIncomeLevelModel.
            catchIncomeLevelModel.add(new IncomeLevelListModel(0));//首位添加一个占位项
            catchIncomeLevelModel.addAll(mIncomeLevelModel);
            mLevelAdapter = new IncomeLevelAdapter(R.layout.item_incomelevel2,catchIncomeLevelModel,userLevel,1);
            incomeLevelAppliances.setAdapter(mLevelAdapter);
            incomeLevelAppliances.setItemAnimator(new DefaultItemAnimator());
            incomeLevelAppliances.addItemDecoration(new SpacesItemDecoration(1));
            // Example: userLevel 5 gives 5-2=3, which is above 0, so position 2; userLevel 1 gives
            // -1, so position userLevel-1, which is 0.
            incomeLevelAppliances.scrollToPosition(userLevel-2>0?userLevel-3:userLevel-1);

            mIncomeLevelTextAdapter =new IncomeLevelTextAdapter(R.layout.item_incomeleveltext,mIncomeLevelModel);
            incomeLevelTextAppliances.setAdapter(mIncomeLevelTextAdapter);
            incomeLevelTextAppliances.setItemAnimator(new DefaultItemAnimator());
            incomeLevelTextAppliances.addItemDecoration(new SpacesItemDecoration(1));
        }
    }
    private void initView(){
        try {
            // Both extras are read before any view setup; an exception anywhere in this block is
            // caught and printed.
            mIncomeLevelModel=getIntent().getParcelableArrayListExtra("levelList");
            userLevel=getIntent().getIntExtra("userLevel",1);


            findViewById(R.id.returndescend).setOnClickListener(this);


            incomeLevelAppliances = (RecyclerView) findViewById(R.id.incomelevel_appliances);
            LinearLayoutManager managerLevel=new LinearLayoutManager(this);
            managerLevel.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
            incomeLevelAppliances.setLayoutManager(managerLevel);
            incomeLevelAppliances.addItemDecoration(new recyclerViewSpacesItemDecoration(-1));

            incomeLevelTextAppliances = (RecyclerView) findViewById(R.id.incomeleveltext_appliances);
            LinearLayoutManager managerLevelText=new LinearLayoutManager(this);
            managerLevelText.setOrientation(LinearLayoutManager.VERTICAL);
            incomeLevelTextAppliances.setLayoutManager(managerLevelText);


            //数据展示

            ((TextView) findViewById(R.id.levelnum)).setText("V"+userLevel);

            // ImgTool returns 0 when it has no image for this level, and the image view is then
            // hidden.
            int imgSrc= ImgTool.getLevelImg(String.valueOf(userLevel));
            if (imgSrc!=0){
                ((AppCompatImageView) findViewById(R.id.levelimg)).setImageResource(imgSrc);
            }
            else findViewById(R.id.levelimg).setVisibility(View.GONE);


            // Finds the entry whose appKey equals the user's level; the next entry's value is the
            // target for the next level. Example: a next value of "50" with need 100000 gives
            // (50*1000 - 100000/10)/1000 = 40 before StringTool.updataMoneyFloat formats it. An
            // empty next value shows 0, the last entry shows the top-level text, and no match
            // leaves the tip unchanged.
            for (int i=0;i<mIncomeLevelModel.size();i++){
                if (mIncomeLevelModel.get(i).getAppKey().equals(String.valueOf(userLevel))){
                    ((TextView) findViewById(R.id.tips)).setText(i<mIncomeLevelModel.size()-1?
                            "还需交易量"+(StringTool.isNotNull(mIncomeLevelModel.get(i+1).getValue())?StringTool.updataMoneyFloat((Integer.valueOf(mIncomeLevelModel.get(i+1).getValue()) * 1000-(float)getIntent().getFloatExtra("need",0)/10.0f)/ 1000.0f) :"0")+"万可升级至v"+(userLevel+ 1)
                            :"你已经是最高等级");
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend:
                finish();
                break;
            default:
                break;
        }
    }
}
