/*
 * Refreshes the ShowCat screen on a broadcast. Logged-out users get the evaluation form filled
 * from the "EVALUATION" entry of the "first_pref" preferences, and the empty layout when no family
 * data exists.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;

class ShowCatEvaluationReceiver extends BroadcastReceiver {
    final ShowCatFragment fragment;

    ShowCatEvaluationReceiver(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * As in ShowCatFragment.loadHomeData: logged-in users only get content shown if family data
     * exists; the form is not touched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged out means no loginModel, a null or empty uid, or an empty stored
        // "login_response"; the null test comes first so getData is never called on null.
        if (!(fragment.loginModel == null || this.fragment.loginModel.getData().getUid() == null ||
                this.fragment.loginModel.getData().getUid().equals("") ||
                PreferenceStore.getString(this.fragment.getActivity(), "login_response").equals(""))) {
            if (this.fragment.hasFamilyData()) {
                this.fragment.contentLayout.setVisibility(View.VISIBLE);
                this.fragment.noDataLayout.setVisibility(View.GONE);
            }
            return;
        }
        // stringToObject turns the stored string back into an EvaluationModel; the fields are set
        // only if that yields a model with a cash value.
        EvaluationModel evaluationModel = (EvaluationModel) DalriLorUtil.stringToObject(
                this.fragment.getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                        .getString("EVALUATION", ""));

        if (evaluationModel != null && evaluationModel.getCash() != null) {
            this.fragment.crashEdit.setText(evaluationModel.getCash());
            this.fragment.incomeEdit.setText(evaluationModel.getIncome());
            this.fragment.expenseEdit.setText(evaluationModel.getExpense());
        }

        if (!this.fragment.hasFamilyData()) {
            this.fragment.noDataLayout.setVisibility(View.VISIBLE);
            this.fragment.contentLayout.setVisibility(View.GONE);
        }
    }
}
