package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.base.utils.DalriLorUtil;

/**
 * Traitement des messages asynchrones du chargement des messages personnels.
 */
class PersonalMessageHandler extends Handler {
    final Message_Personal personal;

    PersonalMessageHandler(Message_Personal personal) {
        this.personal = personal;
    }

    /**
     * Code 2 without obj, or with unknown codes, shows nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        // The footer stops once the result is here, so no second load starts before it.
        personal.stopLoading();
        switch (msg.what) {
            // Chargement réussi
            case 1:
                personal.showMessages();
                break;
            // Erreur au chargement
            case 2:
                // With no page left and nothing loaded, a generic "no data" toast replaces the
                // server text.
                if (personal.page == -1 && personal.messages == null) {
                    DalriLorUtil.logAndToast(personal.getActivity(), "暂无数据", "WinMessageAct", "");
                } else if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
                    DalriLorUtil.logAndToast(personal.getActivity(), msg.obj.toString(), "WinMessageAct", "");
                }
                break;
            // Pas besoin de charger plus
            case 3:
                // The list is hidden only when nothing was ever loaded. The "no more data" toast
                // shows in both cases.
                if (personal.messages == null || personal.messages.size() <= 0)
                    personal.listView.setVisibility(View.GONE);
                DalriLorUtil.logAndToast(personal.getActivity(), "没有更多数据", "WinMessageAct", "");
                break;
        }
    }
}
