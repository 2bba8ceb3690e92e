/*
 * Closes the dialog and opens WebViewAct on the user's achievements page when the button is
 * pressed. The link, token and uid are all read from the fragment's loginModel at click time, and
 * a small JSON payload is added to the URL.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilor.views.activity.WebViewAct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AchievementDialogListener implements DialogInterface.OnClickListener {
    final Main_MoreFragment fragment;

    AchievementDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        String link;
        dialog.dismiss();
        link = this.fragment.loginModel.getData().getUserstatus().getAchievements().getLink();
        Intent intent = new Intent(this.fragment.getActivity(), WebViewAct.class);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", this.fragment.loginModel.getData().getUid());
            json.put("type", "simpleexplain");
            try {
                // The JSON is URL-encoded so its braces, quotes and commas survive as query text:
                // for a uid of "42", {"uid":"42","type":"simpleexplain"} becomes
                // %7B%22uid%22%3A%2242%22%2C%22type%22%3A%22simpleexplain%22%7D. If building or
                // encoding fails, a stack trace is printed and no page opens.
                intent.putExtra("url", link + "&token=" + this.fragment.loginModel.getData().getToken() + "&p=" + URLEncoder.encode(json.toString(), "UTF-8"));
                intent.putExtra("title", "理财成就");
                this.fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
