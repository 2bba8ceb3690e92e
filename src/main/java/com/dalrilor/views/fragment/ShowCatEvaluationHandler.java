/*
 * Updates the ShowCat screen when its load task reports back: what 1 after a successful fetch,
 * what 2 after a failure. Code 1 sets content visibility for a logged-in user, fills the
 * evaluation form from saved preferences and broadcasts "updatafamilydata.action"; code 2 fills
 * the form from the EVALUATION preference. Every message, known or not, ends by closing the
 * progress dialog.
 */
package com.dalrilor.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;

class ShowCatEvaluationHandler extends Handler {
    final ShowCatFragment fragment;

    ShowCatEvaluationHandler(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The user counts as logged in only with a loginModel, a non-empty uid and a
                // non-empty stored "login_response"; loginModel is tested first so getData is
                // never called on null.
                if (!(fragment.loginModel == null || this.fragment.loginModel.getData().getUid() == null ||
                        this.fragment.loginModel.getData().getUid().equals("") ||
                        PreferenceStore.getString(this.fragment.getActivity(), "login_response").equals(""))) {
                    if (this.fragment.hasFamilyData()) {
                        this.fragment.contentLayout.setVisibility(View.VISIBLE);
                        fragment.noDataLayout.setVisibility(View.GONE);
                    }

                    // The form is filled only when the stored string decodes to a model with a
                    // cash value; income and expense are then copied without their own checks.
                    EvaluationModel evaluationModel = (EvaluationModel) DalriLorUtil.stringToObject(
                            this.fragment.getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                                    .getString("EVALUATION", ""));
                    if (evaluationModel != null && evaluationModel.getCash() != null) {
                        this.fragment.crashEdit.setText(evaluationModel.getCash());
                        this.fragment.incomeEdit.setText(evaluationModel.getIncome());
                        this.fragment.expenseEdit.setText(evaluationModel.getExpense());
                    }

                    if (!this.fragment.hasFamilyData()) {
                        this.fragment.contentLayout.setVisibility(View.GONE);
                        fragment.noDataLayout.setVisibility(View.VISIBLE);
                    }


                }
                // Sent whether or not the user is logged in, but only while the fragment is
                // attached to an activity.
                Intent intent = new Intent("updatafamilydata.action");
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().sendBroadcast(intent);
                }
                break;
            case 2:
                // Here the model is read through PreferenceStore under "EVALUATION", not from the
                // "first_pref" file used by code 1.
                EvaluationModel evaluationModel2 = (EvaluationModel) DalriLorUtil.stringToObject(
                        PreferenceStore.getString(this.fragment.getActivity(), "EVALUATION"));
                if (evaluationModel2 != null && evaluationModel2.getCash() != null) {
                    this.fragment.crashEdit.setText(evaluationModel2.getCash());
                    this.fragment.incomeEdit.setText(evaluationModel2.getIncome());
                    this.fragment.expenseEdit.setText(evaluationModel2.getExpense());
                }

                if (this.fragment.hasFamilyData()) {
                    this.fragment.contentLayout.setVisibility(View.GONE);
                    fragment.noDataLayout.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }
    }
}
