/*
 * Sends blocking HTTP requests through one shared OkHttpClient with a 10 second connect timeout
 * and a 20 second read timeout. getRun sends a GET and postRun sends a form-encoded POST; both
 * block the calling thread until the response arrives and return the Response, which the caller
 * must read and close.
 */
package cn.dranoro.ebike.tool;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetTools {
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every call reuses this client, so they share its connections and timeouts.
     */
    private OkHttpClient client;

    public NetTools() {
        client = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public Response getRun(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        return client.newCall(request).execute();
    }

    public Response postRun(String url, HashMap<String, String> map) throws IOException {
        if (map == null) {
            // A null map still sends a POST, with an empty form body.
            FormBody formBody = new FormBody.Builder().build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            return client.newCall(request).execute();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // Fields follow the HashMap's key order, not the order they were inserted.
            for (String key : map.keySet()) {
                builder.add(key, map.get(key));
            }
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            return client.newCall(request).execute();
        }
    }
}
