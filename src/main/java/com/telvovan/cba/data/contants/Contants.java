/*
 * Gathers the app's shared keys, action strings, type codes and network classes as static values
 * referenced by name elsewhere. It has no methods. Several int groups reuse the same small
 * numbers, so a code means something only together with the group it came from.
 */
package com.telvovan.cba.data.contants;

/**
 * Description :  常量
 */
public class Contants {

    //最后的网络连接状态
    public static final String LAST_NET_STATUS = "lastNetStatus";

    /**
     * String keys such as this one and the KEY_ values below only have to be unique among
     * themselves; sender and receiver must use the same constant.
     */
    public static final String SELECT_PHOTO_STYLE = "select_photo_style";
    public static final String ACTION_FINISH_DIAGNOSE_INITIATE = "com.telvovan.finish_diagnose_initiate";

    /**
     * Record type codes run from -1 to 10. TYPE_BP and TYPE_MEDICINE share 1 and 2 with
     * TYPE_BS_ONE and TYPE_BS_TWO, so the blood-sugar sub-codes must be kept apart from these.
     */
    public static final int TYPE_FOOT = -1;
    public static final int TYPE_BP = 1;
    public static final int TYPE_MEDICINE = 2;
    public static final int TYPE_TB = 3;
    public static final int TYPE_WEIGHT = 4;
    public static final int TYPE_BS = 8;
    /**
     * The four blood-sugar sub-codes are 0 to 3.
     */
    public static final int TYPE_BS_ANY = 0;
    public static final int TYPE_BS_ONE = 1;
    public static final int TYPE_BS_TWO = 2;
    public static final int TYPE_BS_THREE = 3;
    public static final int TYPE_SPO2 = 7;
    public static final int TYPE_HB = 5;
    public static final int TYPE_HEIGHT = 6;
    public static final int TYPE_CASE = 10;
    public static final int TYPE_RA = 9;
    public static final String KEY_BPDATA = "key_bpdata";
    public static final String KEY_OPEN_CONTENT_ITEM = "key_open_content_item";
    public static final String KEY_OPEN_CONTENT_TITLE = "key_open_content_title";
    public static final String KEY_MAP_SELECT_BLOOD_PRESSURE_TYPE = "key_map_select_blood_pressure_type";
    /**
     * Not final, unlike the others, so any code may reassign this path at runtime.
     */
    public static String HEAD_FILE_PATH = "/sdcard/cim120/head_icon/";
    /**
     * The reference is final, but an array's elements can still be overwritten. The order gives
     * index 0 to 5.
     */
    public static final String[] MEDICINE_TYPE = {"普利", "沙坦", "β阻", "Ca拮", "利尿", "其他"};
    public static final String DEVICE_SCREEN = "device_screen";
    public static final String PREFS_FILE_NAME = "cim_tob";
    /**
     * Values 1 to 3 match TYPE_BS_ONE to TYPE_BS_THREE and the diagnosis codes, so they are told
     * apart only by where they are used.
     */
    public static final int KEY_MAP_SELECT_BLOOD_PRESSURE_VALUE_ONE = 1;
    public static final int KEY_MAP_SELECT_BLOOD_PRESSURE_VALUE_TWO = 2;
    public static final int KEY_MAP_SELECT_BLOOD_PRESSURE_VALUE_THREE = 3;
    public static final String KEY_BP_DATA_LIST = "key_bp_Data_List";
    public static final String KEY_COMPLAINT = "key_complaint";
    public static final String KEY_PHYSICAL_CHECK = "key_physical_check";
    public static final String KEY_PULSES = "key_pulses";
    public static final String KEY_COPD_FORM = "key_copd_form";
    /**
     * Diagnosis codes 1 to 4. TYPE_DIAGNOSIS_BLOODPRESSURE is 1 and TYPE_DIAGNOSIS_DIABETES is 2.
     */
    public static final int TYPE_DIAGNOSIS_BLOODPRESSURE = 1;//诊断  高血压
    public static final int TYPE_DIAGNOSIS_DIABETES = 2;//诊断 糖尿病
    public static final int TYPE_DIAGNOSIS_COPD = 3;//诊断 COPD
    public static final int TYPE_DIAGNOSIS_STROKE = 4;//诊断 stroke
    public static final String DIAGNOSE_PDF_URL = "diagnose_pdf_url";
    //网络类型
    public static final int NETWORK_CLASS_WIFI = -101;
    public static final int NETWORK_CLASS_UNAVAILABLE = -1;
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    /**
     * The number of records requested per page.
     */
    public static final int PAGE_SIZE = 10;

    private int mNetStatus = 0;

}
