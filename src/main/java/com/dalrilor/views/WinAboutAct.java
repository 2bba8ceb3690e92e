package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.model.ReleaseModel;
import com.dalrilor.views.utils.CurrentVersion;
import com.dalrilor.views.widget.WinServiceDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WinAboutAct extends Activity implements View.OnClickListener {
	
	private ImageView logo_title;
	
	private TextView about;
	
	private ImageView iv;
	
	private TextView wwwText;
	
	private TextView appText;
	
	private TextView emailText;
	
	private TextView phoneText;
	
	private WinServiceDialog dialog;
	
	private TextView copyright;
	
	private String phone = "";
	
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		PushAgent.getInstance(this).onAppStart();
		initView();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinAboutAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinAboutAct");
		MobclickAgent.onResume(this);
	}
	
	private void initView() {
		
		// All three placeholder cases use default_img. Loaded images are cached in memory and on
		// disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5)) // 圆角，半径为5
		.build();
		
        // The loader must be initialized before displayImage is called at the end of initView.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ReleaseModel model = ReleaseModel.getInstance();
		about = (TextView)findViewById(R.id.win_about_tv);
		// The text is the version name with a "V" prefix.
		about.setText("V"+CurrentVersion.getVerName(this));
		
		wwwText = (TextView)findViewById(R.id.wwwText);
		wwwText.setOnClickListener(this);
		wwwText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		// wwwText shows the download URL. Its click handler opens whatever text is displayed.
		wwwText.setText(model.getDownloadurl());
		
		appText = (TextView)findViewById(R.id.appText);
		appText.setOnClickListener(this);
		appText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		appText.setMovementMethod(LinkMovementMethod.getInstance());
		// appText shows the website URL and is opened the same way as wwwText.
		appText.setText(model.getWebsite());
		
		emailText = (TextView)findViewById(R.id.emailText);
		emailText.setText(model.getEmail());
		emailText.setOnClickListener(this);
		emailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		emailText.setMovementMethod(LinkMovementMethod.getInstance());
		
		phoneText = (TextView)findViewById(R.id.phonetext);
		phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		phoneText.setOnClickListener(this);
		phoneText.setText(model.getServicephone());
		
		copyright = (TextView)findViewById(R.id.copyright);
		copyright.setText(model.getCopyright());
		
		logo_title = (ImageView)findViewById(R.id.logo_title);
		// This replaces the earlier anonymous listener, because a View keeps only one click
		// listener. The activity's onClick also finishes for this id.
		logo_title.setOnClickListener(this);
		
		iv = (ImageView)findViewById(R.id.iv);
		
		ImageLoader.getInstance().displayImage(model.getDownload2dimage(), iv,options);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.logo_title:
			finish();
			break;
		case R.id.wwwText:
			Intent intent = new Intent();         
			intent.setAction("android.intent.action.VIEW");    
			// The URL is the displayed text, trimmed. If the model value has no scheme, no viewer
			// may match the intent.
			Uri content_url = Uri.parse(wwwText.getText().toString().trim());   
			intent.setData(content_url);  
			startActivity(intent);  
			break;
		case R.id.appText:
			Intent app = new Intent();         
			app.setAction("android.intent.action.VIEW");    
			Uri app_url = Uri.parse(appText.getText().toString().trim());   
			app.setData(app_url);  
			startActivity(app);  
			break;
		case R.id.emailText:
			// Sends a mail intent with the shown address as the only recipient, through a chooser
			// so the user picks the mail app.
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.setType("plain/text");
			//设置邮件默认地址         
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailText.getText().toString().trim() });
			startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			break;
		case R.id.phonetext:
			// A new dialog is built on each tap with the displayed number. Its confirm button gets
			// the call listener.
			dialog = new WinServiceDialog(this, R.style.MyDialogTheme,phoneText.getText().toString());
			dialog.show();
			dialog.getButton().setOnClickListener(new DetermineButtonOnClickListener());
			break;
		}
	}
	
	
	/**
	 * Calls the displayed number using a "tel:" URI with ACTION_CALL, then closes the dialog.
	 */
	class DetermineButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent tent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneText.getText().toString()));    
			startActivity(tent);
			dialog.dismiss();
		}
		
	}
	
	
}
