/*
 * Static helpers for the app. They give resource and toast shortcuts through the AppContext
 * singleton, a network check that also records the network class in shared preferences, regex
 * input checks, and a width count for Chinese text. handlerErrorCode maps server codes to
 * messages; code 3001 leads through showLogoutDialog to logout, which clears stored session keys
 * and synced data and restarts at the login screen. AppContext.isShowLogoutDialog is shared by the
 * dialog and logout, so only one dialog appears until logout resets it.
 */
package com.telvovan.cba.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.R;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.db.SyncDataDatabaseManager;
import com.telvovan.cba.view.activity.user.LoginActivity_;
import com.telvovan.cba.view.widget.InfoDialog;

/**
 * 工具类。All static; resources and toasts go through AppContext.getInstance().
 */
public class Utils {

    public static String getString(int resId) {
        return AppContext.getInstance().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return AppContext.getInstance().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getInstance(), resId);
    }

    /**
     * 居中Toast
     */
    public static void Toast(String text) {
        CToast.showAsCenter(AppContext.getInstance(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 网络是否可用；同时把网络类型（Contants.NETWORK_CLASS_*）存入 lastNetStatus
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both leave info null and count as
        // unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();

        int netStatus = Contants.NETWORK_CLASS_UNAVAILABLE;
        if (available) {
            // Wi-Fi is classed directly; any other connected type is classed by its subtype
            // through getMobileNetworkClass.
            netStatus = info.getType() == ConnectivityManager.TYPE_WIFI
                    ? Contants.NETWORK_CLASS_WIFI : getMobileNetworkClass(info.getSubtype());
        }
        // Written on every call, available or not, so the stored value always matches the latest
        // check; commit writes synchronously on the calling thread.
        AppContext.getSharedPreferences().edit().putInt(Contants.LAST_NET_STATUS, netStatus).commit();
        return available;
    }

    /**
     * Maps TelephonyManager subtypes to 2G, 3G or 4G classes; any subtype not listed here, newer
     * ones included, gives NETWORK_CLASS_UNKNOWN.
     */
    private static int getMobileNetworkClass(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Contants.NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return Contants.NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Contants.NETWORK_CLASS_4_G;
            default:
                return Contants.NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 手机号：1[3-9] 开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches() must cover the whole string, so "13812345678" passes while "+8613812345678" or
        // a number with spaces fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * 身份证号：18位（17位数字加数字或X）或15位数字
     */
    public static boolean isCardNum(String cardNum) {
        // Checks shape only, with no checksum or birth-date check; a final X is accepted in either
        // case.
        return cardNum != null && cardNum.matches("\\d{17}[\\dXx]|\\d{15}");
    }

    /**
     * 全部为数字
     */
    public static boolean isNumeric(String str) {
        // An empty string fails, because \d+ needs at least one digit.
        return str != null && str.matches("\\d+");
    }

    /**
     * 含有数字
     */
    public static boolean isHadNumeric(String str) {
        return str != null && str.matches(".*\\d.*");
    }

    /**
     * 字符长度，汉字按2计
     */
    public static int length(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }

    /**
     * 错误码提示。3001 (token invalid) shows a logout dialog on the current screen; its confirm
     * button logs out.
     */
    public static void handlerErrorCode(int code) {
        // -1 and -2 come from local checks, not from the server; each listed code picks a message
        // that is shown centered below the switch.
        int resId;
        switch (code) {
            case -1:
                resId = R.string.error_network;
                break;
            case -2:
                resId = R.string.error_permission_refused;
                break;
            case 1002:
                resId = R.string.error_account_or_password;
                break;
            case 1003:
                resId = R.string.error_old_password;
                break;
            case 2005:
                resId = R.string.error_patient_exists;
                break;
            case 8012:
                resId = R.string.error_profile_managed;
                break;
            case 3014:
                resId = R.string.error_phone_already_follows;
                break;
            case 3017:
                resId = R.string.error_invitation_pending;
                break;
            case 4001:
                resId = R.string.error_parameter;
                break;
            case 4004:
                resId = R.string.error_not_found;
                break;
            case 3001:
                showLogoutDialog();
                return;
            default:
                // Unlisted codes show a generic message with the number filled in, so a user can
                // still report code 5000, for example.
                Toast(AppContext.getInstance().getString(R.string.error_code_other, code));
                return;
        }
        // Shared display step for every mapped code; 3001 and the default case return before
        // reaching it.
        CToast.showAsCenter(AppContext.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    /**
     * Only one logout dialog at a time; while it shows, Back cannot close it (InfoDialog).
     */
    private static void showLogoutDialog() {
        // The flag is reset only by logout, so while a dialog is pending every further 3001 is
        // ignored.
        if (AppContext.isShowLogoutDialog) {
            return;
        }
        Activity activity = CActivityManager.getInstance().currentActivity();
        // With no live screen to host a dialog, the message is shown as a toast and logout runs at
        // once.
        if (activity == null || activity.isFinishing()) {
            Toast(getString(R.string.error_token_invalid));
            logout();
            return;
        }
        InfoDialog dialog = new InfoDialog(activity, R.string.error_token_invalid);
        dialog.setIDialogClickListener(() -> logout());
        // Set before show so that a second 3001 arriving in the meantime is dropped.
        AppContext.isShowLogoutDialog = true;
        dialog.show();
    }

    /**
     * 退出登录：清除账号与患者信息、同步数据和图片，关闭所有界面并打开登录页
     */
    public static void logout() {
        // Reset first, so that a token error after the next login can show the dialog again.
        AppContext.isShowLogoutDialog = false;

        SharedPreferences sp = AppContext.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Only master_ and patient_ keys are removed, so other preferences, such as the stored
        // network class, survive logout.
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("master_") || key.startsWith("patient_")) {
                editor.remove(key);
            }
        }
        editor.commit();

        SyncDataDatabaseManager.clear();

        Activity current = CActivityManager.getInstance().currentActivity();
        // With no current activity the application context starts the login screen;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and
        // FLAG_ACTIVITY_CLEAR_TASK removes the old task's screens.
        Context context = current != null ? current : AppContext.getInstance();
        LoginActivity_.intent(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        CActivityManager.getInstance().popAllActivity();
    }
}
