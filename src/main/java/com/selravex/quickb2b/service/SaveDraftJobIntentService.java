package com.selravex.quickb2b.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selravex.quickb2b.requestResponce.ApiAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Posts the draft order in its "PARAM" extra to the server's draft endpoint. */
public class SaveDraftJobIntentService extends JobIntentService {
    /**
     * Runs on the service's worker thread, which is why the blocking execute is used.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The PARAM extra must be present. Its text goes out as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), intent.getStringExtra("PARAM"));
        try {
            // The answer is not read. Only an I/O failure is logged.
            ApiAdapter.getApiService().saveDraft("application/json", "no-cache", body).execute();
        } catch (IOException e) {
            // the draft goes again the next time the user leaves the order review
            e.printStackTrace();
        }
    }
}
