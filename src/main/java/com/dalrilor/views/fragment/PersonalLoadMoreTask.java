package com.dalrilor.views.fragment;

/**
 * Chargement au bas de la ListView.
 */
class PersonalLoadMoreTask implements Runnable {

    final Message_Personal personal;

    PersonalLoadMoreTask(Message_Personal personal) {
        this.personal = personal;
    }

    /**
     * When not logged in, nothing happens, and the loading indicator is not stopped either. Otherwise
     * PersonalMessageHandler stops it once the result is here.
     */
    @Override
    public void run() {
        if (personal.loginModel != null && this.personal.loginModel.getData().getUid() != null) {
            // A null list restarts from page 1. Pages are fetched 10 at a time.
            if (personal.messages == null) {
                personal.page = 1;
                personal.requestMessages(this.personal.loginModel.getData().getUid(),
                        "group", "" + personal.page, "10", this.personal.loginModel.getData().getToken());

            } else if (personal.page != -1) {
                personal.page++;

                personal.requestMessages(this.personal.loginModel.getData().getUid(),
                        "group", "" + personal.page, "10", this.personal.loginModel.getData().getToken());
            } else {
                // Page -1 means the end was already reached, so no request is made.
                personal.handler.sendEmptyMessage(3);
            }
        }
    }
}
