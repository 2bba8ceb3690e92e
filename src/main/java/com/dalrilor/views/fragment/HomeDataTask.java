/*
 * Background job for the home fragment that fetches marketing data. Only on success does it store
 * the result on the fragment and send message 2 to secondaryHandler, so the handler side can use
 * it.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.api.ServerDataFetcher;

class HomeDataTask implements Runnable {
   final Main_HomeFragment fragment;

   HomeDataTask(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      ServerDataFetcher fetcher = new ServerDataFetcher(this.fragment.getActivity());
      if(fetcher.fetchMarketing(this.fragment.getActivity())) {
         this.fragment.marketingModel = fetcher.getMarketing();
         this.fragment.secondaryHandler.sendEmptyMessage(2);
      }

   }
}
