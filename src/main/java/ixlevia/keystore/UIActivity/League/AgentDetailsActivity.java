/*
 * Shows a list of agent entries in a RecyclerView, with a close button and two tab views. onCreate
 * fills a list with ten strings, looks up the views, and then hands that same list object to an
 * inner adapter. The adapter draws one row per entry, or a single empty-state row when the list
 * has no items.
 */
package ixlevia.keystore.UIActivity.League;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixlevia.keystore.R;

import java.util.ArrayList;
import java.util.List;

//代理商明细
public class AgentDetailsActivity extends Activity implements View.OnClickListener {
    private RecyclerView recyclerview;

    private RelativeLayout relative_finish;//关闭
    private LinearLayout linear_all,//全部
            linear_date;//按日

    private static final int VIEW_TYPE_ONE = 0;
    private static final int VIEW_TYPE_TWO = 1;
    /**
     * Raw list shared by reference with the adapter; each element is rendered through toString().
     */
    private List list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_details);

        // Filled before the adapter is created, so the first layout pass already sees all ten
        // rows, e.g. the base text followed by 0 through 9.
        for (int i = 0;i<10;i++){
            list.add("李世民"+i);
        }
        // Must run before the RecyclerView is configured below, because it is what assigns the
        // recyclerview field; calling it later would leave that field null.
        initwidget();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerview.setLayoutManager(linearLayoutManager);
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(this,list);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend://关闭
                finish();
                break;
            case R.id.linear_all://全部
                break;
            case R.id.linear_date://按日
                break;
        }
    }

    private void initwidget(){
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);

        relative_finish = (RelativeLayout)findViewById(R.id.returndescend);
        relative_finish.setOnClickListener(this);

        linear_all = (LinearLayout)findViewById(R.id.linear_all);
        linear_all.setOnClickListener(this);
        linear_date = (LinearLayout)findViewById(R.id.linear_date);
        linear_date.setOnClickListener(this);

    }

    class MyRecyclerViewAdapter extends RecyclerView.Adapter{
        private Context context;
        private List  list;//数据源

        public MyRecyclerViewAdapter(Context context,List list){
            this.context=context;
            this.list=list;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Reports one row for an empty list so the empty placeholder is still drawn; with ten
            // entries it returns 10.
            return list.size()==0?1:list.size();
        }

        @Override
        public int getItemViewType(int position){
            if (list.size()>0){
                position=0;
            }else if (list.size()==0){
                position=1;
            }
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            RecyclerView.ViewHolder holder = null;
            View view = LayoutInflater.from(context).inflate(R.layout.item_agency_details, viewGroup, false);
            View view_empty = LayoutInflater.from(context).inflate(R.layout.item_agency_details_empty, viewGroup, false);

            switch (position) {
                case VIEW_TYPE_ONE:
                    holder = new MyViewHolder(view);
                    break;
                case VIEW_TYPE_TWO:
                    holder = new MyEmptyViewHolder(view_empty);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Only data rows read from the list; the empty holder keeps its layout as inflated.
            // Position indexes the list directly, which holds because data rows exist only when
            // the item count equals the list size.
            if (viewHolder instanceof MyViewHolder) {
                ((MyViewHolder) viewHolder).text_username.setText(list.get(position).toString());
            } else if (viewHolder instanceof MyEmptyViewHolder) {

            }


        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView text_username;

            public MyViewHolder(View view){
                super(view);
                text_username=(TextView) view.findViewById(R.id.text_username);

            }
        }

        class MyEmptyViewHolder extends RecyclerView.ViewHolder {

            public MyEmptyViewHolder(View view){
                super(view);

            }
        }




    }
}
