package com.dalrilor.views.fragment;

import android.os.Looper;

import com.dalrilor.base.api.PlanApi;

/**
 * Tâche de chargement des données. Lance la requête web à l'API
 * puis décode les données silencieusement dans l'api, enfin transmet
 * le code de succès ou d'erreur au handler simplement.
 */
class ShowCatLoadTask implements Runnable {
    final ShowCatFragment fragment;

    ShowCatLoadTask(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requires a non-null loginModel with data.
     */
    @Override
    public void run() {
        Looper.prepare();

        // Chargement et analyse des données web
        PlanApi planApi = new PlanApi(fragment.getActivity());

        if (planApi.fetchPlanResult(this.fragment.loginModel.getData().getUid(), this.fragment.loginModel.getData().getToken())) {
            // Code 1 is sent only after parsing, so the handler sees parsed data.
            planApi.parsePlanResult();
            this.fragment.updateHandler.sendEmptyMessage(1); // code 1 = succès
        } else {
            this.fragment.updateHandler.sendEmptyMessage(2); // code 2 = erreur
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
