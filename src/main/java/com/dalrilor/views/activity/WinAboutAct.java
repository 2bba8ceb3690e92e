/*
 * Shows an about screen whose version, texts, links and image come from the shared ReleaseModel
 * instance and CurrentVersion. initView fills each TextView, and onClick reads the text back from
 * those views to build its intents, so what is shown is exactly what gets opened, mailed or
 * dialled. Tapping the phone number opens WinServiceDialog, and its button places the call only
 * when CALL_PHONE is already granted.
 */
package com.dalrilor.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.CurrentVersion;
import com.dalrilor.views.widget.WinServiceDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WinAboutAct extends BaseActivityTopBar implements View.OnClickListener {

    private TextView about, tips, wwwText, appText, emailText, phoneText, copyright;//返回信息
    private ImageView iv;
    private WinServiceDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        PushAgent.getInstance(this).onAppStart();
        initView();
    }
    int i = 0;

    /**
     * Takes a View so it can serve as a click handler, and opens TestActivity.
     */
    public void go(View v) {
        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);
    }

    private void initView() {
        setTitle("关于示例应用");
        ReleaseModel model = ReleaseModel.getInstance();
        about = (TextView) findViewById(R.id.win_about_tv);
        // The version name gets a "V" prefix, so "1.2" shows as "V1.2".
        about.setText("V" + CurrentVersion.getVerName(this));
        tips = (TextView) findViewById(R.id.tips);
        tips.setText(model.getTips());
        wwwText = (TextView) findViewById(R.id.wwwText);
        // wwwText shows getDownloadurl and appText below shows getWebsite; each click opens
        // whatever text its own view holds.
        wwwText.setOnClickListener(this);
        wwwText.setMovementMethod(LinkMovementMethod.getInstance());
        wwwText.setText(model.getDownloadurl());
        appText = (TextView) findViewById(R.id.appText);
        appText.setOnClickListener(this);
        appText.setMovementMethod(LinkMovementMethod.getInstance());
        appText.setText(model.getWebsite());
        emailText = (TextView) findViewById(R.id.emailText);
        emailText.setText(model.getEmail());
        emailText.setOnClickListener(this);
        emailText.setMovementMethod(LinkMovementMethod.getInstance());
        phoneText = (TextView) findViewById(R.id.phonetext);
        phoneText.setOnClickListener(this);

        phoneText.setText(model.getServicephone());
        copyright = (TextView) findViewById(R.id.copyright);
        copyright.setText(model.getCopyright());
        iv = (ImageView) findViewById(R.id.iv);
        new ImageLoader().showImageUri(model.getDownload2dimage(), iv, WinAboutAct.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wwwText:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The displayed text is trimmed, parsed as a URI and opened with ACTION_VIEW, so
                // it must be a full URL for a browser to take it.
                String portString = wwwText.getText().toString().trim();
                intent.setData(Uri.parse(portString));
                startActivity(intent);
                break;
            case R.id.appText:
                Intent intent_app = new Intent();
                intent_app.setAction(Intent.ACTION_VIEW);
                String appString = appText.getText().toString().trim();
                intent_app.setData(Uri.parse(appString));
                startActivity(intent_app);
                break;
            case R.id.emailText:
                Intent email = new Intent(Intent.ACTION_SEND);
                // The address goes out as a one-element EXTRA_EMAIL array, and the chooser lets
                // the user pick a mail app.
                email.setType("plain/text");
                String emailString = emailText.getText().toString().trim();
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailString});
                startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
                break;
            case R.id.phonetext:
                // The dialog gets the current phone text, and its button listener is attached
                // after show.
                dialog = new WinServiceDialog(this, R.style.MyDialogTheme, phoneText.getText().toString());
                dialog.show();
                dialog.getButton().setOnClickListener(new DetermineButtonOnClickListener());
                break;
            default:
                break;
        }

    }

    /**
     * Confirms the call from WinServiceDialog by dialling the displayed phone text with
     * ACTION_CALL.
     */
    class DetermineButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneText.getText().toString()));
            // The permission is only checked, not requested: if it is missing, the tap does
            // nothing and the dialog stays open.
            int permissionsCheck = ActivityCompat.checkSelfPermission(WinAboutAct.this, Manifest.permission.CALL_PHONE);
            if (permissionsCheck == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the "WinAboutAct" page that onResume starts, so each visible period is counted
        // once.
        MobclickAgent.onPageEnd("WinAboutAct");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WinAboutAct");
        MobclickAgent.onResume(this);
    }


}
