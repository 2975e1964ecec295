/*
 * Stand-in for Google Play services' Cast host, which hands the app an IFetchBitmapTask binder.
 * It fetches for real: file, content and http(s) URIs, at most maxBytes, decoded to the size hints,
 * with retries and timeouts, reporting progress to the publisher binder it is given.
 */
package com.google.android.gms.cast.framework.media.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.q0_2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cast.bitmap.FetchBitmapStub;

public class FetchBitmapService extends FetchBitmapStub {
    private static final String DESCRIPTOR = "com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask";
    private static final String PROGRESS_DESCRIPTOR = "com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher";
    private final Context context;
    private final IBinder progressPublisher;
    private final int width, height, retries, retryDelayMillis, timeoutMillis;
    private final boolean allowUpscaling;
    private final long maxBytes;

    public FetchBitmapService(Context context, IBinder progressPublisher, int width, int height, boolean allowUpscaling,
                              long maxBytes, int retries, int retryDelayMillis, int timeoutMillis) {
        attachInterface(this, DESCRIPTOR);
        this.context = context;
        this.progressPublisher = progressPublisher;
        this.width = width;
        this.height = height;
        this.allowUpscaling = allowUpscaling;
        this.maxBytes = maxBytes;
        this.retries = retries;
        this.retryDelayMillis = retryDelayMillis;
        this.timeoutMillis = timeoutMillis;
    }

    /** The host's entry point: a fetch task binder for these limits. */
    public static IBinder newTask(Context context, IBinder progressPublisher, int width, int height, boolean allowUpscaling,
                                  long maxBytes, int retries, int retryDelayMillis, int timeoutMillis) {
        return new FetchBitmapService(context, progressPublisher, width, height, allowUpscaling, maxBytes, retries,
                retryDelayMillis, timeoutMillis);
    }

    @Override
    protected boolean m(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        Uri uri = (Uri) q0_2.a(data, Uri.CREATOR);
        q0_2.b(data);
        Bitmap bitmap = fetchBitmap(uri);
        reply.writeNoException();
        q0_2.c(reply, bitmap);
        return true;
    }

    @Override
    public Bitmap fetchBitmap(Uri uri) throws RemoteException {
        for (int attempt = 1; ; attempt++) {
            try {
                byte[] bytes = read(uri);
                return bytes == null ? null : decode(bytes);
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                if (attempt >= retries) {
                    return null;
                }
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException interrupted) {
                    return null;
                }
            }
        }
    }

    /** The URI's bytes, or null past maxBytes. */
    private byte[] read(Uri uri) throws IOException, RemoteException {
        long total;
        InputStream in;
        String scheme = String.valueOf(uri.getScheme());
        if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException(uri.toString());
            }
            total = connection.getContentLengthLong();
            in = connection.getInputStream();
        } else if (scheme.equals("file")) {
            FileInputStream file = new FileInputStream(uri.getPath());
            total = file.getChannel().size();
            in = file;
        } else {
            total = -1;
            in = context.getContentResolver().openInputStream(uri);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (out.size() > maxBytes) {
                    return null;
                }
                reportProgress(out.size(), total);
            }
            return out.toByteArray();
        }
    }

    private void reportProgress(long bytesRead, long total) throws RemoteException {
        if (progressPublisher == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PROGRESS_DESCRIPTOR);
            data.writeLong(bytesRead);
            data.writeLong(total);
            progressPublisher.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Decodes, then fits the bitmap inside the size hints when they are set. */
    private Bitmap decode(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1 && !allowUpscaling) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
