/*
 * Builds and shows one list-based pop-up at a time. All of its state lives in static fields shared
 * by the four show methods: the current Dialog, its item adapter, the input box and the selection
 * result. Each show method returns at once if a dialog is already showing. Otherwise it inflates a
 * layout and routes the close button and cancel to hideDialog. It then fills the list through a
 * DialogItemAdapter and shows the dialog. In showDialog and showInputDialog a list tap moves the
 * radio image, records balanceIndex and name, and then fires the positive button's listener, which
 * can read those fields. hideDialog dismisses the dialog and clears the shared values.
 */
package com.dalrilor.views.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddAcctypeAct;
import com.dalrilor.views.adapter.DialogItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 自定义dilog,通过这个类来生成dialog
 */
public class MyDialog {

  /**
   * Points at the input box of the latest dialog built by showDialog or showInputDialog. Each of
   * those calls replaces it.
   */
  public static EditText input_et; // Edittext输入
  /**
   * All members are static, so this instance carries no state of its own.
   */
  private static MyDialog instance = new MyDialog();

  public static MyDialog getInstance() {
    return instance;
  }

  private MyDialog() {

  }

  /***
   * 设置点击空白处是否取消
   */
  public static void setCanceledOnTouchOutside(boolean cancel) {
    // Acts only on the current dialog. Before the first show, or after hideDialog has dismissed a
    // showing dialog, the field is null.
    dialog.setCanceledOnTouchOutside(cancel);
  }

  /**
   * The single dialog shared by every show method. Each show replaces it, and hideDialog sets it
   * back to null after dismissing a showing dialog.
   */
  public static Dialog dialog;
  /**
   * The position whose radio image is currently marked. A list tap unmarks this position before
   * marking the new one.
   */
  static int mIndex;

  /***
   * dialog的内容选择器
   */
  private static DialogItemAdapter adapter;

  /**
   * Reset to 0 by each show and by hideDialog, so 0 alone does not mean the first item was picked.
   * An empty name tells the two cases apart.
   */
  public static int balanceIndex    = 0;  // 记录选择中的item
  public static String name         = ""; // 记录选择的text
  /**
   * Set by the caller before a show to prefill the input box. hideDialog clears it, so a value
   * applies to one dialog only.
   */
  public static String def_str      = "";

