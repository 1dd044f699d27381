/*
 * Sets up process-wide services when the app starts, and gives static access to the application
 * context, shared preferences, manifest meta-data and device details. onCreate first stores the
 * running instance in mInstance and installs MultiDex. It then calls initSupport, which uses
 * getOfficialLine to decide whether Stetho starts and what isDebug holds. After that it configures
 * the ImagePicker singleton, initialises Realm through RealmSet and creates the head-image
 * directory. getInstance and getSharedPreferences read the static field, so they return the
 * running application only after onCreate has assigned it.
 */
package com.telvovan.cba;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.db.RealmSet;
import com.telvovan.imagepicker.ImagePicker;
import com.telvovan.imagepicker.loader.GlideImageLoader;
import com.telvovan.imagepicker.view.CropImageView;
import com.facebook.stetho.Stetho;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import java.io.File;

/**
 * Function: 应用程序类
 * 单例模式
 */
public class AppContext extends Application {
    /**
     * Holds what getInstance returns; onCreate replaces the initial value with the application
     * object the system created.
     */
    private static AppContext mInstance = new AppContext();
    /**
     * Possible OFFICIAL_LINE values. initSupport compares only against VERSION_STABLE, so any
     * other value, including "dev" and "qa", turns the debugging tools on.
     */
    public final static String VERSION_DEV = "dev";
    public final static String VERSION_QA = "qa";
    public final static String VERSION_STABLE = "formal";

    public static boolean isShowLogoutDialog = false;

    /**
     * Upper bound on images picked in one selection, passed to ImagePicker.setSelectLimit in
     * initImagePicker.
     */
    public final static int MAX_IMG_COUNT = 9;

    /**
     * Starts true and is overwritten by initSupport during onCreate: false only when the official
     * line equals VERSION_STABLE.
     */
    public static boolean isDebug = true;

    public static AppContext getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup steps below, so anything they reach through getInstance or
        // getSharedPreferences gets this application.
        mInstance = this;

        // Lets classes that sit in secondary dex files be loaded; it runs before the library setup
        // that follows.
        MultiDex.install(this);

        //初始化测试(debug)工程库
        initSupport();

        // 初始化图片选择器
        initImagePicker();

        RealmSet.init();

        //创建图片存放位置
        File headFile = new File(Contants.HEAD_FILE_PATH);
        // mkdirs also creates any missing parent directories. Nothing is done when the path
        // already exists.
        if (null != headFile && !headFile.exists()) {
            headFile.mkdirs();
        }
    }


    /**
     * Stetho gets dumpapp plugins and a WebKit inspector that includes the Realm modules. The same
     * comparison sets isDebug, so the two agree: "qa" starts Stetho and sets isDebug true, while
     * "formal" skips Stetho and sets isDebug false.
     */
    private void initSupport() {
        // 正式线：上架渠道不要走测试框架
        if (!getOfficialLine().equals(VERSION_STABLE)) {
            //初始化Web调试工具Stetho
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(
                                    Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(RealmInspectorModulesProvider.builder(this)
                                    .build())
                            .build());
            isDebug = true;
        } else {
            isDebug = false;
        }
    }

    /**
     * Reads the OFFICIAL_LINE string from the package's manifest meta-data. The "dev" default
     * survives only when the package lookup throws NameNotFoundException; otherwise the meta-data
     * value is returned as it is.
     */
    public String getOfficialLine() {
        String officialLine = "dev";
        try {
            ApplicationInfo info = getApplicationContext().getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            officialLine = info.metaData.getString("OFFICIAL_LINE");
        } catch (PackageManager.NameNotFoundException e) {
        }

        return officialLine;
    }

    /**
     * Reads the boolean MONKEY meta-data. Bundle.getBoolean yields false when the key is missing,
     * and false also remains when the package lookup throws. The boxed value is unboxed on return.
     */
    public boolean isOpenMonkeyConfig() {
        Boolean isOpen = false;
        try {
            ApplicationInfo info = getApplicationContext().getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            isOpen = new Boolean(info.metaData.getBoolean("MONKEY"));
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isOpen;
    }

    /**
     * Opens the private preferences file "cim_tob" through the static instance, so it depends on
     * onCreate having set mInstance.
     */
    public static SharedPreferences getSharedPreferences() {
        return mInstance.getSharedPreferences("cim_tob", MODE_PRIVATE);
    }

    /**
     * Configures the shared ImagePicker: Glide loading, a camera button, multi-select up to
     * MAX_IMG_COUNT and rectangle saving. Cropping is off here, yet the crop frame is set to
     * 800x800 and the output size to 1000x1000 pixels.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(MAX_IMG_COUNT);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Returns the UMENG_CHANNEL meta-data string. It falls back to "cim" only when the package
     * lookup throws.
     */
    public String getChannel() {
        String channel = "cim";
        try {
            ApplicationInfo info = getApplicationContext().getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }

        return channel;
    }

    /**
     * Returns versionName of the installed package from PackageManager, or "1.0" only when the
     * lookup throws.
     */
    public String getVersion() {
        String version = "1.0";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission on Android.
     */
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns Build.MODEL, the device model string.
     */
    public String getPhoneBrand() {
        return android.os.Build.MODEL;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


}
