package com.dalrilor.views.fragment;

import android.os.Looper;
import android.os.Message;

import com.dalrilor.base.api.MessageApi;

/**
 * Lance l'appel API pour charger la liste des messages de l'utilisateur.
 * Met dans le handler un code indiquant si l'opération a réussi, si le message
 * d'erreur ou s'il n'y a plus d'autres messages à charger.
 */
class PersonalMessageLoadTask implements Runnable {
    final Message_Personal personal;
    final String uid;
    final String type;
    final String page;
    final String pageSize;
    final String token;

    PersonalMessageLoadTask(Message_Personal personal, String uid, String type, String page, String pageSize, String token) {
        this.personal = personal;
        this.uid = uid;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.token = token;
    }

    /**
     * The handler codes are 1 for a loaded page, 2 for an error with the text in obj, and 3 for no
     * further pages.
     */
    @Override
    public void run() {
        Looper.prepare(); // On prépare une nouvelle boucle puisqu'on est dans un thread...
        MessageApi api = new MessageApi(this.personal.getActivity());

        if (api.loadMessages(this.uid, this.type, this.page, this.pageSize, this.token)) {
            // The page number the server answered (pager.page); parseInt throws on anything else. -1
            // means the last page has been reached.
            personal.page = Integer.parseInt(api.getLastResponse());

            if (personal.page != -1) {
                // Messages are replaced only when a page arrives; on code 3 the previous list
                // stays.
                personal.messages = api.getCachedMessages();
                personal.handler.sendEmptyMessage(1);   // Code 1 = succès
            } else {
                personal.handler.sendEmptyMessage(3);   // Code 3 = plus rien à charger
            }

        } else {
            Message msg = new Message();
            msg.what = 2;               // Code 2 = afficher erreur
            msg.obj = api.http.getErrorMessage();     // Message d'erreur
            personal.handler.sendMessage(msg);
        }

        // The dialog is dismissed on every outcome.
        if (personal.progressDialog != null) {
            personal.progressDialog.dismiss();
        }
        Looper.myLooper().quitSafely(); // La boucle s'arrête une fois les messages en attente traités
        // This must stay last: loop() blocks this thread until its looper quits.
        Looper.loop(); // Et on fait tourner la boucle
    }
}
