/*
 * Groups static and singleton helpers for the account screens. They find the live foreground
 * activity, run tasks or toasts on the main thread, log, read named resources, mask account names
 * and decrypt server replies. The resource lookups and showToastOnUi fall back to a default (an
 * empty string, 14 or no action) when getTopActivity returns null.
 */
package com.common.account.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AesUtil;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.CommonUtils;

import app.crypto.XorDecoder;
import resources.AppNameProvider;

public class AccountUtils{

    private static volatile AccountUtils instance;

    /**
     * Runs the task inline when already on the main thread. Otherwise it posts to the top
     * activity's UI thread, or to a main-looper Handler when no live activity exists.
     */
    public static void runOnMainThread(callback.UiTask runnable){
        Activity topActivity = getTopActivity();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else if (topActivity == null) {
            new Handler(Looper.getMainLooper()).post(runnable::run);
        } else {
            topActivity.runOnUiThread(runnable::run);
        }
    }

    public static Activity getTopActivity() {
        Activity currentActivity = UserAppHelper.getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return null;
        }
        return currentActivity;
    }

    public static AccountUtils getInstance(){
        if (instance==null){
            synchronized (AccountUtils.class){
                if (instance==null){
                    instance = new AccountUtils();
                }
            }
        }
        return instance;
    }

    public static void logDebug(String text) {
        // In debug builds or with logging enabled the text is logged as given. Otherwise it first
        // goes through CryptoUtils.decryptViaJni and is wrapped in markers.
        if (UserApp.isDebugVersion() || UserAppHelper.isLogEnabled()) {
            LogUtils.log("Account-LOGIN3.0", text);
        } else {
            String realText = CryptoUtils.decryptViaJni(text);
            text = "#$#" + realText + "#$#";
            LogUtils.log("Account-LOGIN3.0", text);
        }
    }

    /**
     * Returns 14 when there is no live activity or the name is unknown (-1). Otherwise it parses
     * the resource's string form, with 14 again as parseFloat's fallback, and truncates the result
     * to int.
     */
    public int getDimenPx(String dimensionName) {
        Activity activity = getTopActivity();
        if (activity == null) return 14;
        int id = AppNameProvider.getResId("dimen", dimensionName);
        if (id == -1) return 14;
        return (int)CommonUtils.parseFloat(activity.getString(id), 14);
    }

    public void showToast(String msg){
        Toast toast;
        toast = Toast.makeText(UserAppHelper.getInstance().getAppContext(),"",Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    /**
     * For email-style input, "abcdef@b" (length 6, jumpIndex 3) has index 4 replaced, giving
     * "abcd***f@b". Other input keeps only its second underscore-separated part, if any, then
     * three leading and four trailing characters, so "12345678901" becomes "123***8901".
     */
    public String maskAccount(String account){
        try{
            if(account.contains("@")){
                String[] strings = account.split("@");
                String first = strings[0];
                final int length = first.length();
                int jumpIndex = length/2;
                account = new StringBuffer(first).replace(jumpIndex+1,length-1,"***").toString() + "@" + strings[1];
            }else{
                if(account.contains("_")){
                    String[] strings = account.split("_");
                    account = strings[1];
                }
                account = new StringBuffer(account).replace(3,account.length()-4,"***").toString();
            }
        }catch (Exception e){
            LogUtils.log("Account-LOGIN3.0", "mkNumber: "+account);
        }
        return account;
    }

    public void showToastOnUi(final String msg) {
        final Activity activity = getTopActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast;
                toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    public String decryptData(String data){
        String result = data;

        if(!TextUtils.isEmpty(data)){
            try {
                result = AesUtil.decryptBase64(data, XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getStringRes(String stringName) {
        Activity activity = getTopActivity();
        if (activity==null){
            return "";
        }
        int id = AppNameProvider.getResId("string", stringName);
        if (id==-1){
            return "";
        }
        return activity.getString(id);
    }
}
