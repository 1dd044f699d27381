package com.telvovan.cba.data.remote;

import com.telvovan.cba.data.model.request.DiagnoseRequest;
import com.telvovan.cba.data.model.request.FeedBackInfoRequest;
import com.telvovan.cba.data.model.request.HealthAddRequest;
import com.telvovan.cba.data.model.request.HealthListRequest;
import com.telvovan.cba.data.model.request.LaunchBloodPressureDiagnoseRequest;
import com.telvovan.cba.data.model.request.LaunchCopdDiagnoseRequest;
import com.telvovan.cba.data.model.request.LaunchDiabetesDiagnoseRequest;
import com.telvovan.cba.data.model.request.LaunchStrokeDiagnoseRequest;
import com.telvovan.cba.data.model.request.LoginRequest;
import com.telvovan.cba.data.model.request.MasterInfoRequest;
import com.telvovan.cba.data.model.request.PatientSearchRequest;
import com.telvovan.cba.data.model.request.PatientsCreateRequest;
import com.telvovan.cba.data.model.request.PatientsListRequest;
import com.telvovan.cba.data.model.respone.AttentionListResult;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.model.respone.DiagnoseDetailResult;
import com.telvovan.cba.data.model.respone.DiagnoseResult;
import com.telvovan.cba.data.model.respone.HeadUploadResult;
import com.telvovan.cba.data.model.respone.HealthListResult;
import com.telvovan.cba.data.model.respone.ImageUploadResult;
import com.telvovan.cba.data.model.respone.LaunchBloodPressureDiagnoseResult;
import com.telvovan.cba.data.model.respone.LaunchCopdDiagnoseResult;
import com.telvovan.cba.data.model.respone.LaunchDiabetesDiagnoseResult;
import com.telvovan.cba.data.model.respone.LaunchStrokeDiagnoseResult;
import com.telvovan.cba.data.model.respone.LoginResult;
import com.telvovan.cba.data.model.respone.PatientsCreateResult;
import com.telvovan.cba.data.model.respone.PatientsListResult;
import com.telvovan.cba.data.model.respone.SyncDataResult;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 服务端接口
 */
public interface ApiSet {

    // 登录
    @POST("api/login")
    Observable<LoginResult> login(@Body LoginRequest request);

    // 同步基础数据
    @POST("api/syncData")
    Observable<SyncDataResult> syncData(@Query("token") String token, @Query("companyId") int companyId,
                                        @Query("companyGroup") int companyGroup);

    // 患者列表
    @POST("api/listPatients")
    Observable<PatientsListResult> listPatients(@Body PatientsListRequest request);

    // 搜索患者
    @POST("api/searchPatients")
    Observable<PatientsListResult> searchPatients(@Body PatientSearchRequest request);

    // 新建患者
    @POST("api/createPatients")
    Observable<PatientsCreateResult> createPatients(@Body PatientsCreateRequest request);

    // 修改患者
    @POST("api/updatePatients")
    Observable<PatientsCreateResult> updatePatients(@Body PatientsCreateRequest request);

    // 患者详情
    @POST("api/getPatient")
    Observable<PatientsCreateResult> getPatient(@Query("token") String token, @Query("profileId") int profileId,
                                                @Query("companyId") int companyId);

    // 关注列表
    @POST("api/getAttentionList")
    Observable<AttentionListResult> getAttentionList(@Body Map<String, Object> map);

    // 邀请关注
    @POST("api/addAttention")
    Observable<BaseResult> addAttention(@Body Map<String, Object> map);

    // 添加健康记录
    @POST("api/addHealthInfo")
    Observable<BaseResult> addHealthInfo(@Body HealthAddRequest request);

    // 健康记录列表
    @POST("api/listHealths")
    Observable<HealthListResult> listHealths(@Body HealthListRequest request);

    // 上传图片
    @Multipart
    @POST("api/uploadImage")
    Observable<ImageUploadResult> uploadImage(@Query("token") String token, @Query("profileId") int profileId,
                                              @Query("companyId") int companyId, @Part MultipartBody.Part file);

    // 诊断列表
    @POST("api/diagnose")
    Observable<DiagnoseResult> diagnose(@Body DiagnoseRequest request);

    // 诊断详情
    @POST("api/getDiagnoseDetail")
    Observable<DiagnoseDetailResult> getDiagnoseDetail(@Query("token") String token, @Query("taskId") int taskId,
                                                       @Query("companyId") int companyId);

    // 下载诊断报告 pdf
    @Streaming
    @GET
    Observable<ResponseBody> getDiagnoseDetail(@Url String url);

    // 发起血压诊断
    @POST("api/launchBloodPressureDiagnoseRequest")
    Observable<LaunchBloodPressureDiagnoseResult> launchBloodPressureDiagnoseRequest(@Body LaunchBloodPressureDiagnoseRequest request);

    // 发起糖尿病诊断
    @POST("api/launchDiabetesDiagnoseRequest")
    Observable<LaunchDiabetesDiagnoseResult> launchDiabetesDiagnoseRequest(@Body LaunchDiabetesDiagnoseRequest request);

    // 发起慢阻肺诊断
    @POST("api/launchCopdDiagnoseRequest")
    Observable<LaunchCopdDiagnoseResult> launchCopdDiagnoseRequest(@Body LaunchCopdDiagnoseRequest request);

    // 发起脑卒中诊断
    @POST("api/launchStrokeDiagnoseRequest")
    Observable<LaunchStrokeDiagnoseResult> launchStrokeDiagnoseRequest(@Body LaunchStrokeDiagnoseRequest request);

    // 修改姓名
    @POST("api/updateMasterInfo")
    Observable<BaseResult> updateMasterInfo(@Body MasterInfoRequest request);

    // 修改密码
    @POST("api/updateMasterPassword")
    Observable<BaseResult> updateMasterPassword(@Body MasterInfoRequest request);

    // 上传头像
    @Multipart
    @POST("api/uploadHead")
    Observable<HeadUploadResult> uploadHead(@Query("token") String token, @Query("companyId") int companyId,
                                            @Part MultipartBody.Part file);

    // 意见反馈
    @POST("api/uploadFeedBackInfo")
    Observable<BaseResult> uploadFeedBackInfo(@Body FeedBackInfoRequest request);
}
