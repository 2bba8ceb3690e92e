/*
 * Reacts to the achievement dialog's button by opening the in-app web view on the user's
 * achievement page, with the login token and an encoded JSON payload added to the URL. Every value
 * comes from the fragment's loginModel, which must hold user data when the button is pressed.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilor.views.activity.WebViewAct;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class MoreFragmentAchievementDialogListener implements DialogInterface.OnClickListener {
    // Référence à l'instance parente
    final Main_MoreFragment fragment;

    MoreFragmentAchievementDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, so it is gone even if building the URL fails and nothing opens.
        dialog.dismiss();

        String achievementLink = fragment.loginModel.getData()
                .getUserstatus()
                .getAchievements()
                .getLink();

        Intent intent = new Intent(fragment.getActivity(), WebViewAct.class);

        JSONObject json = new JSONObject();
        try {
            json.put("uid", fragment.loginModel.getData().getUid());
            json.put("type", "simpleexplain");
            try {

                // Parameters are appended with '&', so the link must already carry a query string;
                // the payload {"uid":…,"type":"simpleexplain"} is URL-encoded as UTF-8.
                String url = achievementLink + "&token="
                        + fragment.loginModel.getData().getToken() + "&p="
                        + URLEncoder.encode(json.toString(), "UTF-8");
                intent.putExtra("url", url);
                intent.putExtra("title", "理财成就");
                fragment.startActivity(intent);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
