package com.melroRen.tjdmain.ctrls;

import android.text.TextUtils;
import android.util.Log;

import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.L4M;
import com.squareup.okhttp.Request;
import com.utils.okhttp.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the signed-in user's information (name, sex, height, weight, birthday) from the vendor
 * server with the UserId and key kept at sign-in, keeps what it holds through L4M, then tells
 * the page that asked.
 */
public class UserInfo_Ctr {
    private static final String TAG = "UserInfo_Ctr";

    private static HttpCallBack mHttpCallBack;

    public interface HttpCallBack {
        void ok();
    }

    public static void Set_Http_callBack(HttpCallBack callBack) {
        mHttpCallBack = callBack;
    }

    /**
     * op 0 is the read that follows a sign-in. The callback is told once the server has
     * answered, even when it holds no information for the user.
     */
    public static void readUserInfo(final int op) {
        OkHttpClientManager.postAsyn(Constants.USER_INFO, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "用户信息获取失败---->" + request);
            }

            @Override
            public void onResponse(String response) {
                parseJsonUserInfo(response);
                if (mHttpCallBack != null) {
                    mHttpCallBack.ok();
                }
            }
        }, new OkHttpClientManager.Param("UserID", AppIC.SData().getStringData("U_UsrId")),
                new OkHttpClientManager.Param("key", AppIC.SData().getStringData("U_key")));
    }

    private static void parseJsonUserInfo(String strJson) {
        try {
            JSONObject json = new JSONObject(strJson);
            if (!json.optString("st").equals("ok")) {
                return;
            }
            String name = json.optString("UName");
            String gender = json.optString("Gender");
            String height = json.optString("Height");
            String weight = json.optString("Weight");
            String birthday = json.optString("Birthday");
            if (!TextUtils.isEmpty(name)) L4M.SaveUserName(name);
            if (!TextUtils.isEmpty(gender)) L4M.SaveUser_Gender(gender);
            if (!TextUtils.isEmpty(height)) L4M.SaveUser_Height(height);
            if (!TextUtils.isEmpty(weight)) L4M.SaveUser_Weight(weight);
            if (!TextUtils.isEmpty(birthday)) L4M.SaveUser_Birthday(birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
