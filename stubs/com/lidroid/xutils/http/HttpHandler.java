// Stand-in for xUtils 2 (not served): one request or download running on HttpUtils' pool. Its
// callbacks run on the main thread; cancel() aborts it and ends in onCancelled.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return FAILURE;
        }
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // transient: Gson, which reads the entities holding a handler, skips these
    private final transient HttpClient client;
    private final transient HttpRequestBase request;
    private final transient File target;
    private final boolean autoResume;
    private final transient RequestCallBack<T> callback;
    private volatile State state = State.WAITING;
    private long lastProgress;

    public HttpHandler(HttpClient client, HttpRequestBase request, File target, boolean autoResume, RequestCallBack<T> callback) {
        this.client = client;
        this.request = request;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public void cancel() {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.CANCELLED;
        request.abort();
        callback.onCancelled();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (!post(State.STARTED, null, null)) {
            return;
        }
        try {
            long existing = 0;
            if (target != null && autoResume && target.exists()) {
                existing = target.length();
                request.setHeader("Range", "bytes=" + existing + "-");
            }
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // A 416 to a resumed download counts here as success with the file already on disk,
            // where xUtils throws an HttpException saying the file may be downloaded completely.
            if (status == 416 && existing > 0) {
                // the part on disk is already the whole file
                EntityUtils.consumeQuietly(entity);
                post(State.SUCCESS, new ResponseInfo<T>((T) target), null);
                return;
            }
            // Every status from 300 up fails here, while xUtils sends 301 and 302 on through its
            // redirect handler.
            if (status >= 300) {
                EntityUtils.consumeQuietly(entity);
                // The status survives only in the message, since this stub exception has no code
                // field, unlike the xUtils HttpException with its getExceptionCode.
                throw new HttpException("HTTP " + status, null);
            }
            T result;
            if (target == null) {
                result = (T) EntityUtils.toString(entity, "UTF-8");
            } else {
                boolean append = status == 206;
                long current = append ? existing : 0;
                long total = current + entity.getContentLength();
                target.getAbsoluteFile().getParentFile().mkdirs();
                InputStream in = entity.getContent();
                OutputStream out = new FileOutputStream(target, append);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1 && !isCancelled()) {
                        out.write(buffer, 0, read);
                        current += read;
                        progress(total, current, false);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                progress(total, current, true);
                result = (T) target;
            }
            post(State.SUCCESS, new ResponseInfo<T>(result), null);
        } catch (Exception e) {
            post(State.FAILURE, null, e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e));
        }
    }

    /** Reports progress at most every 200 ms, and always at the end when anything arrived. */
    private void progress(final long total, final long current, boolean last) {
        long now = System.currentTimeMillis();
        // The 200 ms step is fixed in this stub, whereas xUtils takes the interval from the
        // callback's rate.
        if (total > 0 && current > 0 && (last || now - lastProgress >= 200)) {
            lastProgress = now;
            post(State.LOADING, null, null, total, current);
        }
    }

    private boolean post(State next, ResponseInfo<T> info, HttpException error) {
        return post(next, info, error, 0, 0);
    }

    /** Runs the callback for the next state on the main thread, unless cancelled first. */
    private boolean post(final State next, final ResponseInfo<T> info, final HttpException error,
                         final long total, final long current) {
        if (isCancelled()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    return;
                }
                state = next;
                switch (next) {
                    case STARTED:
                        callback.onStart();
                        break;
                    case LOADING:
                        callback.onLoading(total, current, false);
                        break;
                    case SUCCESS:
                        callback.onSuccess(info);
                        break;
                    default:
                        callback.onFailure(error, error.getMessage());
                        break;
                }
            }
        });
        return true;
    }
}
