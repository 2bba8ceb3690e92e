/*
 * Edits the user's own household member, the one typed "mine", then passes the household member
 * list on to the next screen. onCreate reads the shared FamilyqueryModel singleton, picks out the
 * "mine" member as menber and copies all members into list. init and seekbartype then bind widgets
 * that write straight into menber (occupation, social security, age, retirement age) or into the
 * model (gender, marital status). The Next button merges menber into list, trims a copy by marital
 * status, stores that copy back on the model and opens either FamilyfinancialAct or
 * FamilymenberAct.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.SeekBarUtils;
import com.dalrilor.views.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every widget listener shares menber and list, which hold this screen's state; model is the
 * process-wide FamilyqueryModel singleton, so gender and marital choices outlive the screen.
 */
public class PersonaldataAct extends BaseActivityTopBar {


    /**
     * RadioButton
     */
    private RadioButton rb_male, rb_female, rb_married, rb_single, rb_singlewithchildren, rb_yes, rb_no;

    /**
     * RadioGroup
     */
    private RadioGroup rg_sex, rg_socialsecurity;

    /**
     * 下一步
     */
    private Button next;
    private TextView contract;

    FamilyqueryModel model;
    /**
     * Member being edited: either the model's own "mine" entry, which list holds by the same
     * reference, or a fresh object when the model has no members.
     */
    MembersModel menber;
    SeekBar seekBar, seekBar1;
    /**
     * Working copy of the model's members; addMenber puts menber into it before Next filters it.
     */
    ArrayList<MembersModel> list;

    TextView tvWeight, tvWeight1;
    RadioGroup rg_maritalstatus;

