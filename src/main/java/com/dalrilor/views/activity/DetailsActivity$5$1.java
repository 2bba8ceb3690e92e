/*
 * Click handler for the account selector: with more than one account name, it builds one row per
 * name for MyDialog's item dialog and marks the row at accountIndex. The chosen row goes to
 * DetailsActivity$5$1$1.
 */
package com.dalrilor.views.activity;

import android.view.View;

import com.dalrilor.views.R;
import com.dalrilor.views.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

class DetailsActivity$5$1 implements View.OnClickListener {
    final DetailsActivity$5 this$1;

    DetailsActivity$5$1(DetailsActivity$5 param1) {
        this.this$1 = param1;
    }

    @Override
    public void onClick(View paramView) {
        // With one name or none, the click does nothing, so a single account cannot be switched.
        if (this$1.this$0.nameList.size() > 1) {
            ArrayList localArrayList = new ArrayList();
            for (int i = 0; i < this$1.this$0.nameList.size(); i++) {
                HashMap localHashMap = new HashMap();
                localHashMap.put("text", this$1.this$0.nameList.get(i));
                // Example: with three names and accountIndex 1, rows 0 and 2 get point_no and row
                // 1 gets point_yes.
                if (i == this$1.this$0.accountIndex) {
                    localHashMap.put("img", Integer.valueOf(R.drawable.point_yes));
                } else {
                    localHashMap.put("img", Integer.valueOf(R.drawable.point_no));
                }
                localArrayList.add(localHashMap);
            }
            MyDialog.showItemDialog(this$1.this$0, "选择账户", localArrayList, new DetailsActivity$5$1$1(this));
        }
    }
}
