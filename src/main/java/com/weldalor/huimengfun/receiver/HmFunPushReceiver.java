/*
 * Handles JPush broadcasts: onReceive logs every extra through printBundle, then branches on the
 * action. A registration id is saved in shared preferences under "JPUSH_REGISTRATION_ID", and a
 * custom message goes to processCustomMessage. An opened notification is reported back to JPush
 * and routed by its JSON extras: processCustomNotify picks a detail screen from the type and the
 * first params entry, and falls back to goMainActivity on an unknown type or a parse error.
 * Received notifications, rich-push callbacks and connection changes are only logged.
 */
package com.weldalor.huimengfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.weldalor.core.constant.CorePreferences;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.ui.SplashActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HmFunPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before any branch, so every action, handled or not, is logged with its
        // extras.
        CorePreferences.DEBUG("[HmFunPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            CorePreferences.DEBUG("[HmFunPushReceiver] 接收Registration Id : " + regId);
            HMFunApplication.getInstance().getSharePreferenceUtil().putString("JPUSH_REGISTRATION_ID", regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            CorePreferences.DEBUG("[HmFunPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            CorePreferences.DEBUG("[HmFunPushReceiver] 接收到推送下来的通知的ID: " + notificationId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            CorePreferences.DEBUG("[HmFunPushReceiver] 用户点击打开了通知");
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Empty extras or an empty JSON object "{}" carry no routing data, so the tap only
            // brings the app up at its splash screen.
            if(TextUtils.isEmpty(extras) || extras.equals("{}")){
                goMainActivity(context);
            }else{
                processCustomNotify(context, extras);
            }
            //通知打开
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            CorePreferences.DEBUG("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            CorePreferences.DEBUG("[HmFunPushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            CorePreferences.DEBUG("[HmFunPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void goMainActivity(Context context) {
        // Starts SplashActivity only when the application reports no visible activity, so a tap
        // while the app is in the foreground opens nothing. NEW_TASK is needed because a receiver
        // context has no activity task.
        if (!HMFunApplication.getInstance().isActivityVisible()) {
            Intent i = new Intent(context, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    /**
     * type值:
     * 129 - 新房信息
     * 130 - 二手房信息
     */

    private void goNewhouseDetail(Context context, Integer hid) {
        // Opens NewHouseDetailActivity for hid with an empty thumbnail path. NEW_TASK lets it
        // start from the receiver context, and CLEAR_TOP closes activities above an instance that
        // is already running in the task.
        Intent intent = new Intent(context, NewHouseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("houseId", hid);
        intent.putExtra("houseThumbPic", "");
        context.startActivity(intent);
    }

    /**
     * Works like goNewhouseDetail, but opens SecondDetailActivity.
     */
    private void goSechouseDetail(Context context, Integer hid) {
        Intent intent = new Intent(context, SecondDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("houseId", hid);
        intent.putExtra("houseThumbPic", "");
        context.startActivity(intent);
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    private void processCustomNotify(Context context, String extras) {
        CorePreferences.DEBUG("jpush json: " + extras);
        try{
            JSONObject extraJson = new JSONObject(extras);
            // getString throws JSONException when "type" is missing; the outer catch handles it
            // and opens the main screen.
            String typeStr = extraJson.getString("type");
            try{
                // A non-numeric type such as "abc" throws NumberFormatException, and the inner
                // catch also falls back to the main screen.
                int type = Integer.valueOf(typeStr);
                switch (type){
                    case 129:
                        // Only the first element of "params" is used. For example,
                        // {"type":"129","params":["57"]} opens the new-house detail for id 57. A
                        // missing or empty params array throws JSONException, and a non-numeric id
                        // throws NumberFormatException; both fall back to the main screen.
                        String hid = extraJson.getJSONArray("params").get(0).toString();
                        if(!TextUtils.isEmpty(hid)){
                            goNewhouseDetail(context, Integer.valueOf(hid));
                        }
                        // Returning here skips the main-screen fallback, so an empty id opens
                        // nothing at all.
                        return;
                    case 130:
                        String secId = extraJson.getJSONArray("params").get(0).toString();
                        if(!TextUtils.isEmpty(secId)){
                            goSechouseDetail(context, Integer.valueOf(secId));
                        }
                        return;
                    default:
                        goMainActivity(context);
                        break;
                }
            }catch(NumberFormatException e){
                CorePreferences.ERROR("parse jpush type error", e);
                goMainActivity(context);
            }
        }catch(JSONException e){
            CorePreferences.ERROR("jpush error", e);
            goMainActivity(context);
        }

    }

    //打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id and the connection-change flag are read with their typed getters,
        // and every other key is read as a String.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


   class NewHouseModel {
       private int hid;

       public int getHid() {
           return hid;
       }

       public void setHid(int hid) {
           this.hid = hid;
       }
   }

}
