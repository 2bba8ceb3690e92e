/*
 * Throttles re-login: it compares the current time with the millisecond time stored under
 * "last_refresh_time". When at least 30 seconds have passed, it logs in again with the stored
 * phone and password and records the new time. Errors, such as an unparseable stored value, are
 * only printed.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.utils.PreferenceStore;

class RefreshTimeTask implements Runnable {
   final Main_HomeFragment fragment;

   RefreshTimeTask(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      try {
         String lastRefresh = PreferenceStore.getString(this.fragment.getActivity(), "last_refresh_time");
         long now = System.currentTimeMillis();
         long lastTime;
         if("".equals(lastRefresh)) {
            lastTime = 0L;
            PreferenceStore.putString(this.fragment.getActivity(), "last_refresh_time", "" + now);
         } else {
            lastTime = Long.parseLong(lastRefresh);
         }

         // Example: a stored value of 1000000 with now at 1025000 gives 25 s, so nothing happens.
         // With no stored time, lastTime 0 makes the gap large enough to log in at once.
         if((now - lastTime) / 1000L >= 30L) {
            this.fragment.loginWithStoredCredentials(PreferenceStore.getString(this.fragment.getActivity(), "user_phone"), PreferenceStore.getString(this.fragment.getActivity(), "user_password"));
            PreferenceStore.putString(this.fragment.getActivity(), "last_refresh_time", "" + now);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
