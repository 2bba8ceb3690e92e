/*
 * Sends one update request for the logged-in user to the server configured under "ex_yiiserverURL"
 * and reports whether it succeeded. The login record is read from AccessSSOKeeper and deserialized
 * on each call, so the uid and token stored at that moment are used. The request body carries only
 * the uid, which is JSON-encoded into the p query parameter.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 追踪行动
 *
 */
public class ActiontrackingPost
{
    private final String TAG = "FamilyDataPost";
    public DalriLorHttpCommon clnHttp;
    private Activity context;
    private String serverUrl;
    private LoginResponseModel login;
    private ProgressBarDialog dialog;
    
    public ActiontrackingPost(Activity context)
    {
        this.context = context;
        clnHttp = new DalriLorHttpCommon(TAG, context);
        this.serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");
    }
    
    public boolean dopostfamilydata()
    {
        login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
        try
        {
            JSONObject json = new JSONObject();
            json.put("uid", login.getUid());
            
            String url = serverUrl + "r=plan/familyupdate&token=" + login.getToken() + "&p=" + URLEncoder.encode(json
                            .toString());
            System.out.println("添加个人数据json= " + json.toString());
            
            // Success needs both the transport call and clnHttp's status flag; a failed post
            // short-circuits, so isStatus is not consulted.
            if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus())
            {
                
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Any exception, including a NullPointerException when login is null, becomes false.
            e.printStackTrace();
            return false;
        }
        
    }
}
