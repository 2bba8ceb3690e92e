/*
 * Shows a form for four household investment amounts, prefilled from the shared UserFinanceModel
 * singleton. Pressing next writes the trimmed entries back into that singleton and then opens
 * RiskAssessmentAct. commitfamilydata and commitinvestment send data through FamilyDataPost on
 * background threads, and the investment post starts only after the family data post reports
 * success.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.FamilyDataPost;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.api.model.UserFinanceModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 家庭已有投资
 */
public class HaveinvestmentAct extends Activity {
    private Button next;
    private EditText et_bao_investment, et_fixed_investment,
            et_income_investment, et_other_investment;
    private UserFinanceModel model;
    private FamilyDataPost post;// 请求的类
    private ImageView back;
    private TextView contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haveinvestment);
        PushAgent.getInstance(this).onAppStart();
        post = new FamilyDataPost(this);
        contract = (TextView) findViewById(R.id.contract);

        // 获取缓存的tips模型
        OnlinehelpModel tips = OnlinehelpModel.getInstance();
        // Tip 13 replaces the contract text only when tips are loaded and contain that key.
        if (tips.getTips() != null && tips.getTips().containsKey(13)) {
            contract.setText((CharSequence) tips.getTips().get(13));
        }

        et_bao_investment = (EditText) findViewById(R.id.et_bao_investment);
        et_fixed_investment = (EditText) findViewById(R.id.et_fixed_investment);
        et_income_investment = (EditText) findViewById(R.id.et_income_investment);
        et_other_investment = (EditText) findViewById(R.id.et_other_investment);

        model = UserFinanceModel.getInstance();
        // Only the money fund amount is checked; when it is non-empty, all four fields are filled
        // from the model.
        if (model.getMoneyfund() != null && !model.getMoneyfund().equals("")) {
            et_bao_investment.setText(model.getMoneyfund());
            et_fixed_investment.setText(model.getFixedincomeinvest());
            et_income_investment.setText(model.getEquityinvest());
            et_other_investment.setText(model.getOtherinvest());
        }

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String bao_investment = et_bao_investment.getText().toString()
                        .trim();
                String fixed_investment = et_fixed_investment.getText()
                        .toString().trim();
                String income_investment = et_income_investment.getText()
                        .toString().trim();
                String other_investment = et_other_investment.getText()
                        .toString().trim();

                // Values are stored without any check, so empty text is saved as is and overwrites
                // earlier values in the singleton.
                model.setMoneyfund(bao_investment);
                model.setFixedincomeinvest(fixed_investment);
                model.setEquityinvest(income_investment);
                model.setOtherinvest(other_investment);

                Intent i = new Intent(HaveinvestmentAct.this,
                        RiskAssessmentAct.class);
                // This screen is not finished, so returning from the next one shows the form with
                // the text just typed.
                startActivity(i);
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart("HaveinvestmentAct");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPageEnd("HaveinvestmentAct");
        MobclickAgent.onPause(this);
    }

    // 提交家庭信息
    private void commitfamilydata() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The investment post waits on this result; when dopostfamilydata returns false,
                // nothing else is sent.
                if (post.dopostfamilydata()) {
                    commitinvestment();
                }

            }
        }).start();

    }

    // 提交投资信息
    private void commitinvestment() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                post.dopostinvestment();
            }
        }).start();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
