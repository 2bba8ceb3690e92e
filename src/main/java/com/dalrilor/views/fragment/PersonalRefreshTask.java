/*
 * Runnable that only calls stopLoading on the personal message fragment.
 */
package com.dalrilor.views.fragment;

class PersonalRefreshTask implements Runnable {

    final Message_Personal personal;

    PersonalRefreshTask(Message_Personal personal) {
        this.personal = personal;
    }

    @Override
    public void run() {
        personal.stopLoading();
    }
}
