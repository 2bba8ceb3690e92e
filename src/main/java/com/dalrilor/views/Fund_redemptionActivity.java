/*
 * Lets a user redeem units of one fund held in the Asset_listModel passed in the intent as
 * "model". Values from that model are shown rounded to two decimals by Transformation. The submit
 * button checks the amount and trade password, then redamt sends the order from a worker thread
 * while a ProgressBarDialog is showing. The worker reports back through handler with what 1 for
 * success or 2 for failure. Success refreshes the asset list and leads to the transaction records,
 * while a failure with code 500 offers to resend the same amount as a reservation with trade type
 * "redeeming".
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.views.api.model.Asset_listModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.util.HashMap;

//基金赎回界面
public class Fund_redemptionActivity extends Activity {
    /**
     * Each redamt call creates this on its worker thread, and handler or onDestroy dismisses it;
     * dismissing it also ends that worker's message loop.
     */
    private ProgressBarDialog dialog;
    private ImageView logo_title;
    private Button signupBut;
    private TextView fun_all, tv_valueperunit, tv_availableunits, tv_units,
            tv_minredamt, tv_name;
    private EditText et_fund_much, et_enter_psd;
    /**
     * fund and psd keep the last submitted amount and password so the reservation retry in handler
     * can reuse them; time holds the creation time in whole seconds, as text.
     */
    private String fund, psd, time;
    private Asset_listModel model;
    /**
     * Outcome of the last validation; redamt is called only when it is true.
     */
    private boolean flag = false;
    private TextView contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_redemption);
        PushAgent.getInstance(this).onAppStart();
        // This is taken once, so every order sent from this screen carries the same timestamp,
        // including a reservation retry; e.g. 1234567 ms becomes "1234".
        time = System.currentTimeMillis() / 1000 + "";
        // Every getter used below reads this model, so the screen relies on the "model" extra
        // being present.
        model = (Asset_listModel) getIntent().getSerializableExtra("model");

        logo_title = (ImageView) findViewById(R.id.logo_title);
        fun_all = (TextView) findViewById(R.id.fun_all);
        // 加下划线
        fun_all.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        contact = (TextView) findViewById(R.id.contact);

        // 获取缓存的tips模型
        OnlinehelpModel tips = OnlinehelpModel.getInstance();
        // Tip 17 from the cached help model replaces the contact text only when tips are loaded
        // and contain that key; otherwise the layout's own text stays.
        if (tips.getTips() != null && tips.getTips().containsKey(17)) {
            contact.setText((CharSequence) tips.getTips().get(17));
        }

        et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);

        logo_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_valueperunit = (TextView) findViewById(R.id.tv_valueperunit);
        tv_availableunits = (TextView) findViewById(R.id.tv_availableunits);
        tv_units = (TextView) findViewById(R.id.tv_units);
        tv_minredamt = (TextView) findViewById(R.id.tv_minredamt);
        // Each value passes through Transformation, so it must be numeric text; available units
        // are a number and are turned into text first.
        tv_valueperunit.setText(Transformation(model.getValueperunit()));
        tv_availableunits.setText(Transformation(model.getAvailableunits() + ""));
        tv_units.setText(Transformation(model.getUnits()));
        tv_minredamt.setText(Transformation(model.getMinredamt()));
        et_fund_much = (EditText) findViewById(R.id.et_fund_much);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(model.getProductname());
        fun_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills in the available units in their exact string form, which is the text the
                // full-redemption check below compares against.
                et_fund_much.setText(model.getAvailableunits() + "");
            }
        });
        signupBut = (Button) findViewById(R.id.signupBut);
        signupBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("redeem", "赎回");
                // The analytics event is recorded on every tap, before any validation and whatever
                // its result.
                MobclickAgent.onEventValue(Fund_redemptionActivity.this,
                        "redeem", map, 2300);
                fund = et_fund_much.getText().toString().trim();
                psd = et_enter_psd.getText().toString().trim();

                // Checks run in order: empty amount, non-numeric amount, below minimum, above
                // available, empty password, then password length. Only the first failing check
                // reports an error.
                if (fund.equals("")) {
                    flag = false;
                    et_fund_much.setError("赎回份额不能为空");
                } else if (!isNumber(fund)) {
                    flag = false;
                    et_fund_much.setError("赎回份额格式不正确");
                } else if (Double.valueOf(model.getMinredamt()) > Double
                        .valueOf(fund)) {// 如果赎回份额 小于 最小赎回份额;
                    if (fund.equals(model.getAvailableunits() + "")) {
                        // 如果是全部赎回
                        flag = true;
                    } else {
                        flag = false;
                        et_fund_much.setError("小于" + model.getMinredamt()
                                + "份额仅支持全部赎回");
                    }
                } else if (model.getAvailableunits() < Double.valueOf(fund)) {
                    flag = false;
                    et_fund_much.setError("超过可赎回份额");
                } else if (psd.equals("")) {
                    flag = false;
                    et_enter_psd.setError("密码不能为空");
                } else if (psd.length() > 16 || psd.length() < 6) {
                    flag = false;
                    et_enter_psd.setError("密码长度不对");
                } else {
                    flag = true;
                }
                if (flag) {
                    redamt(psd, fund, "redeem");
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart("Fund_redemptionActivity");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPageEnd("Fund_redemptionActivity");
        MobclickAgent.onPause(this);
    }

    // 赎回 redeem 实时赎回;redeeming 预约赎回
    private void redamt(final String tradepass, final String amt,
                        final String trade_type) {
        // The order runs on its own thread. The thread prepares a Looper so the progress dialog
        // can be created there. Looper.loop blocks until the progress dialog is dismissed, then
        // the thread ends.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                dialog = new ProgressBarDialog(Fund_redemptionActivity.this,
                        R.style.MyDialogTheme);
                final Looper looper = Looper.myLooper();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        looper.quit();
                    }
                });
                dialog.show();
                ProductListPost productlist = new ProductListPost(
                        Fund_redemptionActivity.this);
                // Trade_order runs on this worker thread; it is also given the model's product
                // code, the trade type, the amount, "-1" and the timestamp taken in onCreate.
                if (productlist.Trade_order(tradepass, "", "",
                        model.getProductcode(), trade_type, amt, "-1", time)) {
                    // The success text depends on the trade type: "redeem" gets the
                    // immediate-redemption text, and any other type gets the reservation text.
                    Message message = new Message();
                    if (trade_type.equals("redeem")) {
                        message.obj = "赎回成功，点击确定查看交易记录";
                    } else {
                        message.obj = "赎回预约成功，点击确定查看交易记录";
                    }
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    // On failure the description goes in obj and arg1 carries the numeric error
                    // code; arg1 stays 0 when the code is empty, and handler treats 500 as the cue
                    // to offer a reservation.
                    message.obj = productlist.clnHttp.geterror_desc();
                    if (!productlist.clnHttp.geterror_code().equals("")) {
                        message.arg1 = Integer.valueOf(productlist.clnHttp.geterror_code());
                    }
                    handler.sendMessage(message);
                }
                // Runs the dialog's events until the dismiss listener quits this looper.
                Looper.loop();
            }
        }).start();
    }

    // 金额位数的格式化
    private String Transformation(String aa) {
        // Rounds to two decimals, half up: "12.345" gives "12.35" and "5" gives "5.00". Text that
        // BigDecimal cannot parse throws NumberFormatException.
        BigDecimal b = new BigDecimal(aa);
        // 保留两位小数点
        BigDecimal rate_noteb = b.setScale(2,
                BigDecimal.ROUND_HALF_UP);
        String rate_notec = rate_noteb + "";
        return rate_notec;
    }

    /**
     * Returns true for anything Double.valueOf parses, such as "10", "0.5" or "1e2"; the caller
     * has already trimmed the text.
     */
    private boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Receives the worker's result; both cases dismiss the progress dialog before showing an
     * AlertDialog.
     */
    private Handler handler = new Handler() {

        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // Starts a background refresh of the asset list alongside the success dialog;
                // confirming that dialog opens the transaction records and closes this screen.
                getAsset_list();
                dialog.dismiss();
                AlertDialog.Builder ab = new AlertDialog.Builder(
                        Fund_redemptionActivity.this);
                ab.setMessage(msg.obj.toString());
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 进入交易记录
                        Intent i = new Intent(Fund_redemptionActivity.this,
                                Transaction_recordsActivity.class);
                        startActivity(i);
                        finish();
                    }
                });

                ab.create().show();
                break;
            case 2:
                dialog.dismiss();
                // Code 500 offers a reservation: confirming calls redamt again with the stored
                // password and amount and trade type "redeeming", which shows a new progress
                // dialog.
                if (msg.arg1 == 500) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            Fund_redemptionActivity.this);
                    builder.setMessage(msg.obj.toString()
                            + "是否要预约赎回？");
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    redamt(psd, fund, "redeeming");
                                }
                            });
                    builder.create().show();
                } else {
                    // Other failures show a dialog only when there is a description and it is not
                    // the log-in prompt; confirming opens the asset list in a new task while this
                    // screen stays open.
                    if (msg.obj != null && !msg.obj.equals("")
                            && !msg.obj.equals("请先登录后再操作")) {
                        AlertDialog.Builder builderone = new AlertDialog.Builder(
                                Fund_redemptionActivity.this);
                        builderone.setMessage(msg.obj.toString() + ",是否要退出？");
                        builderone.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                        builderone.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent i = new Intent(
                                                Fund_redemptionActivity.this,
                                                Asset_listActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                });
                        builderone.create().show();
                    }
                }
                break;

            default:
                break;
            }
        }

    };

    /**
     * Queries the asset list on its own looper thread and reads the response only when the query
     * succeeds. The posted runnable quits the looper as soon as loop processes it, so the thread
     * ends after that.
     */
    private void getAsset_list() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                OpenAccountPost open = new OpenAccountPost(
                        Fund_redemptionActivity.this);
                if (open.queryassetlist()) {
                    open.getassetRespone();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                });
                Looper.loop();
            }
        }).start();
    }
  @Override
  protected void onDestroy() {
    super.onDestroy();
      // The dialog may still be showing if the screen closes during an order; dismissing it here
      // also lets that worker thread's loop end.
      if(dialog != null){
          dialog.dismiss();
      }
  }
}
