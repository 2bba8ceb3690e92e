/*
 * Checks the three evaluation fields and, when all are filled, opens the evaluation screen with
 * them packed in an EvaluationModel.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.views.activity.EvaluationAct;

class ShowCatRiskAssessmentClickListener implements View.OnClickListener {
    final ShowCatFragment fragment;

    ShowCatRiskAssessmentClickListener(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EvaluationModel evaluationModel = new EvaluationModel();
        String cash = this.fragment.crashEdit.getText().toString().trim();
        String income = this.fragment.incomeEdit.getText().toString().trim();
        String expense = this.fragment.expenseEdit.getText().toString().trim();

        // Fields are checked in order cash, income, expense after trimming; the first empty one
        // gets an error and ends the click, so whitespace counts as empty and at most one error
        // shows per press.
        if (cash.equals("")) {
            this.fragment.crashEdit.setError("现金和存款必须大于0");
            return;
        }
        evaluationModel.setCash(cash);

        if (income.equals("")) {
            this.fragment.incomeEdit.setError("月收入必须大于0");
            return;
        }
        evaluationModel.setIncome(income);

        if (expense.equals("")) {
            this.fragment.expenseEdit.setError("月支出必须大于0");
            return;
        }
        evaluationModel.setExpense(expense);

        Intent intent = new Intent(this.fragment.getActivity(), EvaluationAct.class);
        // The model travels as the "model" extra, which this putExtra call needs to be
        // Serializable or Parcelable.
        intent.putExtra("model", evaluationModel);
        this.fragment.startActivity(intent);
    }
}
