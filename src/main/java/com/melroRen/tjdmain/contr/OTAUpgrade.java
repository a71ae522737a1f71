/*
 * Queries the firmware server off the main thread and hands the answer on the UI thread to the one
 * registered VersionOta. The request URL is built at call time from the Dev codes, so it uses the
 * device information known when GetInfomation runs. An exception, a code other than 200 or a
 * missing data object all yield the DEV_OtaNull type with four empty strings.
 */
package com.melroRen.tjdmain.contr;

import android.app.Activity;
import android.util.Log;

import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Constants;
import com.melroRen.tjdmain.Dev;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * 固件升级查询：把手表的类型码、硬件版本、软件版本、厂商码发给服务器（Constants.USER_OTA），
 * 结果在主线程交给 VersionOta：有新固件时 Data("NotNull", 下载地址, 新版本, 说明, 大小)，否则 Data("Null", ...)。
 */
public class OTAUpgrade {
    private static final String TAG = "OTAUpgrade";
    /**
     * A single static listener: setVersionOta replaces it, and it is read only when the result is
     * posted, so it may have changed since the request began.
     */
    private static VersionOta mVersionOta;

    public interface VersionOta {
        void Data(String type, String first, String second, String third, String fourth);
    }

    public static void setVersionOta(VersionOta versionOta) {
        mVersionOta = versionOta;
    }

    public static void GetInfomation(final Activity activity) {
        final String url = Constants.USER_OTA(Dev.get_TypeCode(), Dev.get_HWVerCode(), Dev.get_SWVerCode(), Dev.get_VendorCode());
        new Thread() {
            @Override
            public void run() {
                // Default result, kept unless the body parses and carries code 200 with a data
                // object.
                String[] res = {BaseContents.DEV_OtaNull, "", "", "", ""};
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") == 200 && data != null) {
                        res = new String[]{BaseContents.DEV_OtaNotNull, data.optString("url"), data.optString("version"),
                                data.optString("desc"), data.optString("size")};
                    }
                } catch (Exception e) {
                    // Errors are only logged; the caller still receives the null result.
                    Log.e(TAG, "GetInfomation: " + e);
                }
                final String[] r = res;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVersionOta != null) {
                            mVersionOta.Data(r[0], r[1], r[2], r[3], r[4]);
                        }
                    }
                });
            }
        }.start();
    }
}
