/*
 * Fetches the simple plan query for the logged-in user and parses user finance only if the fetch
 * succeeds; nothing is reported back, so failures pass silently.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.api.PlanApi;

class ShowCatRevokeTask implements Runnable {
    final ShowCatFragment fragment;

    ShowCatRevokeTask(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlanApi planApi = new PlanApi(fragment.getActivity());
        if (planApi.fetchSimplePlanQuery(this.fragment.loginModel.getData().getUid(),
                this.fragment.loginModel.getData().getToken())) {
            planApi.parseUserFinance();
        }
    }
}
