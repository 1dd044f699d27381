/*
 * Sends health measurement records to the server and pages them back for the selected patient,
 * reporting each outcome through one of two listener interfaces on the Android main thread. add
 * and list each build a request from credentials read at construction, plus the patient profile id
 * read again on every call. Each runs its call on the io scheduler and routes the result through a
 * handler: code 1 means success, any other code means failure, and -1 means the stream failed.
 * getHealthRecord turns the returned HealthList rows into HealthRecord objects, and mDateSets,
 * shared across its calls until clearDates, decides which records start a new date heading.
 */
package com.telvovan.cba.presenter.health;

import android.support.annotation.NonNull;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.health.BloodPressure;
import com.telvovan.cba.data.bean.health.BloodSugar;
import com.telvovan.cba.data.bean.health.BodyTemperature;
import com.telvovan.cba.data.bean.health.Case;
import com.telvovan.cba.data.bean.health.HealthRecord;
import com.telvovan.cba.data.bean.health.HeartRate;
import com.telvovan.cba.data.bean.health.Height;
import com.telvovan.cba.data.bean.health.Medicine;
import com.telvovan.cba.data.bean.health.RespiratoryRate;
import com.telvovan.cba.data.bean.health.SpO2;
import com.telvovan.cba.data.bean.health.Weight;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.model.request.HealthAddRequest;
import com.telvovan.cba.data.model.request.HealthListRequest;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.model.respone.HealthList;
import com.telvovan.cba.data.model.respone.HealthListResult;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.util.CalculationUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class HealthPresenter {

    /**
     * @接口概要 添加就诊记录回调
     */
    public interface IHealthAddListener {
        /**
         * Called only when the add response carries code 1.
         */
        void onSuccess();

        /**
         * Receives the server code when it is not 1, or -1 when the observable reports an error.
         */
        void onFailure(int code);
    }

    /**
     * @接口概要 检测历史记录回调
     */
    public interface IHealthListListener {
        /**
         * Delivered on the main thread with response.getData() when the list response carries code
         * 1.
         */
        void onSuccess(HealthListResult.Data data);

        void onFailure(int code);
    }

    private IHealthAddListener mListener;// 添加就诊记录回调
    private IHealthListListener mListListener;// 检测历史记录回调

    /**
     * Token, user id and company id are read from SharedPreferences once, when the instance is
     * constructed, so values saved later are not seen by this instance; missing keys give an empty
     * token and 0 ids.
     */
    private String mToken = AppContext.getSharedPreferences().getString("master_token", "");
    private int mId = AppContext.getSharedPreferences().getInt("master_id", 0);
    private int mCompanyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
    /**
     * Reassigned from patient_profile_id at the start of every add and list call, so requests use
     * the patient chosen at call time.
     */
    private int mProfileId;// 患者id

    /**
     * Month-day values that already got a date heading; kept across getHealthRecord calls so a
     * later page does not repeat a heading for a day already shown, and emptied only by
     * clearDates.
     */
    private ArrayList<Long> mDateSets = new ArrayList<Long>();// 日期（月日）集合

    /**
     * 添加就诊记录网络请求
     * @param info 检测结果
     * @param type 检测类型
     * @param time 检测时间
     */
    public void add(String info,int type,String time) {

        // Read per call; 0 when no patient has been chosen, the same test hasChooseProfile makes.
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        HealthAddRequest quest = new HealthAddRequest(info,type,mCompanyId,mProfileId,mId,time,mToken);
        // Network work runs on the io scheduler and the result is observed on the main thread, so
        // listener callbacks run on the UI thread.
        ApiUtils.getKintonInstance().addHealthInfo(quest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            handlerAddResult(response);
                        },
                        error -> {
                            // Any stream error is reported as code -1; with no listener set the
                            // failure is dropped.
                            if (null != mListener) {
                                mListener.onFailure(-1);
                            }
                        });
    }

    /**
     * 处理就诊记录添加请求回调
     */
    private void handlerAddResult(BaseResult response) {
        // Only code 1 counts as success; a response with code 0, for example, reaches
        // onFailure(0).
        if (response.getCode() == 1) {
            if (null != mListener) {
                mListener.onSuccess();
            }
        }else {
            if (null != mListener) {
                mListener.onFailure(response.getCode());
            }
        }
    }

    /**
     * 检测历史记录网络请求
     * @param startId  起始id
     * @param startTime  这次网络请求开始时间
     * @param type   请求类型
     */
    public void list(int startId, String startTime, int type) {
        mProfileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);

        // Page size is fixed by Contants.PAGE_SIZE; startId, startTime and type are forwarded
        // unchanged.
        HealthListRequest quest = new HealthListRequest(mCompanyId,Contants.PAGE_SIZE,startId,startTime,mToken,type,mProfileId);
        ApiUtils.getKintonInstance().listHealths(quest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            handlerListResult(response);
                        },
                        error -> {
                            // As in add, any stream error becomes code -1, and nothing happens
                            // without a listener.
                            if (null != mListListener) {
                                mListListener.onFailure(-1);
                            }
                        });
    }

    /**
     * 处理检测记录请求回调
     */
    private void handlerListResult(HealthListResult response) {
        // Same rule as handlerAddResult: code 1 passes response.getData() to onSuccess, anything
        // else passes the code to onFailure.
        if (response.getCode() == 1) {
            if (null != mListListener) {
                mListListener.onSuccess(response.getData());
            }
        }else {
            if (null != mListListener) {
                mListListener.onFailure(response.getCode());
            }
        }
    }

    /**
     * 处理检测结果数据
     */
    @NonNull
    public ArrayList<HealthRecord> getHealthRecord(ArrayList<HealthList> lists) {
        // One HealthRecord per input row, in the same order; an empty list gives an empty result,
        // and a null list throws NullPointerException at lists.size().
        ArrayList<HealthRecord> healthRecords = new ArrayList<HealthRecord>();

        for (int i = 0; i < lists.size(); i++) {
            HealthRecord record = new HealthRecord();

            HealthList healthList = lists.get(i);
            // itemType picks how the row's info JSON string is parsed, and is stored on the record
            // whether or not a case below matches it.
            int type = healthList.getItemType();
            record.setType(type);

            // A type with no matching case leaves the record without data, multi-data or case
            // info, but it still gets its dates and is added to the result.
            switch (type) {
            case Contants.TYPE_BP:// 血压(一条数据)
                // Single-reading types are parsed into one bean and stored with setData.
                BloodPressure pressure = new Gson().fromJson(healthList.getInfo(), BloodPressure.class);
                record.setData(pressure);
                break;
            case Contants.TYPE_MEDICINE:// 用药依从性(多条数据)
                // The anonymous TypeToken subclass keeps the generic type ArrayList<Medicine> so
                // Gson can build a list of Medicine from a JSON array; medication is the only type
                // stored with setMultiData.
                Type medicineType = new TypeToken<ArrayList<Medicine>>() {

                }.getType();
                ArrayList<Medicine> medicines = new Gson().fromJson(healthList.getInfo(), medicineType);
                record.setMultiData(medicines);
                break;
            case Contants.TYPE_TB:// 体温(一条数据)
                BodyTemperature temperature = new Gson().fromJson(healthList.getInfo(), BodyTemperature.class);
                record.setData(temperature);
                break;
            case Contants.TYPE_WEIGHT:// 体重(一条数据)
                Weight weight = new Gson().fromJson(healthList.getInfo(), Weight.class);
                record.setData(weight);
                break;
            case Contants.TYPE_HB:// 心率
                HeartRate heartRate = new Gson().fromJson(healthList.getInfo(), HeartRate.class);
                record.setData(heartRate);
                break;
            case Contants.TYPE_HEIGHT:// 身高
                Height height = new Gson().fromJson(healthList.getInfo(), Height.class);
                record.setData(height);
                break;
            case Contants.TYPE_SPO2:// 血氧
                SpO2 spO2 = new Gson().fromJson(healthList.getInfo(), SpO2.class);
                record.setData(spO2);
                break;
            case Contants.TYPE_BS:// 血糖
                BloodSugar bs = new Gson().fromJson(healthList.getInfo(), BloodSugar.class);
                record.setData(bs);
                break;
            case Contants.TYPE_RA:// 呼吸
                RespiratoryRate ra = new Gson().fromJson(healthList.getInfo(), RespiratoryRate.class);
                record.setData(ra);
                break;
            case Contants.TYPE_CASE:// 病史
                // Case info goes to its own setter instead of setData.
                Case caseInfo = new Gson().fromJson(healthList.getInfo(), Case.class);
                record.setCaseInfo(caseInfo);
                break;

            }

            // Both times are copied as given; the date heading below uses only the creation time.
            record.setMeasureDate(healthList.getTime());
            record.setCreateDate(healthList.getCreate());

            healthRecords.add(record);
        }

        // Second pass over the built records: each creation time is read with the
        // year-month-day-hour-minute-second pattern and reduced to a month-day value. For example,
        // three records created one after another on the same day get the heading only on the
        // first; if that day was already shown on an earlier page and clearDates was not called,
        // none of them get it.
        if (null != healthRecords && 0 != healthRecords.size()) {
            for (int i = 0; i < healthRecords.size(); i++) {
                // 返回秒
                long second = CalculationUtils.getSecondByDate(healthRecords.get(i).getCreateDate(),CalculationUtils.YEAR_MONTH_DAY_HOUR_MIN_SEC);
                // 返回月日
                long monthDay = CalculationUtils.getLongDateBySecond(second,CalculationUtils.MONTH_DAY);
                long curr = Long.parseLong(CalculationUtils.getCurrentDate(CalculationUtils.MONTH_DAY));
                // The heading is set whenever monthDay is not yet in mDateSets, and adding it here
                // keeps later records of the same day from getting it too.
                if (!mDateSets.contains(monthDay) || (!mDateSets.contains(monthDay) && lists.size() == 1)) {
                    mDateSets.add(monthDay);
                    healthRecords.get(i).setShowDate(true);
                }
            }
        }
        return healthRecords;
    }

    /**
     * 判断是否选择了用户
     */
    public boolean hasChooseProfile() {
        // True once a patient profile id other than 0 has been saved under the key that add and
        // list also read.
        int profileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
        return profileId != 0;
    }

    /**
     * Empties the shared date set so the next getHealthRecord call hands out date headings from
     * scratch.
     */
    public void clearDates(){
        if (null != mDateSets) {
            mDateSets.clear();
        }
    }

    /**
     * Only one add listener is held; setting another replaces it, and null turns add callbacks
     * off.
     */
    public void setHealthAddListener(IHealthAddListener mListener) {
        this.mListener = mListener;
    }

    public void setHealthListListener(IHealthListListener mListListener) {
        this.mListListener = mListListener;
    }
}
