/*
 * Adds a case record to a patient's health data. Each picked image that still exists on disk is
 * compressed and uploaded, and the picture URLs each upload returns are collected into one Case.
 * That Case is then serialized to JSON and posted with the remark and time. initCompressor must
 * run before addCase, because it builds the compressor and the upload client that addCase uses.
 * Upload byte progress goes to the image upload listener, and the final outcome goes to the add
 * listener on the main thread.
 */
package com.telvovan.cba.presenter.health;

import android.app.Activity;

import com.telvovan.cba.AppContext;
import com.telvovan.cba.data.bean.health.Case;
import com.telvovan.cba.data.bean.health.CaseImage;
import com.telvovan.cba.data.contants.Contants;
import com.telvovan.cba.data.model.request.HealthAddRequest;
import com.telvovan.cba.data.model.respone.BaseResult;
import com.telvovan.cba.data.model.respone.ImageUploadResult;
import com.telvovan.cba.data.remote.ApiSet;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.cba.data.remote.interceptor.HttpClientHelper;
import com.telvovan.cba.data.remote.interceptor.ProgressRequestListener;
import com.telvovan.cba.presenter.upload.ImageUploadPresenter;
import com.telvovan.imagepicker.bean.ImageItem;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

@EBean
public class HealthAddCasePresenter {
	/**
	 * Activity set as the root context; the compressor builder needs it, so it must be set before
	 * initCompressor runs.
	 */
	@RootContext
	Activity mContext;

	private HealthPresenter.IHealthAddListener mListener;
	private HealthPresenter.IHealthListListener mListListener;
	private ImageUploadPresenter.IImageUploadListener imageUploadListener;

	private List<ImageItem> mImageItems = new ArrayList<ImageItem>();

	private Compressor mCompressor;

	public void setHealthListListener(HealthPresenter.IHealthListListener listener) {
		mListListener = listener;
	}

	public void setHealthAddListener(HealthPresenter.IHealthAddListener listener) {
		mListener = listener;
	}

	public void setImageUploadListener(ImageUploadPresenter.IImageUploadListener listener) {
		imageUploadListener = listener;
	}

	private ApiSet mApiSet;

	/**
	 * The compressor keeps quality 100 but scales images to fit within 720 by 1080. The base URL
	 * follows the official line setting: "formal" switches to the https host, "dev" and "qa" use
	 * their own http hosts, and any other value keeps the dev host.
	 */
	@AfterInject
	void initCompressor() {
		mCompressor = new Compressor
				.Builder(mContext)
				.setQuality(100)
				.setMaxHeight(1080.0f)  // 最大高度
				.setMaxWidth(720.0f)  // 最大宽度
				.build();


		String protocol = "http://";
		String value = AppContext.getInstance().getOfficialLine();
		String ip = "api.dev.example";

		switch (value) {
			case "formal":
				ip = "api.example";
				protocol = "https://";
				break;
			case "dev":
				ip = "api.dev.example";
				break;
			case "qa":
				ip = "api.qa.example";
				break;
			default:
				break;
		}

		Retrofit.Builder builder = new Retrofit.Builder()
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl(protocol + ip);

		// The listener field is read on each progress tick, so a listener set after this method
		// still receives updates; only byte counts are passed, with no item.
		ProgressRequestListener progressRequestListener = (bytesWritten, contentLength, done) -> {
			if (imageUploadListener != null) {
				imageUploadListener.onUploadProgress(null, bytesWritten, contentLength, done);
			}
		};

		OkHttpClient client = HttpClientHelper.addProgressRequestListener(progressRequestListener);

		Retrofit retrofit = builder.client(client).build();

		mApiSet = retrofit.create(ApiSet.class);
	}


	public void addCase(List<ImageItem> imageItems, String remark, String time) {
		mImageItems = imageItems;

		// Missing preferences fall back to 0 or an empty token and are sent as such.
		int profileId = AppContext.getSharedPreferences().getInt("patient_profile_id", 0);
		String token = AppContext.getSharedPreferences().getString("master_token", "");
		int companyId = AppContext.getSharedPreferences().getInt("master_company_id", 0);
		int staffId = AppContext.getSharedPreferences().getInt("master_id",0);

		AsyncSubject<Case> caseAsyncSubject = AsyncSubject.create();

		Case healthCase = new Case();
		healthCase.setRemark(remark);

		// Paths whose file no longer exists are dropped before upload. If none remain, the subject
		// completes without a value, and no case request or callback follows.
		Observable.from(mImageItems)
				.filter(imageItem -> {
					File file = new File(imageItem.path);
					return file.exists();
				})
				.flatMap(new Func1<ImageItem, Observable<ImageUploadResult>>() {
					@Override
					public Observable<ImageUploadResult> call(ImageItem imageItem) {
						File file = new File(imageItem.path);
						File compressedFile = mCompressor.compressToFile(file);



						// Every compressed file is sent as image/png under the form field "file",
						// whatever its real format.
						RequestBody compressBody = RequestBody.create(MediaType.parse("image/png"), compressedFile);
						MultipartBody.Part body = MultipartBody.Part.createFormData("file", compressedFile.getName(), compressBody);

						return mApiSet.uploadImage(token, profileId, companyId, body);
					}
				})
				.map(imageUploadResult -> {
					CaseImage caseImage = new CaseImage();

					caseImage.setLargePic(imageUploadResult.data.largePic);
					caseImage.setPic(imageUploadResult.data.pic);
					caseImage.setSmallPic(imageUploadResult.data.smallPic);

					healthCase.getImageBases().add(caseImage);

					return healthCase;
				})
				.subscribeOn(Schedulers.io())
				.subscribe(caseAsyncSubject);

		// AsyncSubject passes on only the last value once the upload stream completes, so the case
		// is posted once holding every image. An upload error instead reaches the error handler
		// below, which reports -1.
		caseAsyncSubject.flatMap(new Func1<Case, Observable<BaseResult>>() {
			@Override
			public Observable<BaseResult> call(Case aCase) {


				Gson gson = new Gson();
				String caseJson = gson.toJson(aCase);

				HealthAddRequest request = new HealthAddRequest(caseJson, Contants.TYPE_CASE, companyId, profileId, staffId, time, token);

				return ApiUtils.getKintonInstance().addHealthInfo(request);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(baseResult -> handlerAddResult(baseResult), throwable -> {
					throwable.printStackTrace();

					if (mListener != null) {
						mListener.onFailure(-1);
					}
				});
	}

	/**
	 * Code 1 means the case was saved; every other server code goes to onFailure unchanged.
	 */
	final void handlerAddResult(BaseResult baseResult) {
		switch (baseResult.getCode()) {
			case 1:
				// success
				if (mListener != null) {
					mListener.onSuccess();
				}
				break;
			default:
				if (mListener != null) {
					mListener.onFailure(baseResult.getCode());
				}
				break;
		}
	}

}
