/*
 * Edits the spouse and up to three children in a family member list passed in the intent, then
 * hands the list to FamilyqueryModel and opens FamilyfinancialAct. onCreate picks the "mate"
 * entry, or a fresh one, into menber. init, radiogroup and initView then bind the spouse's age
 * bar, occupation spinner, social-security choice and child rows, whose handlers write into menber
 * or into map. When next is tapped, addMenber merges menber and each map entry back into the list.
 * With the "isGone" extra set, the spouse section is hidden and menber stays null, so every spouse
 * write is skipped.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.model.FamilyqueryModel;
import com.dalrilor.views.api.model.MembersModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.utils.SeekBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilymenberAct extends Activity {
	private Button next;
	private Spinner spinner;
	private List<MembersModel> model;
	/**
	 * Pending child birth years as strings, keyed "child1" to "child3"; only keys present here are
	 * merged into the list when next is tapped.
	 */
	private HashMap<String, String>map;
	private ImageView logo_title;
	private TextView tv_add,tv_reduce,tvWeight,contract;
	private SeekBar seekBar;
	private LinearLayout layout_child,layout_isgone;
	private boolean isGone;
	private RadioGroup rg_socialsecurity;//社保
	private MembersModel menber;//（除子女外）家庭成员信息

	private List<CheckBox> list;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.familymenber);
        PushAgent.getInstance(this).onAppStart();
        model = (List<MembersModel>) getIntent().getSerializableExtra("member");
        isGone = getIntent().getBooleanExtra("isGone",false);
        
        layout_isgone = (LinearLayout) findViewById(R.id.layout_isgone);
        // If no entry is "mate", a blank one is created at the last index; the null check below
        // covers an empty list, where the loop never runs.
        if(!isGone){
        	for(int i=0;i<model.size();i++){
    	        if(model.get(i).getFmtype().equals("mate")){
    	        	menber = model.get(i);
    	        	break;
    	        }else{
    	        	if(i == model.size()-1 && !model.get(i).getFmtype().equals("mate")){
    	        		menber = new MembersModel();
    	        	}
    	        }
    		}
        	if(menber == null)
        	{
        		menber = new MembersModel();
        	}
        }
        
        map=new HashMap<String,String>();
        contract=(TextView)findViewById(R.id.contract);
		OnlinehelpModel tips = OnlinehelpModel.getInstance();
		if(tips.getTips() !=null)
		{
			if(tips.getTips().containsKey(11))
			contract.setText(tips.getTips().get(11));
		}
        // The order matters: init reads menber to preset the age bar and spinner, so the spouse
        // must be chosen first, and initView adds child rows into layout_child, which init looks
        // up.
        init();
        radiogroup();
        initView();
        // With the spouse section hidden, an empty child area gets one blank row in slot 0, so
        // there is always something to fill in.
        if(isGone){
        	layout_isgone.setVisibility(View.GONE);
        	if(layout_child.getChildCount()<=0){
        		addchildren("",-1,layout_child.getChildCount());
        	}
        }else{
        	layout_isgone.setVisibility(View.VISIBLE);
        }
    }

	private void initView() { 
		tv_add = (TextView) findViewById(R.id.tv_add);
    	// Each stored child becomes a row in its own slot, so "child2" sits in slot 1 even when
    	// there is no "child1".
    	for(int i=0 ;i<model.size();i++)
    	{
    		if(model.get(i).getFmtype().equals("child1")||model.get(i).getFmtype().equals("child2")||model.get(i).getFmtype().equals("child3"))
    		{
    			resettype(model.get(i).getFmtype(),i);
    		}
    	}
    	
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// New rows take the lowest free slot from 0 to 2, so deleting the "child1" row and
				// adding again reuses "child1".
				if(layout_child.getChildCount()<3){
					addchildren("",-1,freeSlot());
				}else{
					Toast.makeText(getBaseContext(), "最多只能添加三个", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		tv_reduce = (TextView) findViewById(R.id.tv_reduce);
		tv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for(int i=list.size()-1;i>=0;i--){
					if(list.get(i).isChecked()){
						layout_child.removeViewAt(i);
						map.remove("child"+list.get(i).getTag());
						for(int j=model.size()-1;j>=0;j--){
							if(model.get(j).getFmtype().equals("child"+list.get(i).getTag())){
								model.remove(j);
							}
						}
						list.remove(i);
					}
				}
			}
		});
	}
    /**
     * 重设小孩的类型，少于三个时添加对应的子女栏
     */
    private void resettype(String string, int i) {
    	// Age is the current year minus the stored birth year; a birth year ten years back gives
    	// age 10, which becomes the row's initial bar position.
    	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy");     
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
        String str = formatter.format(curDate);
        int age = Integer.valueOf(str)-Integer.valueOf(model.get(i).getBirthyear());
        model.get(i).setFmtype(string);
        if(layout_child.getChildCount()<3){
        	// The slot comes from the digit after "child": substring(5) of "child3" is "3", giving
        	// slot 2. The stored birth year is also put into map directly, so the child is kept on
        	// next even if its bar is never moved.
        	addchildren(string,age,Integer.valueOf(string.substring(5))-1);
        	map.put(string, model.get(i).getBirthyear());
        }
    }

    private void addchildren(final String str,int num, final int id) {
    	View v=LayoutInflater.from(this).inflate(R.layout.child_add, null,false);
    	final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekBar);
    	final TextView tvWeight = (TextView) v.findViewById(R.id.tvWeight);
    	// The seek bar tag is the row's 1-based slot, so slot 0 writes "child1". The row view's
    	// tag is the 0-based slot id and is what delete matches against id.
    	seekBar.setTag(id+1);
    	v.setTag(id);
    	
    	ImageView delete = (ImageView) v.findViewById(R.id.delete);
    	delete.setTag(id+1);
    	delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes the row whose tag equals this row's slot, then drops that child's
				// pending age from map and every list entry of the matching type, so next will not
				// add it back.
				if(layout_child!=null)
				{
					for(int i =0;i<layout_child.getChildCount();i++){
						if(layout_child.getChildAt(i).getTag().toString().equals(id+"")){
							int a = id +1;
							layout_child.removeViewAt(i);
							map.remove("child"+a);
							for(int j=model.size()-1;j>=0;j--){
								if(model.get(j).getFmtype().equals("child"+a)){
									model.remove(j);
								}
							}
						}
					}
				}
			}
		});
    	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) {
				// Child bars have no offset, so progress is the age in years and the birth year is
				// the current year minus progress. Rows built from stored children keep their
				// original type in str; new rows take the key from the seek bar tag.
				SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(arg1, seekBar, tvWeight,0);
				SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy");     
		        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		        String string = formatter.format(curDate);
				int birthyear = (Integer.valueOf(string)-arg1);
				if(str.equals("")){
					map.put("child"+arg0.getTag(), birthyear+"");
				}else{
					map.put(str, birthyear+"");
				}
			}
		});
    	// New rows start at age 5. The listener is attached before this call, so a change from the
    	// bar's starting value records the birth year in map at once.
    	if(num==-1){
    		seekBar.setProgress(5);
    	}else{
    		seekBar.setProgress(num);
    	}
		layout_child.addView(v);
	}
	/**
	 * Checks slots 0, 1 and 2 against the row tags and returns the first unused one; rows tagged 0
	 * and 2 give 1. If all three are taken, it falls back to the row count.
	 */
	private int freeSlot() {
		for(int k=0;k<3;k++){
			boolean used=false;
			for(int i=0;i<layout_child.getChildCount();i++){
				if(layout_child.getChildAt(i).getTag().equals(k)) used=true;
			}
			if(!used) return k;
		}
		return layout_child.getChildCount();
	}
	private void radiogroup() {
		rg_socialsecurity = (RadioGroup) findViewById(R.id.rg_socialsecurity);
    	// Yes stores social security type "0" and no stores "9"; with no spouse (menber null)
    	// nothing is stored.
    	rg_socialsecurity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 			@Override
 			public void onCheckedChanged(RadioGroup arg0, int arg1) {
 				switch (arg1) {
 				case R.id.rb_yes:
 					if(menber!=null)
 					{
 						menber.setSitype("0");
 					}
 					break;
 				case R.id.rb_no:
 					if(menber!=null)
 					{
 						menber.setSitype("9");
 					}
 					break;
 				default:
 					break;
 				}
 			}
 		});
    	
    	// The listener is already attached, so checking a button here also writes its code into
    	// menber: a stored "9" checks the second button, and any other value or none checks the
    	// first, which stores "0".
    	if(menber !=null && menber.getSitype()!=null)
    	{
    		if(menber.getSitype().equals("9"))
    			((CompoundButton) rg_socialsecurity.getChildAt(1)).setChecked(true);
    		else 
    			((CompoundButton) rg_socialsecurity.getChildAt(0)).setChecked(true);
    	}
    	else
    	{
    		((CompoundButton) rg_socialsecurity.getChildAt(0)).setChecked(true);
    	}
	}
	private void init() {
    	list= new ArrayList<CheckBox>(); 
		layout_child = (LinearLayout) findViewById(R.id.layout_child);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
    	logo_title = (ImageView) findViewById(R.id.logo_title);  
		
		logo_title.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View arg0) {
				map.clear();
				finish();
			}  
		});
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) {
				// The spouse bar is offset by 16 years: progress 0 means age 16 and the birth year
				// is the current year minus (16 + progress), so progress 24 stores the birth year
				// for age 40.
				SeekBarUtils.getInstance(getApplicationContext()).setseekbartext(arg1, seekBar, tvWeight,16);
				SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy");     
		        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		        String str = formatter.format(curDate);
				int birthyear = Integer.valueOf(str)-(16+arg1);
				if(menber !=null)
				menber.setBirthyear(birthyear+"");
			}
		});
		// Restoring reverses that mapping, so a stored age of 40 sets progress 24. With no stored
		// birth year the bar starts at 9, which is age 25.
		if(menber !=null && menber.getBirthyear()!=null)
		{
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy");     
	        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
	        String str = formatter.format(curDate);
			int age = Integer.valueOf(str)-Integer.valueOf(menber.getBirthyear());
			seekBar.setProgress(age-16);
			// Age 16 maps to progress 0, so the label is written here directly rather than left to
			// the listener.
			if(age==16)
				tvWeight.setText(age+"岁");
		}
		else
		seekBar.setProgress(9);
    	
    	spinner=(Spinner)findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.career,  
        android.R.layout.simple_spinner_item);  
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spinner.setAdapter(adapter1);
		
		if(menber !=null && menber.getOccupation()!=null)
		{
			// Occupation codes "0" to "5" match spinner positions 0 to 5, and code "9" matches
			// position 6; this line and the switch below must stay in step with the career array.
			spinner.setSelection(menber.getOccupation().equals("9")?6:Integer.valueOf(menber.getOccupation()));
		}else
		{
			spinner.setSelection(0);
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					switch (arg2) {
					case 0:
					case 1:	
					case 2:	
					case 3:
					case 4:
					case 5:
						if(menber !=null)
						{
							menber.setOccupation(arg2+"");
						}
						break;
					case 6:
						if(menber !=null)
						{
							menber.setOccupation("9");
						}
						break;
					default:
						break;
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {	
				}
		});
		next=(Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The spouse is saved as type "mate" with birth month "5". Child entries are
				// merged only for keys still in map, so deleted rows are skipped.
				if(!isGone && menber!=null){
					menber.setFmtype("mate");
					menber.setBirthmonth("5");
					addMenber("mate");
				}
				if(map.containsKey("child1"))
				{
					
					addMenber("child1");
				}
				if(map.containsKey("child2"))
				{
					addMenber("child2");
						
				}
				if(map.containsKey("child3"))
				{
					addMenber("child3");
					
				}
				
				FamilyqueryModel family = FamilyqueryModel.getInstance();
			
				//家庭成员信息
				for(int i=0;i<model.size();i++)
			    {
					System.out.println("--0000000000000============"+model.get(i).getFmtype());
			    }
				
				// The edited list is handed to the FamilyqueryModel singleton before the finance
				// screen opens.
				family.setMenber(model);
				Intent intent=new Intent(FamilymenberAct.this, FamilyfinancialAct.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();			
		MobclickAgent.onPageStart("FamilymenberAct");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FamilymenberAct");
		MobclickAgent.onPause(this);
	}
	/**
	 * Replaces or appends the entry of type str. An empty list first gets a placeholder of that
	 * type, which the loop then overwrites. On a match, "mate" swaps in the whole menber object,
	 * while a child entry gets its birth year from map plus fixed birth month "5", occupation "4"
	 * and social security "9". If the last entry does not match, a new one is appended; the next
	 * pass reaches it, matches and breaks.
	 */
	private void addMenber(String str) {
		if(model.isEmpty()){
			MembersModel m0 = new MembersModel();
			m0.setFmtype(str);
			model.add(m0);
		}
		for(int i=0;i<model.size();i++){
			if(model.get(i).getFmtype().equals(str)){
				//SET新的覆盖原来的
				if(str.equals("mate")){
					model.set(i,menber);
				}else{
					model.get(i).setBirthyear(map.get(str));
					model.get(i).setFmtype(str);
					model.get(i).setBirthmonth("5");
					model.get(i).setOccupation("4");
					model.get(i).setSitype("9");
				}
				break;
			}else{
				if(i == model.size()-1 && !model.get(i).getFmtype().equals(str)){
					if(str.equals("mate")){
						model.add(menber);
					}else{
						MembersModel m1 = new MembersModel();
						m1.setBirthyear(map.get(str));
						m1.setFmtype(str);
						m1.setBirthmonth("5");
						m1.setOccupation("4");
						m1.setSitype("9");
						model.add(m1);
					}
				}
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back drops the pending child ages before closing, and the key still goes to the
			// default handler.
			map.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