    /**
     * Set to the most recently created instance in onCreate.
     */
    public static Activity activity;
    TextView select_tv;
    /**
     * Career names from resources; a stored occupation code is an index into this array, except
     * code "9", which shows entry 6.
     */
    String[] listdata;
    List<Map<String, Object>> itemlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personaldata);
        activity = this;
        PushAgent.getInstance(this).onAppStart();

        menber = new MembersModel();
        model = FamilyqueryModel.getInstance();
        list = new ArrayList<MembersModel>();

        // When several members are typed "mine", the last one wins; all members, "mine" included,
        // go into list in model order.
        if (model.getMenber() != null && model.getMenber().size() > 0) {
            for (int i = 0; i < model.getMenber().size(); i++) {
                if (model.getMenber().get(i).getFmtype().equals("mine")) {
                    menber = model.getMenber().get(i);
                }
                list.add(model.getMenber().get(i));
            }
        } else {
            menber = new MembersModel();
        }


        // init must run before seekbartype, because the age listener uses rg_maritalstatus, which
        // init looks up.
        init();

        seekbartype();

    }


    /**
     * 页面读取
     */
    protected void onResume() {
        super.onResume();
        // The start and end calls bracket the visible period under the page name PersonaldataAct
        // for analytics.
        MobclickAgent.onPageStart("PersonaldataAct");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonaldataAct");
        MobclickAgent.onPause(this);
    }


    /**
     * 初始化页面
     */
    private void init() {

        setTitle("个人基本数据");

        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        setDrawablePadding(rb_male);
        setDrawablePadding(rb_female);

        select_tv = (TextView) findViewById(R.id.select_tv);
        listdata = getResources().getStringArray(R.array.career);
        if (menber.getOccupation() != null) {
            // Stored code "9" maps to array entry 6; other codes are used directly as indices,
            // e.g. "3" shows listdata[3]. With no occupation the first entry is shown.
            String occupation = menber.getOccupation().equals("9") ? "6" : menber.getOccupation();
            select_tv.setText(listdata[Integer.parseInt(occupation)]);
        } else {
            select_tv.setText(listdata[0]);
        }

        select_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Defaults to index 0 when the member has no occupation, so the first row gets the
                // selected marker.
                String occupation = "0";
                if (menber.getOccupation() != null) {
                    occupation = menber.getOccupation().equals("9") ? "6" : menber.getOccupation();
                }


                // Rebuilt on each tap so the marker follows the current occupation; each row holds
                // the career text and a selected or unselected drawable.
                itemlist = new ArrayList<Map<String, Object>>();
                Map<String, Object> map;
                for (int i = 0; i < listdata.length; i++) {
                    map = new HashMap<String, Object>();
                    map.put("text", listdata[i]);
                    if (i == Integer.parseInt(occupation)) {
                        // Static index shared with MyDialog; it seeds the dialog's highlighted row
                        // and is read back after the user picks.
                        MyDialog.balanceIndex = i;
                        map.put("img", R.drawable.point_yes);
                    } else {
                        map.put("img", R.drawable.point_no);
                    }
                    itemlist.add(map);
                }
                MyDialog.showDialog(PersonaldataAct.this, "请选择职业", MyDialog.balanceIndex, itemlist, false, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // MyDialog.name and balanceIndex are static values the dialog leaves
                        // behind for the picked row.
                        select_tv.setText(MyDialog.name);
                        // Indices 0 to 5 are stored as their own string and index 6 as "9", the
                        // reverse of the display mapping; any other index leaves the occupation
                        // unchanged.
                        switch (MyDialog.balanceIndex) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                menber.setOccupation(MyDialog.balanceIndex + "");
                                break;
                            case 6:
                                menber.setOccupation("9");
                                break;
                            default:
                                break;
                        }

                        MyDialog.hideDialog();
                    }
                }, null);
            }


        });

        contract = (TextView) findViewById(R.id.contract);
        OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
        // The label is replaced only when the tips map exists and holds key 10.
        if (onlinehelpModel.getTips() != null && onlinehelpModel.getTips().containsKey(10)) {
            contract.setText((CharSequence) onlinehelpModel.getTips().get(10));
        }

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tags menber as "mine" before addMenber, which matches entries on that type.
                menber.setFmtype("mine");
                addMenber("mine");

                for (int i = 0; i < list.size(); i++) {
                    System.out.println("--0000000000000=====next=======" + list.get(i).getFmtype());
                }

                // Filtering runs on a copy, so list itself keeps all its members.
                ArrayList<MembersModel> secondlist = new ArrayList<MembersModel>();
                for (int i = 0; i < list.size(); i++) {
                    secondlist.add(list.get(i));
                }

                Intent mIntent;
                if (rg_maritalstatus.getCheckedRadioButtonId() == R.id.rb_single) {
                    //等于单身
                    FamilyqueryModel model_single = FamilyqueryModel.getInstance();

                    // Walks backwards so removals don't shift entries not yet visited; only "mine"
                    // entries survive.
                    for (int i = secondlist.size() - 1; i >= 0; i--) {
                        if (!secondlist.get(i).getFmtype().equals("mine")) {
                            secondlist.remove(i);
                        }
                    }
                    for (int i = 0; i < secondlist.size(); i++) {
                        System.out.println("--0000000000000=====单身=======" + secondlist.get(i).getFmtype());
                    }

                    model_single.setMenber(secondlist);
                    // Single users skip the member screen and go straight to FamilyfinancialAct.
                    mIntent = new Intent(getApplication(), FamilyfinancialAct.class);
                } else {
                    //如果不是单身
                    FamilyqueryModel model = FamilyqueryModel.getInstance();
                    mIntent = new Intent(getApplication(), FamilymenberAct.class);

                    if (rg_maritalstatus.getCheckedRadioButtonId() == R.id.rb_singlewithchildren) {
                        //单亲家庭
                        for (int i = secondlist.size() - 1; i > 0; i--) {
                            if (secondlist.get(i).getFmtype().equals("mate")) {
                                secondlist.remove(i);
                            }
                        }
                        mIntent.putExtra("isGone", true);
                    }

                    for (int i = 0; i < secondlist.size(); i++) {
                        System.out.println("--0000000000000=====小孩=======" + secondlist.get(i).getFmtype());
                    }
                    model.setMenber(secondlist);
                    // The trimmed list goes both into the singleton model and into the member
                    // extra, so its elements must be serializable for the Intent.
                    mIntent.putExtra("member", secondlist);
                }
                startActivity(mIntent);
            }
        });


        // Gender lives on the model, not the member. The listener is attached before the default
        // is checked, so restoring also writes the value back; e.g. a null gender becomes "male".
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rb_male:
                        model.setGender("male");
                        break;
                    case R.id.rb_female:
                        model.setGender("female");
                        break;
                    default:
                        break;
                }
            }
        });
        if (model.getGender() != null && model.getGender().equals("female")) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }

        rg_maritalstatus = (RadioGroup) findViewById(R.id.rg_maritalstatus);
        rb_married = (RadioButton) findViewById(R.id.rb_married);
        rb_single = (RadioButton) findViewById(R.id.rb_single);
        rb_singlewithchildren = (RadioButton) findViewById(R.id.rb_singlewithchildren);

        setDrawablePadding(rb_married);
        setDrawablePadding(rb_single);
        setDrawablePadding(rb_singlewithchildren);
        rg_maritalstatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rb_married:
                        model.setMarried("married");
                        break;
                    case R.id.rb_single:
                        model.setMarried("single");
                        break;
                    case R.id.rb_singlewithchildren:
                        model.setMarried("singlewithchildren");
                        break;
                    default:
                        break;
                }
            }
        });
        // Null or unknown marital values fall back to married; since the listener is already set,
        // that fallback is written into the model too.
        if (model.getMarried() == null) {
            rb_married.setChecked(true);
        } else if (model.getMarried() != null && model.getMarried().equals("single")) {
            rb_single.setChecked(true);
        } else if (model.getMarried() != null && model.getMarried().equals("singlewithchildren")) {
            rb_singlewithchildren.setChecked(true);
        } else {
            rb_married.setChecked(true);
        }


        rg_socialsecurity = (RadioGroup) findViewById(R.id.rg_socialsecurity);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);

        setDrawablePadding(rb_yes);
        setDrawablePadding(rb_no);
        rg_socialsecurity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Social security yes is stored on the member as "0" and no as "9".
                switch (arg1) {
                    case R.id.rb_yes:
                        menber.setSitype("0");
                        break;
                    case R.id.rb_no:
                        menber.setSitype("9");
                        break;
                    default:
                        break;
                }
            }
        });
        // A null or unknown value shows yes and, through the listener just set, stores "0".
        if (menber.getSitype() == null) {
            rb_yes.setChecked(true);
        } else if (menber.getSitype() != null && menber.getSitype().equals("9")) {
            rb_no.setChecked(true);
        } else {
            rb_yes.setChecked(true);
        }
    }

    /**
     * Puts the btn_select drawable at the left of the button with a 10 px gap; setBounds is needed
     * because setCompoundDrawables uses the drawable's bounds as they are.
     */
    private void setDrawablePadding(RadioButton rb) {
        // 增加padding
        Drawable drawable = getResources().getDrawable(R.drawable.btn_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb.setCompoundDrawables(drawable, null, null, null);
        rb.setCompoundDrawablePadding(10);
    }


    /**
     * Puts menber into list under key. When key is "mine", the first entry of that type is
     * replaced, or menber is appended if a full scan finds none. An empty list gets menber for any
     * key; for other keys a non-empty list is left unchanged.
     */
    final void addMenber(String key) {
        if (list.size() > 0) {
            for (int i = 0; i < (list.size()); i++) {
                if (list.get(i).getFmtype().equals(key)) {
                    if (key.equals("mine")) {
                        list.set(i, menber);
                    }
                    break;
                } else {
                    // Appends only on the last iteration, after the whole list was checked; the
                    // loop then reaches the appended menber, matches it and stops.
                    if (i == (list.size() - 1) && (!list.get(i).getFmtype().equals(key)) && key.equals("mine")) {
                        list.add(menber);
                    }
                }
            }
        } else {
            list.add(menber);
        }
    }


    /**
     * 判断类型seekbar
     */
    private void seekbartype() {

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvWeight = (TextView) findViewById(R.id.tvWeight);

        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        tvWeight1 = (TextView) findViewById(R.id.tvWeight1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            public void onStartTrackingTouch(SeekBar arg0) {

            }

            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)// 回调方法
            {
                // Passes offset 6, the same offset used below to turn progress into age.
                SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(arg1, seekBar, tvWeight, 6);
                // Age is progress + 6, and birth year is the current year minus that age; e.g.
                // progress 19 gives age 25, a birth year 25 before the current one.
                int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()))) - (arg1 + 6);
                System.out.println("------person-------" + year);
                menber.setBirthyear(year + "");
                menber.setBirthmonth("5");
                // Below progress 10 (age under 16) the first and third marital-status children
                // become unclickable and the second is forced checked; from 10 up both are
                // clickable again.
                if (seekBar.getProgress() < 10) {
                    rg_maritalstatus.getChildAt(0).setClickable(false);
                    rg_maritalstatus.getChildAt(2).setClickable(false);
                    ((CompoundButton) rg_maritalstatus.getChildAt(1)).setChecked(true);
                } else {
                    rg_maritalstatus.getChildAt(0).setClickable(true);
                    rg_maritalstatus.getChildAt(2).setClickable(true);
                }
            }
        });

        if (menber.getBirthyear() != null) {
            // Turns a stored birth year back into age, then into progress by subtracting 6; e.g. a
            // birth 30 years ago gives progress 24.
            int customProgress = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()))) - Integer.valueOf(menber.getBirthyear());
            seekBar.setProgress(customProgress - 6);
            // Age 6 means progress 0, which can equal the bar's current value, so no change
            // callback fires; the label is written directly.
            if (customProgress == 6) {
                tvWeight.setText(customProgress + "岁");
            }
        } else {
            // Without a birth year, progress 19 (age 25) is set; this fires the listener, which
            // writes that birth year into menber.
            seekBar.setProgress(19);
        }
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            public void onStartTrackingTouch(SeekBar arg0) {

            }

            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)// 回调方法
            {
                SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(arg1, seekBar1, tvWeight1, 40);
                // Retirement age is 40 plus progress, stored as a string.
                menber.setRetirementage(40 + arg1 + "");
            }
        });

        // Restores progress as the stored age minus 40. With no value, progress 20 (age 60) is set
        // and saved by the listener. Age 40 maps to progress 0, and its label is written directly,
        // as on the age bar.
        if (menber.getRetirementage() != null) {
            int customProgress = Integer.valueOf(menber.getRetirementage());
            seekBar1.setProgress(customProgress - 40);
            if (customProgress == 40) {
                tvWeight1.setText(customProgress + "岁");
            }
        } else {
            seekBar1.setProgress(20);
        }
    }


}