  /**
   * isInput decides whether the input row is shown. The layout of the buttons depends on isInput
   * and on whether otherButtonListener is null.
   */
  @Deprecated
  public static void showDialog(final Activity context, String title, int index, final List<Map<String, Object>> list, boolean isInput, View.OnClickListener altButtonListener, View.OnClickListener otherButtonListener) {
    // Prevents a second dialog from being stacked on one that is showing, which would also
    // overwrite the shared static fields.
    if (dialog != null) {
      if (dialog.isShowing()) {
        return;
      }
    }
    mIndex = index;
    dialog = new Dialog(context, R.style.MyDialogGreyTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view= inflater.inflate(R.layout.mydialog, null);
    // The view is inflated without a parent, so it gets explicit full-width, wrap-height params.
    view.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    TextView titleView = (TextView) view.findViewById(R.id.title);
    titleView.setText(title);

    LinearLayout layout = (LinearLayout) view.findViewById(R.id.input_layout);
    input_et = (EditText) view.findViewById(R.id.input_et);

    if (!isInput) {
      layout.setVisibility(View.GONE);
    }
    final TextView button = (TextView) view.findViewById(R.id.positiveButton);
    button.setOnClickListener(altButtonListener);
    TextView otherBtn = (TextView) view.findViewById(R.id.otherButton);
    if (otherButtonListener == null) {
      otherBtn.setVisibility(View.GONE);
    } else {
      otherBtn.setOnClickListener(otherButtonListener);
    }
    LinearLayout other_Layout = (LinearLayout) view.findViewById(R.id.other_content);
    TextView button2 = (TextView) view.findViewById(R.id.negativeButton);
    button2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    ImageButton closeBtn = (ImageButton) view.findViewById(R.id.dialog_pre_entry_close);
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    final ListView listView = (ListView) view.findViewById(R.id.datalist);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View treeView, int position, long id) {

        // Unmarks the old position, then marks the tapped one. For example, with mIndex 2 and a
        // tap on 4, item 2 gets point_no, item 4 gets point_yes, and mIndex becomes 4. Tapping the
        // marked item leaves it marked.
        MyDialog.ChangeRadioImg(mIndex, false);
        MyDialog.ChangeRadioImg(position, true);
        balanceIndex = position;
        mIndex = position;
        // Each list map must hold a "text" entry, or toString throws.
        MyDialog.name = list.get(position).get("text").toString();
        // The tap acts as confirmation. It runs altButtonListener after name and balanceIndex are
        // already set.
        button.performClick();

      }
    });

    // With no input row and no other button, the whole lower section is hidden.
    if (!isInput && otherButtonListener == null) {
      other_Layout.setVisibility(View.GONE);
    }

    // With no input row but an other button, only that button remains, because positive and
    // negative are hidden.
    if (!isInput && otherButtonListener != null) {
      button.setVisibility(View.GONE);
      button2.setVisibility(View.GONE);

    }

    // Clears the previous result before the new list appears. mIndex keeps the index passed in.
    balanceIndex = 0;
    name = "";
    input_et.setText(def_str);

    adapter = new DialogItemAdapter(list, context);
    listView.setAdapter(adapter);

    // With six or more items the list is capped at 540 pixels and scrolls inside the dialog. Five
    // or fewer items keep the height from the layout.
    if (list.size() >= 6) {
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
      linearParams.height = 540;
      listView.setLayoutParams(linearParams);

    }

    dialog.setContentView(view);
    // Back-key cancellation goes through hideDialog, so the shared selection fields are reset.
    dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        hideDialog();
      }
    });
    dialog.show();

  }

  /**
   * An empty inputHint hides the input row. Otherwise the hint is used both as the box's hint and
   * as the label inputTv. list may be null, which leaves the list without an adapter.
   */
  public static void showInputDialog(final Activity context, String title, int index, final List<Map<String, Object>> list,
    String inputHint, View.OnClickListener altButtonListener, View.OnClickListener otherButtonListener) {
    if (dialog != null) {
      if (dialog.isShowing()) {
        return;
      }
    }
    mIndex = index;
    dialog = new Dialog(context, R.style.MyDialogGreyTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view= inflater.inflate(R.layout.mydialog, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    TextView titleView = (TextView) view.findViewById(R.id.title);
    titleView.setText(title);

    final LinearLayout layout = (LinearLayout) view.findViewById(R.id.input_layout);
    final TextView inputTv = (TextView) view.findViewById(R.id.input_tv);
    input_et = (EditText) view.findViewById(R.id.input_et);

    if ("".equals(inputHint)) {
      layout.setVisibility(View.GONE);
    } else {
      input_et.setHint(inputHint);
      inputTv.setText(inputHint);
    }

    final TextView button = (TextView) view.findViewById(R.id.positiveButton);
    button.setOnClickListener(altButtonListener);
    TextView otherBtn = (TextView) view.findViewById(R.id.otherButton);
    if (otherButtonListener == null) {
      otherBtn.setVisibility(View.GONE);
    } else {
      otherBtn.setOnClickListener(otherButtonListener);
    }
    LinearLayout other_Layout = (LinearLayout) view.findViewById(R.id.other_content);
    TextView button2 = (TextView) view.findViewById(R.id.negativeButton);
    button2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    ImageButton closeBtn = (ImageButton) view.findViewById(R.id.dialog_pre_entry_close);
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    final ListView listView = (ListView) view.findViewById(R.id.datalist);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View treeView, int position, long id) {

        MyDialog.ChangeRadioImg(mIndex, false);
        MyDialog.ChangeRadioImg(position, true);
        balanceIndex = position;
        mIndex = position;
        MyDialog.name = list.get(position).get("text").toString();
        // Choosing a list item clears any typed text, so only one of the two answers remains.
        MyDialog.input_et.setText("");
        button.performClick();

      }
    });

    // Same button rules as showDialog, with an empty hint playing the part of isInput being false.
    if ("".equals(inputHint) && otherButtonListener == null) {
      other_Layout.setVisibility(View.GONE);
    }

    if ("".equals(inputHint) && otherButtonListener != null) {
      button.setVisibility(View.GONE);
      button2.setVisibility(View.GONE);

    }

    balanceIndex = 0;
    name = "";
    input_et.setText(def_str);
    // When def_str prefills the box, the label is shown. Tapping the box hides the label. Tapping
    // the row also hides it and moves focus into the box.
    if (!"".equals(def_str)) {
      inputTv.setVisibility(View.VISIBLE);
      input_et.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          inputTv.setVisibility(View.GONE);
        }
      });

      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          inputTv.setVisibility(View.GONE);
          input_et.setFocusable(true);
          input_et.setFocusableInTouchMode(true);
          input_et.requestFocus();
        }
      });
    }

    if (list != null) {
      adapter = new DialogItemAdapter(list, context);
      listView.setAdapter(adapter);

      if (list.size() >= 6) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        linearParams.height = 540;
        listView.setLayoutParams(linearParams);

      }
    }

    dialog.setContentView(view);
    dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        hideDialog();
      }
    });
    dialog.show();

  }

  /***
   * (账户初始化)添加账户点击弹出dialog
   */
  public static void showAccountDialog(final Activity context, String title, int index, final List<Map<String, Object>> list,
    final List<AccounttypesModel> other_list, AdapterView.OnItemClickListener listener) {
    // showAccountDialog uses the mydialog2 layout. List taps go straight to the caller's listener,
    // with no radio marking. other_list adds a second section of rows.
    if (dialog != null) {
      if (dialog.isShowing()) {
        return;
      }
    }
    mIndex = index;
    dialog = new Dialog(context, R.style.MyDialogGreyTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view= inflater.inflate(R.layout.mydialog2, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));

    TextView titleView = (TextView) view.findViewById(R.id.title);
    titleView.setText(title);

    ImageButton closeBtn = (ImageButton) view.findViewById(R.id.dialog_pre_entry_close);
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    final ListView listView = (ListView)view.findViewById(R.id.datalist);
    listView.setOnItemClickListener(listener);

    LinearLayout other_Layout = (LinearLayout) view.findViewById(R.id.other_content);
    // Adds one row per AccounttypesModel. Only the first row shows the other_tv header.
    if (other_list.size() != 0) {
      LinearLayout otherListLayout = (LinearLayout) view.findViewById(R.id.otherlist_layout);
      for (int i = 0; i < other_list.size(); i++) {
        // Declared final inside the loop, so each row's listener captures its own model.
        final AccounttypesModel model = other_list.get(i);
        View itemlayout = LayoutInflater.from(context).inflate(R.layout.dialog_account_item, otherListLayout, false);
        if (i == 0) {
          TextView other_title = (TextView) itemlayout.findViewById(R.id.other_tv);
          other_title.setVisibility(View.VISIBLE);
        }
        TextView other_name = (TextView) itemlayout.findViewById(R.id.other_name);
        other_name.setText(other_list.get(i).getName());
        itemlayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // Starts AccountAddAcctypeAct for a result with request code 1. The tapped model is
            // passed as the "item" extra, and then this dialog is hidden.
            Intent intent = new Intent(context, AccountAddAcctypeAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", model);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, 1);
            hideDialog();
          }
        });
        otherListLayout.addView(itemlayout);
      }
    } else {
      // An empty other_list hides the section.
      other_Layout.setVisibility(View.GONE);
    }

    balanceIndex = 0;
    name = "";

    adapter = new DialogItemAdapter(list, context);
    listView.setAdapter(adapter);

    if (list.size() >= 6) {
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
      linearParams.height = 540;
      listView.setLayoutParams(linearParams);
    }

    dialog.setContentView(view);
    dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        hideDialog();
      }
    });
    dialog.show();
  }

  /**
   * A plain picker with no input row and no buttons. mIndex is not set, and taps go to the
   * caller's listener.
   */
  public static void showItemDialog(final Activity context, String title, final List<Map<String, Object>> list, AdapterView.OnItemClickListener listener) {
    if (dialog != null) {
      if (dialog.isShowing()) {
        return;
      }
    }
    dialog = new Dialog(context, R.style.MyDialogGreyTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view= inflater.inflate(R.layout.mydialog, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));

    final ListView listView = (ListView) view.findViewById(R.id.datalist);
    listView.setOnItemClickListener(listener);
    TextView titleView = (TextView) view.findViewById(R.id.title);
    titleView.setText(title);

    LinearLayout other_Layout = (LinearLayout) view.findViewById(R.id.other_content);
    other_Layout.setVisibility(View.GONE);
    ImageButton closeBtn = (ImageButton) view.findViewById(R.id.dialog_pre_entry_close);
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        hideDialog();
      }
    });

    adapter = new DialogItemAdapter(list, context);
    listView.setAdapter(adapter);

    if (list.size() >= 6) {
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
      linearParams.height = 540;
      listView.setLayoutParams(linearParams);
    }

    dialog.setContentView(view);
    dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        hideDialog();
      }
    });
    dialog.show();
  }

  /**
   * The adapter item at i must be a HashMap, or the cast throws. The method sets its "img" key to
   * the marked or unmarked drawable and then refreshes the list. It uses the adapter from the
   * latest show.
   */
  public static void ChangeRadioImg(int i, boolean ischeck) {
    HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(i);
    if (ischeck) {
      item.put("img", R.drawable.point_yes);
    } else {
      item.put("img", R.drawable.point_no);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Dismisses and nulls the dialog only if it is showing. The result fields are cleared whenever
   * the field is non-null. A second call after a dismissal does nothing.
   */
  public static void hideDialog() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
        dialog = null;
      }
      balanceIndex = 0;
      name = "";
      def_str = "";
    }
  }
}
