/*
 * Shows a fixed list of nine help questions and answers on one scrolling screen. Each question and
 * answer pair is built in code as a map and bound through a SimpleAdapter to the two text views of
 * a row. The row to show first comes from the "listitme" string extra. onCreate parses that extra
 * as an int and passes it to init, which sets the adapter and then scrolls to that row. Tapping
 * the title finishes the screen.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮助详情页面
 */

public class WinHelpShowAct extends Activity {
	private ListView winHelpShowList;
	private ArrayList<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showhelp);
		PushAgent.getInstance(this).onAppStart();
		Intent intent=getIntent();
		// The extra must hold a decimal integer string: "3" starts at the fourth entry, "4、怎样兑奖？".
		// Integer.parseInt throws NumberFormatException if the extra is missing or not a number.
		int position=Integer.parseInt(intent.getStringExtra("listitme"));

		winHelpShowList = (ListView) findViewById(R.id.winHelpShowList);
		init(position);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinHelpShowAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinHelpShowAct");
		MobclickAgent.onResume(this);
	}

	private void init(final int position) {
		findViewById(R.id.logo_title).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The list is rebuilt from scratch on every init call.
		list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> helpMap_1 = new HashMap<String, String>();
		HashMap<String, String> helpMap_2 = new HashMap<String, String>();
		HashMap<String, String> helpMap_3 = new HashMap<String, String>();
		HashMap<String, String> helpMap_4 = new HashMap<String, String>();
		HashMap<String, String> helpMap_5 = new HashMap<String, String>();
		HashMap<String, String> helpMap_6 = new HashMap<String, String>();
		HashMap<String, String> helpMap_7 = new HashMap<String, String>();
		HashMap<String, String> helpMap_8 = new HashMap<String, String>();
		HashMap<String, String> helpMap_9 = new HashMap<String, String>();
		
		// The keys "helpShowtitie" and "helpShowText" must match the from-array passed to the
		// SimpleAdapter, or the rows stay empty.
		helpMap_1.put("helpShowtitie", "1、怎样开户？");
		helpMap_1.put("helpShowText","\t\t您可在彩乐屋彩票服务站开户。\n\n\t\t"
								+"①第00000001示例一站：示例省示例市示例区示例路1号，服务电话00000000000\n\n\t\t"
								+"②第00000002示例二站：示例省示例市示例区示例路2号，服务电话0000-0000000/0000000");
		
		helpMap_2.put("helpShowtitie", "2、怎样开通远程购彩服务？");
		helpMap_2.put("helpShowText","\t\t您需持彩乐卡到彩乐屋彩票服务站开通。");
		
		helpMap_3.put("helpShowtitie", "3、怎样充值？");
		helpMap_3.put("helpShowText","\t\t①您可在彩乐屋彩票服务站使用彩乐卡充值。\n\n\t\t"
									+"②您可登录彩乐屋远程客户服务平台进行网上银行充值（即将开通）。");
		helpMap_4.put("helpShowtitie", "4、怎样兑奖？");
		helpMap_4.put("helpShowText","\t\t单注奖金1万元以下，奖金自动返还到彩乐卡帐户中；"
								+"单注奖金1万元以上（含1万元），需持彩乐卡与身份证原件到乐彩互动广西客服中心办理兑奖。\n\n"
								+"\t\t地址：示例市示例区示例路3号。\n\n\t\t咨询电话：0000-0000000/0000000。");
		helpMap_5.put("helpShowtitie", "5、怎样提现？（提现只针对奖金）");
		helpMap_5.put("helpShowText","\t\t①您可登录彩乐屋远程客户服务平台自助提现。\n\n\t\t②持彩乐卡到彩乐屋彩票服务站提现。");
		helpMap_6.put("helpShowtitie", "6、什么是彩乐豆？");
		helpMap_6.put("helpShowText","\t\t彩乐豆积分回馈是彩乐屋为答谢客户长期以来的支持与厚爱而特别推出的一向长期服务，您在使用充值购彩业务时，根据充值情况获得的彩乐豆奖励。 ");
		helpMap_7.put("helpShowtitie", "7、彩乐豆有什么用处？");
		helpMap_7.put("helpShowText",
				"\t\t①可转换购彩金购买彩票（按每400个彩乐豆=2元购彩金的规则转换，且购彩金不可提现）。\n\n\t\t"
						+"②可兑换精美礼品（以彩票服务站实物为准，礼品有限，送完为止）。\n\n\t\t"
						+"③可参与基于彩乐豆积分的相关活动。");
		helpMap_8.put("helpShowtitie", "8、彩乐豆会过期么？");
		helpMap_8.put("helpShowText","\t\t彩乐豆长期有效。");
		helpMap_9.put("helpShowtitie", "9、如何获得彩乐豆？");
		helpMap_9.put("helpShowText","\t\t每充值购彩金1元可获得1个彩乐豆积分。");
		
		// The order of these adds sets the indexes 0 to 8 that the position extra refers to.
		list.add(helpMap_1);
		list.add(helpMap_2);
		list.add(helpMap_3);
		list.add(helpMap_4);
		list.add(helpMap_5);
		list.add(helpMap_6);
		list.add(helpMap_7);
		list.add(helpMap_8);
		list.add(helpMap_9);

		
		// The from-array and to-array pair by index: "helpShowtitie" fills R.id.helpShowtitie and
		// "helpShowText" fills R.id.helpShowText.
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.activity_helpshow_item, new String[]{"helpShowtitie","helpShowText"}, new int[]{R.id.helpShowtitie,R.id.helpShowText});
		winHelpShowList.setAdapter(adapter);
		// Selection is applied after the adapter is set, because the list needs its rows before it
		// can scroll to one.
		winHelpShowList.setSelection(position);
		adapter.notifyDataSetChanged();
	}
}
