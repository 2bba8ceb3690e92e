/*
 * Formats typed numbers into space-separated groups while keeping the cursor in place, and draws
 * the hint at a configurable size. init reads the isshowSpace, hintsize and myTpye attributes,
 * applies a monospace italic style and colors, and for spacing types installs a TextWatcher. The
 * watcher records the text and its space count before each change, marks a reformat in
 * onTextChanged, then rebuilds the text in afterTextChanged. getEditText returns the value with
 * all spaces removed.
 */
package com.dalrilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalrilor.base.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 输入卡号时加上空格分隔
 */
public class VioletTextEdit extends EditText{

    /**
     * Hint size in dip, applied as an AbsoluteSizeSpan over the whole hint; read from xml with a
     * default of 17.
     */
    private int hintsize;

    int type;

    public VioletTextEdit(Context context) {
        super(context);
        init(context, null, 0);
    }

    public VioletTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);

    }

    public VioletTextEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs,defStyleAttr);
    }



    /*set EditText hintsize value*/
    public void setMyHint(String hint){
        // Wraps the hint in a span so it keeps hintsize, independent of the typed text size.
        SpannableString ss=new SpannableString(hint);

        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(hintsize,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

    @SuppressLint("InlinedApi")
    private void init(Context context, AttributeSet attrs,int def) {
        boolean isSpace;

        /*define from xml*/
        TypedArray array=context.getTheme().obtainStyledAttributes(attrs, R2.styleable.VioletTextEdit_View, def, 0);
        // Spacing is on unless the attribute turns it off, and the type check below can still turn
        // it off.
        isSpace=array.getBoolean(R2.styleable.VioletTextEdit_View_isshowSpace,true);
        hintsize=array.getInt(R2.styleable.VioletTextEdit_View_hintsize, 17);
        String hint;

        /*set hint*/
        if(getHint()!=null){
            hint=(String) getHint();
        }else{
            hint="";
        }

        SpannableString ss=new SpannableString(hint);
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(hintsize,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));

        /*set font style*/
        setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

        /*set default textsize*/
        if(getTextSize()==0)
            setTextSize(17);

        setTextColor(getResources().getColor(R2.color._A588D2));
        setHintTextColor(getResources().getColor(R2.color.silver)) ;

        /*set input with type*/
        type=array.getInteger(R2.styleable.VioletTextEdit_View_myTpye, 0);

        // Types 1 and -1 keep the default input type and get no spacing; every other type gets
        // numeric decimal input and, if enabled, spacing.
        if( type==1 || type==-1 ){
            isSpace=false;
        }else{
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        /*show space between words*/
        if(isSpace){
            addTextChangedListener(new TextWatcher() {

                // Watcher state shared across the three callbacks of one edit: lengths before and
                // after, the reformat flag, the cursor and the text buffer.
                int tempbeforeTextLength = 0;
                int ontextLength = 0;
                boolean isChanged = false;
                int location = 0;
                private char[] tempChar;
                private StringBuffer buffer = new StringBuffer();
                //记录输入前文本中的空格数
                int konggeNumberB = 0;

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    ontextLength = arg0.length();

                    //获取当前输入的文本，存入缓冲区
                    buffer.append(arg0.toString());
                    // Skips reformatting when the length did not change, the text has three
                    // characters or fewer, or the flag is already set; the last case is the nested
                    // callback caused by setText in afterTextChanged, which clears the flag and
                    // stops the recursion.
                    if (ontextLength == tempbeforeTextLength || ontextLength <= 3 || isChanged) {
                        isChanged = false;
                        return;
                    }
                    isChanged = true;


                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    tempbeforeTextLength = arg0.length();
                    // The buffer is emptied before every edit so onTextChanged holds only the
                    // current text.
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    konggeNumberB = 0;
                    for (int i = 0; i < arg0.length(); i++) {
                        if (arg0.charAt(i) == ' ') {
                            konggeNumberB++;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    if (isChanged) {
                        location = VioletTextEdit.this.getSelectionEnd();
                        int index = 0;
                        // Removes all existing spaces first so grouping is rebuilt from plain
                        // digits.
                        while (index < buffer.length()) {
                            if (buffer.charAt(index) == ' ') {
                                buffer.deleteCharAt(index);
                            } else {
                                index++;
                            }
                        }

                        //插入的空格数
                        int konggeNumberC = 0;

                        //按类型在指定位置插入空格
                        List<Integer> space_position=new ArrayList<Integer>();
                        // The loop bound grows as spaces are inserted, so positions count inserted
                        // spaces too. Type 0 gives 3-4-4 groups, e.g. 13812345678 becomes "138
                        // 1234 5678"; type 2 gives groups of four up to position 19; type 1
                        // inserts nothing.
                        for (int i = 0; i < buffer.length(); i++) {

                            if(type==0){
                                if (i == 3 || i == 8)    {
                                    buffer.insert(i, ' ');
                                    konggeNumberC++;
                                    space_position.add(i);
                                }
                            }else if ( type==1 ){

                            }else if ( type==2 ){
                                if (i == 4 || i == 9 || i == 14 || i == 19) {
                                    buffer.insert(i, ' ');
                                    konggeNumberC++;
                                    space_position.add(i);
                                }
                            }
                        }

                        // Moves the cursor right by the number of added spaces, e.g. typing the
                        // fourth digit of "138" gives "138 1" and moves the cursor from 4 to 5.
                        if (konggeNumberC > konggeNumberB) {
                            location += (konggeNumberC - konggeNumberB);
                        }

                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String str = buffer.toString();
                        // Clamps the cursor into the new text, as removed spaces can leave it past
                        // the end.
                        if (location > str.length()) {
                            location = str.length();
                        } else if (location < 0) {
                            location = 0;
                        }
                        Spannable span=new SpannableString(str);
                        for(int i=0;i<konggeNumberC;i++){
                            // Each inserted space is drawn at 10 pixels so separators take little
                            // room.
                            span.setSpan(new AbsoluteSizeSpan(10),space_position.get(i),space_position.get(i)+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // This setText fires the watcher again; the flag set above makes that
                        // nested pass return without reformatting.
                        setText(span);
                        Selection.setSelection(getText(), location);
                        isChanged = false;
                    }
                }
            });
        }

        // Recycled after setup; the watcher reads the type field, not the array.
        array.recycle();
    }

    /*get the EditText content*/
    @Deprecated
    @Override
    public Editable getText() {

        // Returns the displayed text including inserted spaces.
        return super.getText();
    }
    public String getEditText(){
        // Strips surrounding whitespace and all spaces, e.g. "138 1234 5678" returns
        // "13812345678".
        String content = this.getText().toString().trim().replaceAll(" ", "");
        return content;
    }


}
