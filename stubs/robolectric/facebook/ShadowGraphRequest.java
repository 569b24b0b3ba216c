// A plain stand-in for the road to Facebook's Graph server, which can't be had here: under
// Robolectric (@Config(shadows = ShadowGraphRequest.class)) a Graph request run with
// executeAsync goes to the address in the setting facebook.graph.url instead, where the stub shop
// server answers it (stubs/java/shopserver/FacebookCalls), and its callback gets the answer on
// the main thread. (The SDK's own transport streams even a GET's body, which only Android's
// HttpURLConnection takes.)
package facebook;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    @RealObject
    private GraphRequest request;

    /** https://graph.DOMAIN/VERSION/PATH?QUERY is asked as {facebook.graph.url}PATH?QUERY. */
    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        String url = request.getUrlForSingleRequest()
                .replaceFirst("^https://graph\\.[^/]+/(v[0-9.]+/)?", System.getProperty("facebook.graph.url"));
        new Thread(() -> {
            GraphResponse response;
            try (InputStream in = new URL(url).openStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JSONObject answer = new JSONObject(body);
                response = answer.has("error")
                        ? new GraphResponse(request, null, new FacebookRequestError(null, new FacebookException(answer.getJSONObject("error").optString("message"))))
                        : new GraphResponse(request, null, body, answer);
            } catch (Exception e) {
                response = new GraphResponse(request, null, new FacebookRequestError(null, e));
            }
            GraphResponse answered = response;
            // The callback is called without a null check, unlike the SDK, which skips the
            // callback step for a request that has none.
            new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(answered));
        }).start();
        // Gives null, unlike the SDK's executeAsync, which returns the GraphRequestAsyncTask it
        // started, so a caller that keeps or cancels that task has none here.
        return null;
    }
}
