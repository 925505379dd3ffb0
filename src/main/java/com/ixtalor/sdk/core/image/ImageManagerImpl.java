/*
 * Loads remote images into views through one shared OkHttp client. bind starts an asynchronous
 * request, the body is decoded on OkHttp's thread, and the bitmap is posted to the main thread for
 * the view.
 */
package com.ixtalor.sdk.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixtalor.sdk.core.util.LogHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ImageManagerImpl {

    private static final ImageManagerImpl INSTANCE = new ImageManagerImpl();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageManagerImpl with() {
        return INSTANCE;
    }

    /**
     * Loads the image at the URL off the main thread and shows it in the view. A URL that is
     * empty or not http(s) leaves the view as it is.
     */
    public void bind(final ImageView view, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body once decoding ends, whether or not a bitmap
                // came out.
                try (ResponseBody body = response.body()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    // decodeStream returns null for data that is not an image, and in that case
                    // the view keeps what it showed.
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        });
    }
}
