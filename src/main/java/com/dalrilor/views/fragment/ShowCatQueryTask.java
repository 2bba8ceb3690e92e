/*
 * Fetches the family query for the logged-in user and parses it only if the fetch succeeds;
 * nothing is reported back, so a failure passes silently.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.api.PlanApi;

class ShowCatQueryTask implements Runnable {
    final ShowCatFragment fragment;

    ShowCatQueryTask(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlanApi planApi = new PlanApi(fragment.getActivity());
        if (planApi.fetchFamilyQuery(this.fragment.loginModel.getData().getUid(),
                this.fragment.loginModel.getData().getToken())) {
            planApi.parseFamilyQuery();
        }
    }
}
