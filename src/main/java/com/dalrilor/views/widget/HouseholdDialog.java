/*
 * Shows a form for one household member, with a relation spinner, a date spinner, career and
 * social-security spinners, and a two-button insurance radio group. When a non-null model is
 * passed in, initView fills every control from that model and changes the title and button text
 * for editing. Otherwise the controls keep their defaults. Callers get the button from getAddBut
 * to attach their own action. They then read the form with getModelData, which builds a new model,
 * or with update, which writes into the model that was passed in. The views are looked up in
 * onCreate, so every accessor works only after the dialog has been created.
 */
package com.dalrilor.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrilor.base.api.model.UserBasicDataModel;
import com.dalrilor.views.R;

public class HouseholdDialog extends Dialog {

    private Context context;
    private RelativeLayout relationLayout;
    private TextView updateText;
    private Spinner relationSpinner;
    private MyDateSpinner dataTime;
    private Spinner careerSpinner;
    private Spinner sbSpinner;
    RadioGroup radioBut;
    private Button addBut;
    /**
     * Holds the insurance answer that is read back. It starts as "有" and changes only through the
     * radio listener or the prefill in setDataView.
     */
    String radioText = "有";
    private String marriage;
    /**
     * Null when the one-argument constructor is used. A non-null value turns on edit mode in
     * initView.
     */
    private UserBasicDataModel model;

    public HouseholdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passing a non-null model here makes onCreate prefill the form from it.
     */
    public HouseholdDialog(Context context, int theme, String marriage, UserBasicDataModel model) {
        super(context, theme);
        this.context = context;
        this.marriage=marriage;
        this.model=model;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks views up in this
        // content.
        setContentView(R.layout.activity_userdata_dialog);
        initView();

    }

    //初始化界面控件
    private void initView() {
        relationLayout =(RelativeLayout)findViewById(R.id.relationLayout);
        updateText=(TextView)findViewById(R.id.updateText);
        relationSpinner = (Spinner)findViewById(R.id.relationSpinner);
        dataTime = (MyDateSpinner) findViewById(R.id.dataTime);
        careerSpinner = (Spinner) findViewById(R.id.careerSpinner);
        sbSpinner=(Spinner)findViewById(R.id.sbSpinner);
        radioBut=(RadioGroup) findViewById(R.id.rg_bx);
        addBut=(Button)findViewById(R.id.addBut);


        // Keeps radioText in step with the checked button. getModelData and update read radioText,
        // not the group.
        radioBut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.yseBut:
                        radioBut.check(R.id.yseBut);
                        radioText="有";
                        break;
                    case R.id.noBut:
                        radioBut.check(R.id.noBut);
                        radioText="无";
                        break;
                }
            }
        });

        // The prefill runs only in edit mode. In add mode the spinners stay on their default
        // selections.
        if(model!=null){
            setDataView();
        }
    }


    /**
     * Each spinner must have a selected item, because getSelectedItem returns null on an empty
     * adapter and toString would then throw.
     */
    public UserBasicDataModel getModelData() {
        return new UserBasicDataModel(relationSpinner.getSelectedItem().toString(), dataTime.getSelectTime(),
                careerSpinner.getSelectedItem().toString(),sbSpinner.getSelectedItem().toString(), radioText);
    }

    public Button getAddBut(){
        return addBut;
    }

    /**
     * Overwrites the fields of the model given to the constructor in place, so the caller sees the
     * changes through its own reference. Returns true on every path that completes.
     */
    public Boolean update(){
        model.setRelation(relationSpinner.getSelectedItem().toString());
        model.setDateTime(dataTime.getSelectTime());
        model.setCareer(careerSpinner.getSelectedItem().toString());
        model.setSocialSecurity(sbSpinner.getSelectedItem().toString());
        model.setInsurance(radioText);
        return true;
    }

    /*在修改用户信息，显示选中的内容*/
    private void setDataView() {
        updateText.setText("修改家庭成员");
        addBut.setText("确定修改");
        //关系
        for(int i=0;i<relationSpinner.getAdapter().getCount();i++){
            if(model.getRelation().equals(relationSpinner.getAdapter().getItem(i).toString())){
                relationSpinner.setSelection(i,true);
                break;
            }
        }

        //判断是否选择的本人 如果是本人 则隐藏关系spinner
        if (model.getRelation().equals("本人")){
            relationLayout.setVisibility(View.GONE);
        }

        //年龄
        Time time = new Time();
        // Expects "year-month-day" with dashes. For "1990-05-17" this gives year 1990, month 4
        // (Time months start at zero) and monthDay 17. Fewer than three parts or a non-numeric
        // part throws.
        String[] ss=model.getDateTime().split("-");


        time.year=Integer.parseInt(ss[0]);
        time.month=Integer.parseInt(ss[1])-1;
        time.monthDay=Integer.parseInt(ss[2]);
        dataTime.setTime(time);


        //职业
        for(int i=0;i<careerSpinner.getAdapter().getCount();i++){
            if(model.getCareer().equals(careerSpinner.getAdapter().getItem(i).toString())){
                careerSpinner.setSelection(i,true);
                break;
            }
        }

        //社会保障
        for(int i=0;i<sbSpinner.getAdapter().getCount();i++){
            if(model.getSocialSecurity().equals(sbSpinner.getAdapter().getItem(i).toString())){
                sbSpinner.setSelection(i,true);
                break;
            }
        }

        //保险
        if (model.getInsurance().equals("有")) {
            radioBut.check(R.id.yseBut);
            radioText="有";
        }else{
            radioBut.check(R.id.noBut);
            radioText="无";
        }
    }


}
