/*
 * Hosts two fragment pages in a ViewPager, fixed-income on page 0 and non-fixed-income on page 1,
 * with tab headers and a confirm button in the top bar. When no "holdModel" extra is passed, the
 * user switches pages by tapping the headers. When a holding is passed, its period fixes the page
 * ("-1" selects page 1), and both header taps and swipes are locked to that index. The confirm
 * button delegates to whichever fragment is showing. Fragments already held by the FragmentManager
 * are reused, and the intent extras are passed on to the pager adapter.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.adapter.MyFragmentPagerAdapter;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.fragment.Fixed_incomeFragment;
import com.dalrilor.views.fragment.NonFixed_incomeFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountAddOtherAct extends BaseActivityTopBar implements
		View.OnClickListener {
	private LinearLayout layout;
	private FrameLayout fixed_layout, floated_layout;
	private ImageView fixed_red_line, floated_red_line;
	private TextView fixed_tv, floated_tv;
	ViewPager financial_viewpager;
	Fixed_incomeFragment fixed;
	NonFixed_incomeFragment floated;
	private ArrayList<Fragment> fragmentList;
	private Bundle bundle;
	/**
	 * Page to open first; while a holding is being edited, it is also the only page allowed.
	 */
	private int index = 0;// 页卡标号
	private String type;// "add" 表示添加
	private AssettypesModel assettypesModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_addother);
		// initView calls getSerializable on this bundle, so the intent must carry extras.
		bundle = getIntent().getExtras();
		type = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		Login_holdingsItem holdItem = (Login_holdingsItem) bundle.getSerializable("holdModel");
		// "add" gives the add title. Otherwise the title is the holding's name plus the
		// change-of-position label, or the generic label when there is no holding.
		if("add".equals(type)){
			setTitle(getString(R.string.add_a)+getString(R.string.activity_account_other));
		}else{
			if(holdItem!=null){
				setTitle(holdItem.getHpname()+getString(R.string.change_of_position));
			}else{
				setTitle(getString(R.string.activity_account_other)+ getString(R.string.change_of_position));
			}
		}
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current page decides the action: page 0 goes to the fixed fragment's
				// onNextClicked, any other page to the floated fragment's validateAndSubmit.
				if (financial_viewpager.getCurrentItem() == 0) {
					fixed.onNextClicked();
				} else {
					floated.validateAndSubmit();
				}
			}
		});
		layout = (LinearLayout) findViewById(R.id.layout);
		fixed_layout = (FrameLayout) findViewById(R.id.fixed_layout);
		floated_layout = (FrameLayout) findViewById(R.id.floated_layout);
		fixed_red_line = (ImageView) findViewById(R.id.fixed_red_line);
		floated_red_line = (ImageView) findViewById(R.id.floated_red_line);
		fixed_tv = (TextView) findViewById(R.id.fixed_tv);
		floated_tv = (TextView) findViewById(R.id.floated_tv);
		financial_viewpager = (ViewPager) findViewById(R.id.financial_viewpager);
		fragmentList = new ArrayList<Fragment>();
		// Reuses a fragment of this class already held by the fragment manager, so fixed and
		// floated refer to those instances instead of fresh copies.
		fixed = findRestored(Fixed_incomeFragment.class);
		if (fixed == null) fixed = new Fixed_incomeFragment();
		floated = findRestored(NonFixed_incomeFragment.class);
		if (floated == null) floated = new NonFixed_incomeFragment();
		if (getIntent().hasExtra("holdModel")) {
			Login_holdingsItem existingHold = (Login_holdingsItem) bundle.getSerializable("holdModel");
			if (existingHold != null) {
				// A period of "-1" selects the non-fixed page 1; any other period, or a null
				// holding, selects page 0.
				if("-1".equals(existingHold.getPeriod())){
					setRight();
					index = 1;
				}else{
					setLeft();
					index = 0;
				}
			} else {
				setLeft();
				index = 0;
			}
			// In edit mode the headers get no listener, so tapping them cannot change the page.
			fixed_layout.setOnClickListener(null);
			floated_layout.setOnClickListener(null);
		} else {
			fixed_layout.setOnClickListener(this);
			floated_layout.setOnClickListener(this);
		}
		// The order matters: index 0 is fixed and index 1 is floated, which matches getCurrentItem
		// in the confirm button, setLeft/setRight and onPageSelected.
		fragmentList.add(fixed);
		fragmentList.add(floated);

		financial_viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList, getIntent()
						.getExtras()));
		// setLeft/setRight above run before the pager has an adapter, and ViewPager ignores
		// setCurrentItem without one. Only their header styling takes effect, and this call is
		// what actually opens the page.
		financial_viewpager.setCurrentItem(index);
		financial_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * ViewPager监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// When editing, a swipe to any other page is pushed back to index. Returning early
			// leaves the headers styled for the locked page.
			if (getIntent().hasExtra("holdModel") && arg0 != index) {
				financial_viewpager.setCurrentItem(index);
				return;
			}
			// Page 0 turns the fixed header red with its underline shown; the other header turns
			// grey with its underline hidden. Page 1 does the reverse.
			if (arg0 == 0) {
				fixed_red_line.setVisibility(View.VISIBLE);
				floated_red_line.setVisibility(View.GONE);
				fixed_tv.setTextColor(getResources().getColor(
						R.color.bg_red_color));
				floated_tv.setTextColor(getResources().getColor(
						R.color.black_grey));
			} else {
				fixed_red_line.setVisibility(View.GONE);
				floated_red_line.setVisibility(View.VISIBLE);
				floated_tv.setTextColor(getResources().getColor(
						R.color.bg_red_color));
				fixed_tv.setTextColor(getResources().getColor(
						R.color.black_grey));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fixed_layout:
			// 固定收益资产
			setLeft();
			break;
		case R.id.floated_layout:
			// 非固定收益资产
			setRight();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the first fragment in the manager that is an instance of cls, subclasses included.
	 * Returns null when the manager's list is null or holds no match.
	 */
	private <T extends Fragment> T findRestored(Class<T> cls) {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (cls.isInstance(f)) return cls.cast(f);
			}
		}
		return null;
	}

	/**
	 * Highlights the fixed header and moves to page 0; onPageSelected applies the same styling
	 * again when the page changes.
	 */
	private void setLeft() {
		fixed_red_line.setVisibility(View.VISIBLE);
		floated_red_line.setVisibility(View.GONE);
		financial_viewpager.setCurrentItem(0);
		fixed_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
		floated_tv.setTextColor(getResources().getColor(R.color.black_grey));
	}

	/**
	 * Mirror of setLeft: highlights the non-fixed header and moves to page 1.
	 */
	private void setRight() {
		fixed_red_line.setVisibility(View.GONE);
		floated_red_line.setVisibility(View.VISIBLE);
		financial_viewpager.setCurrentItem(1);
		floated_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
		fixed_tv.setTextColor(getResources().getColor(R.color.black_grey));
	}
}
