/*
 * Click handler that searches the fragment's uiModel links3 list, a list of maps, for the key
 * "moneybagsopen" and jumps with that entry's actions. Every map is scanned, so several matching
 * maps cause several jumps; a null list does nothing.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MoneybagsClickListener implements View.OnClickListener {
   final FinancialAccountFragment fragment;

   MoneybagsClickListener(FinancialAccountFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      List links = this.fragment.uiModel.getLinks3();
      if(links != null) {
         for(int index = 0; index < links.size(); ++index) {
            Map map = (Map)links.get(index);
            Iterator keys = map.keySet().iterator();

            while(keys.hasNext()) {
               String key = (String)keys.next();
               if("moneybagsopen".equals(key)) {
                  MyAppUtils.jump(this.fragment.getActivity(), ((MarketingTypeOneItemModel)map.get(key)).getActions());
               }
            }
         }
      }

   }
}
