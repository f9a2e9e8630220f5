/* Stand-in for RxHttp (not served): real GET requests with OkHttp, the JSON answer read into the class with Gson. */
package m.f.i;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class r {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final HttpUrl.Builder url;

    r(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    /** Adds a query parameter. */
    public r q(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    /** Sends the request on an IO thread and reads the answer as the class. */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
