/*
 * Helpers shared by the report tests. They sign in through the app's own login presenter, store
 * the chosen patient, launch diagnosis tasks, upload pictures and talk to the test server over
 * HTTP. signIn must run before launch or picture, because both read the token, company id and
 * patient profile id from the preferences. Every HTTP exchange goes through post, which turns any
 * I/O failure into an AssertionError so the test fails at that call.
 */
package com.telvovan.cba.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvovan.cba.JobTestBase;
import com.telvovan.cba.data.bean.PatientsInfo;
import com.telvovan.cba.presenter.patients.PatientsPresenter_;
import com.telvovan.cba.presenter.user.ILoginListener;
import com.telvovan.cba.presenter.user.LoginPresenter_;
import com.telvovan.cba.data.remote.ApiUtils;
import com.telvovan.imagepicker.bean.ImageItem;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;

/** Signs in and chooses a patient as the login and patient screens do; launches tasks as the confirm screens send them. */
abstract class ReportTestBase extends JobTestBase {

    /** Logs in through the app's presenter (prefs and synced reference data) and stores the chosen patient. */
    protected void signIn(int profileId) {
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        // Locals captured by both must be effectively final.
        boolean[] done = new boolean[1];
        LoginPresenter_ login = LoginPresenter_.getInstance_(RuntimeEnvironment.getApplication());
        login.setLoginResultListener(new ILoginListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode) {
                // A refused login throws an AssertionError carrying the error code instead of
                // setting the flag.
                throw new AssertionError("login failed " + errorCode);
            }
        });
        login.login(ACCOUNT, PASSWORD, "imei");
        // Blocks until onSuccess has run, so the prefs and synced data are in place before the
        // patient is saved.
        waitUntil(() -> done[0]);
        JsonObject p = server.patient(profileId);
        // Age counts whole years from the server's birthday to today. Born on today's date 60
        // years ago gives 60; born one day later gives 59.
        int age = Period.between(LocalDate.parse(p.get("birthday").getAsString()), LocalDate.now()).getYears();
        // launch later reads patient_profile_id from the prefs, so it relies on this choice being
        // stored.
        PatientsPresenter_.getInstance_(RuntimeEnvironment.getApplication()).saveChooseItem(new PatientsInfo(
                p.get("birthday").getAsString(), 1, p.get("iid").getAsString(), p.get("name").getAsString(),
                profileId, p.get("sex").getAsInt(), age));
    }

    /** Posts a launch request the way the confirm screens send it (api e.g. "launchBloodPressureDiagnoseRequest"). */
    protected void launch(String api, String formKey, String formJson, String complaint) {
        JsonObject body = new JsonObject();
        // Company id and token come from the prefs filled by signIn. Without a sign-in they fall
        // back to 0 and an empty token.
        body.addProperty("applyCompId", prefs().getInt("master_company_id", 0));
        body.addProperty("token", prefs().getString("master_token", ""));
        body.addProperty("complaint", complaint);
        body.addProperty("userId", prefs().getInt("patient_profile_id", 0));
        body.addProperty("handleCompId", 2);
        // The form is parsed rather than added as a string, so it is sent as a nested JSON object
        // under formKey.
        body.add(formKey, JsonParser.parseString(formJson));
        JsonObject out = JsonParser.parseString(new String(post("/api/" + api, body.toString()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // The server signals success with code 1. Any other code fails the test and shows the
        // whole reply.
        if (out.get("code").getAsInt() != 1) {
            throw new AssertionError("launch failed " + out);
        }
    }

    /** Uploads a picture as the picture screens do; returns it as a launch form carries it. */
    protected String picture(int examineId) {
        // Uploads with the app's API client using the token, profile id and company id from the
        // prefs, then blocks with toBlocking().first() until the reply arrives.
        ImageItem item = ApiUtils.getKintonInstance().uploadImage(prefs().getString("master_token", ""),
                prefs().getInt("patient_profile_id", 0), prefs().getInt("master_company_id", 0),
                MultipartBody.Part.createFormData("file", "exam.png",
                        RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})))
                .toBlocking().first().getData();
        // The examine id and upload flag are set on the returned item, so the serialized JSON
        // matches a picture already uploaded within a launch form.
        item.setExamineId(examineId);
        item.upload = true;
        return new Gson().toJson(item);
    }

    /** A launch form's image groups holding one uploaded picture. */
    protected String imageGroups(int examineId, String examineName) {
        // Builds the JSON by concatenation. For example, examineId 3 gives
        // [{"id":3,"name":"<examineName>","imageDataList":[<picture JSON>]}].
        return "[{\"id\":" + examineId + ",\"name\":\"" + examineName + "\",\"imageDataList\":[" + picture(examineId) + "]}]";
    }

    /**
     * Sends a GET when json is null and a UTF-8 JSON POST otherwise, returning the whole response
     * body. NO_PROXY sends the request straight to server.url().
     */
    protected byte[] post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection(java.net.Proxy.NO_PROXY);
            c.setRequestMethod(json == null ? "GET" : "POST");
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws on an error status when the body is read, and that becomes
            // the AssertionError below, so callers get successful bodies only.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toByteArray();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view now bound at the adapter position, or null while it is off screen. */
    protected static View row(RecyclerView list, int position) {
        // The view holder is null until layout has bound that position, which is why callers poll
        // this through waitUntil.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
