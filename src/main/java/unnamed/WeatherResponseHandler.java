/*
 * Adapts an OkHttp Callback to a StringResultListener, turning each outcome into a body string or
 * a ServerException. The codes are 1004 for a network failure, 1000 for a missing or empty body
 * and 1003 when reading the body throws. Any status other than 200 or 304 is reported with its
 * HTTP code and message.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 接口返回值处理
 *
 */
public final class WeatherResponseHandler implements Callback {

    private ResultListeners.StringResultListener callback;

    public WeatherResponseHandler(ResultListeners.StringResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // With no callback the failure is dropped; otherwise the message holds the exception text
        // and its full stack trace.
        if (callback == null) return;
        callback.onError(new ServerException(1004, stackTraceToString(e)));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The response is closed here because nothing will read its body.
        if (callback == null) {
            response.close();
            return;
        }
        // Adds the call to the pending list; addPending skips it if it is already there.
        RequestUrlBuilder.addPending(call);
        if ((response == null) || (response.body() == null)) {
            callback.onError(new ServerException(1000, "未知错误"));
        } else {
            if ((response.code() == 200) || (response.code() == 304)) {
                try {
                    // string() reads the whole body; an exception here, including one from a
                    // cancelled call, goes to the catch below.
                    String str = response.body().string();
                    if (TextUtils.isEmpty(str)) {
                        callback.onError(new ServerException(1000, "未知错误"));
                    } else {
                        callback.onSuccess(str);
                    }
                } catch (Exception e) {
                    // 请求被取消时不回调错误
                    if (!e.toString().contains("Canceled")) {
                        callback.onError(new ServerException(1003, stackTraceToString(e)));
                    }
                }
            } else {
                // The body is closed unread, then the status code and message are reported.
                response.close();
                callback.onError(new ServerException(response.code(), response.message()));
            }
        }
    }

    private static String stackTraceToString(Exception exception) {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        builder.append(exception.toString());
        if ((stackTrace != null) && (stackTrace.length > 0)) {
            for (int i = 0; i < stackTrace.length; i++) {
                builder.append("\n").append(stackTrace[i].toString());
            }
        }
        return builder.toString();
    }
}
