/*
 * Shows a list of plan explanation entries, each with a title row that expands or collapses its
 * description and action names. Nothing is shown until an "updatafamilydata.action" broadcast
 * arrives. The receiver then reads the explain list from the PlanresultqueryModel singleton,
 * resets the open flags with gettof and rebuilds every row with init, in that order. The lists
 * list, flag, list_button and list_layout are parallel: index i in each refers to the same entry,
 * and btnclick relies on that to toggle one row. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.PlanexplainModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: InterpretationAct
 * @Package: com.dalrilor.views.activity
 */
public class InterpretationAct  extends Activity{

    private LinearLayout layout;//添加视图的布局
    List<PlanexplainModel> list; //解读数据
    List<ImageView> list_button;//控制下箭头的控件
    List<LinearLayout> list_layout;//控制展开的布局
    /**
     * Holds the strings "true" or "false" per entry rather than booleans; btnclick compares with
     * equals("true"), so any other value counts as collapsed.
     */
    List<String> flag;//控制本对象是否需要展开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interpretation);
        PushAgent.getInstance(this).onAppStart();
        layout=(LinearLayout) findViewById(R.id.layout);
        IntentFilter intentFilter = new IntentFilter("updatafamilydata.action");
        // Registered for the whole lifetime of the activity, not just while it is resumed, so data
        // sent while paused still rebuilds the list.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InterpretationAct"); //统计页面
        MobclickAgent.onResume(this); //发生在当前屏幕上的页面统计分析
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InterpretationAct");
        MobclickAgent.onPause(this); // 在背后页面统计分析
    }

    /**
     * 初始化数组
     */
    final void gettof(){
        // Rebuilds the flags with one "false" per entry, so after new data every row starts in the
        // closed flag state; must run before init and btnclick, which index flag by entry
        // position.
        flag=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            flag.add("false");
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("ResourceAsColor")
    final void init(){
        // Clears old rows and recreates the parallel view lists, so a repeated broadcast replaces
        // the entries rather than appending to them.
        layout.removeAllViews();
        list_button=new ArrayList<>();
        list_layout=new ArrayList<>();
        //动态写入内容
        for(int i=0;i<list.size();i++){
            View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.interpretation_items, null);
            TextView head=(TextView)view.findViewById(R.id.tv_title);
            ImageView tc=(ImageView)view.findViewById(R.id.iv_ifopen);
            list_button.add(tc);
            RelativeLayout title=(RelativeLayout)view.findViewById(R.id.layout_title);
            LinearLayout text=(LinearLayout)view.findViewById(R.id.layout_desc);
            list_layout.add(text);
            TextView bodys=(TextView)view.findViewById(R.id.tv_content);
            LinearLayout action=(LinearLayout)view.findViewById(R.id.layout_action);
            head.setText(list.get(i).getTitle());
            bodys.setText(list.get(i).getContent());
            // The action area is hidden when the entry has no actions; otherwise one grey TextView
            // is added per action name, so three actions give three lines.
            int leng=list.get(i).getActions().size();
            if(leng>0){
                action.setVisibility(View.VISIBLE);
            }else{
                action.setVisibility(View.GONE);
            }
            for(int k=0;k<leng;k++){
                //需要多少个添加多少个动作
                TextView txt=new TextView(getApplicationContext());
                txt.setIncludeFontPadding(false);
                txt.setTextColor(Color.parseColor("#828282"));
                txt.setText(list.get(i).getActions().get(k).getName());
                action.addView(txt);
            }
            // The boxed index is stored as the tag so the shared listener can find which entry's
            // arrow and description to toggle.
            title.setTag(i);
            title.setOnClickListener(btnclick);
            layout.addView(view);
        }
    }

    /**
     * 展开关闭按钮
     */
    public View.OnClickListener btnclick=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            for(int i=0;i<list.size();i++){
                // The tag is an Integer and equals(i) autoboxes i, so only the clicked index
                // matches; a tag of 2 toggles entry 2 alone.
                if(v.getTag().equals(i)){
                    // A row marked "true" gets the down arrow and a hidden description; otherwise
                    // it gets the up arrow and a shown description, and the flag is updated to
                    // match.
                    if(flag.get(i).equals("true")){
                        list_button.get(i).setBackgroundResource(R.drawable.down_img);
                        list_layout.get(i).setVisibility(View.GONE);
                        flag.set(i,"false");
                    }else{
                        list_button.get(i).setBackgroundResource(R.drawable.up_img);
                        list_layout.get(i).setVisibility(View.VISIBLE);
                        flag.set(i,"true");
                    }
                }
            }
        }
    };



    /**
     * 数据接受广播
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            list= PlanresultqueryModel.getInstance().getExplain();
            // A null list leaves the previous rows and flags untouched.
            if(list!=null){
                gettof();
                init();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
