/*
 * Asks the featured-product endpoint through ApiAdapter, optionally covering the request with the
 * shared ProgressBar dialog. Each callback stops that dialog first; a body with status 1 goes to
 * the listener, a missing body or a network error shows a server-error snackbar on rootView, and
 * any other status does nothing.
 */
package com.selravex.quickb2b.helper;

import android.content.Context;
import android.view.View;

import com.selravex.quickb2b.R;
import com.selravex.quickb2b.interfaces.FeaturedProductListener;
import com.selravex.quickb2b.object.FeaturedProductModel;
import com.selravex.quickb2b.requestResponce.ApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the featured product from the server and hands its text and image URL to the listener. */
public class FeaturedHelper {
    private final Context context;
    private final FeaturedProductListener listener;
    private final View rootView;
    /**
     * Decides both whether the request starts the dialog and whether the callbacks stop it; when
     * false the shared ProgressBar is left alone.
     */
    private final boolean showProgress;

    public FeaturedHelper(Context context, FeaturedProductListener listener, View rootView, boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.rootView = rootView;
        this.showProgress = showProgress;
    }

    public void getFeaturedProduct() {
        if (showProgress) {
            ProgressBar.startProgressBar(context);
        }
        ApiAdapter.getApiService().featuredProduct().enqueue(new Callback<FeaturedProductModel>() {
            @Override
            public void onResponse(Call<FeaturedProductModel> call, Response<FeaturedProductModel> response) {
                stopProgress();
                FeaturedProductModel featured = response.body();
                // Retrofit gives no body for a non-2xx reply or an empty one, so it is handled as
                // a failure; a 500 reply becomes "HTTP 500".
                if (featured == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                } else if (featured.getStatus() == 1) {
                    listener.getData(featured.getFeatured_text(), featured.getFeatured_image());
                }
            }

            @Override
            public void onFailure(Call<FeaturedProductModel> call, Throwable t) {
                stopProgress();
                t.printStackTrace();
                SnackNotify.showMessage(context.getString(R.string.alert_server_error), rootView);
            }
        });
    }

    private void stopProgress() {
        if (showProgress) {
            ProgressBar.stop();
        }
    }
}
