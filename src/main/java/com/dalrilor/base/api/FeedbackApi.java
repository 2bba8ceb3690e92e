/*
 * Sends a user's feedback to the server whose address is stored under "ex_serverURL" and reports
 * whether it went through. The constructor reads that base URL once. submitFeedback then packs
 * uid, title, message and contact into one JSON object, URL-encodes it as the p parameter next to
 * the token, and sends the URL through the OkHttpApiClient. getLastResponse and getLastStatus read
 * the error description and the data from that client, so they only mean something after a submit.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class FeedbackApi {
    private OkHttpApiClient http;
    private Activity activity;
    private final String tag = "FellbackPost";
    private String baseUrl;

    public FeedbackApi(Activity activity) {
        this.activity = activity;
        this.http = new OkHttpApiClient(tag, activity);
        baseUrl = SystemConfig2.getInstance().getConfigValue(
                "ex_serverURL", activity);
    }

    public Boolean submitFeedback(String uid, String token, String title,
                               String message, String contact) {
        Boolean isSucceed = true;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("title", title);
            json.put("message", message);
            json.put("contact", contact);
            // The query string is appended straight onto the configured base URL, so that value
            // has to end where "mod=" can follow.
            String http = baseUrl + "mod=user&action=fellback&token=" + token
                    + "&p=" + URLEncoder.encode(json.toString());
            System.out.println("反馈 = " + json.toString());
            if (this.http.requestJsonWithLog(http) && this.http.isSucceed()) {
                isSucceed = true;
            } else {
                isSucceed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSucceed = false;
        }
        return isSucceed;

    }
    public String getLastResponse() {
        return http.getErrorDesc();
    }

    public String getLastStatus() {
        return http.getData();
    }
}
