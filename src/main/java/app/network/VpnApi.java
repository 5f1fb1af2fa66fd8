/*
 * Builds the JSON body of each API call as an ordered map and hands it to send. send runs on
 * BackgroundExecutor and walks ApiClientPool from the given index until a server answers with text
 * that Gson parses into the expected type. Each attempt is a blocking request through
 * HttpURLConnection. The first parsed answer, or the last error text, goes to deliver, which posts
 * it to the callback on the main looper. The pool is filled lazily by init when its first entry is
 * missing.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import apiclient.ApiClientPool;
import app.config.ConfigResponse;
import app.config.GeoInfo;
import app.response.SubmitResult;
import async.BackgroundExecutor;

/**
 * JSON over HTTP to the API server. A "WithFallback" call starts at the given pool entry and tries
 * the next one after any failure. Every answer reaches its callback on the main thread.
 */
public class VpnApi {
    /**
     * One shared Gson serves both bodies and answers. With HTML escaping off, characters such as <
     * and = in values are written as they are.
     */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Geo lookup of the caller's address.
     */
    public static void getGeoInfo(ResponseCallback callback) {
        // Starts at pool entry 0 and sends a GET, since the body is null; a failure still moves on
        // to later entries.
        send(0, "api/geo", null, GeoInfo.class, callback);
    }

    public static void loginWithFallback(int index, String countryCode, String countryName, String isp,
                                         String deviceId, String deviceModel, String versionCode,
                                         String apiLevel, String ip, ResponseCallback callback) {
        // device fills the eight shared fields in a fixed order, and LinkedHashMap keeps that
        // order in the JSON.
        Map<String, String> body = device(countryCode, countryName, isp, deviceId, deviceModel, versionCode, apiLevel, ip);
        send(index, "api/login", body, ConfigResponse.class, callback);
    }

    public static void getServerListWithFallback(int index, String versionCode, ResponseCallback callback) {
        // The one-key body makes this a POST; ReloadServersCallback, for example, sends
        // {"version_code":"113"}.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("version_code", versionCode);
        send(index, "api/servers", body, ConfigResponse.class, callback);
    }

    public static void submitReviewWithFallback(int index, String appId, String appVersion, String installer,
                                                String deviceId, String email, String problem, String appName,
                                                String serverId, String proto, ResponseCallback callback) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("app_id", appId);
        body.put("app_version", appVersion);
        body.put("installer", installer);
        body.put("device_id", deviceId);
        body.put("email", email);
        body.put("problem", problem);
        body.put("app_name", appName);
        body.put("server_id", serverId);
        body.put("proto", proto);
        send(index, "api/review", body, SubmitResult.class, callback);
    }

    /**
     * Launch report.
     */
    public static void submitIspWithFallback(int index, String countryCode, String countryName, String isp,
                                             String deviceId, String deviceModel, String versionCode,
                                             String apiLevel, String ip, String serverIp, String proto,
                                             ResponseCallback callback) {
        Map<String, String> body = device(countryCode, countryName, isp, deviceId, deviceModel, versionCode, apiLevel, ip);
        // Both report calls add server_ip and proto after the device fields; the launch and
        // failure reports differ only in their path.
        body.put("server_ip", serverIp);
        body.put("proto", proto);
        send(index, "api/report/launch", body, SubmitResult.class, callback);
    }

    /**
     * Connection failure report.
     */
    public static void submitServerIpWithFallback(int index, String countryCode, String countryName, String isp,
                                                  String deviceId, String deviceModel, String versionCode,
                                                  String apiLevel, String ip, String serverIp, String proto,
                                                  ResponseCallback callback) {
        Map<String, String> body = device(countryCode, countryName, isp, deviceId, deviceModel, versionCode, apiLevel, ip);
        body.put("server_ip", serverIp);
        body.put("proto", proto);
        send(index, "api/report/failure", body, SubmitResult.class, callback);
    }

    private static Map<String, String> device(String countryCode, String countryName, String isp, String deviceId,
                                              String deviceModel, String versionCode, String apiLevel, String ip) {
        // By default Gson drops map entries whose value is null, so a null argument leaves its key
        // out of the body.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("country_code", countryCode);
        body.put("country_name", countryName);
        body.put("isp", isp);
        body.put("device_id", deviceId);
        body.put("device_model", deviceModel);
        body.put("version_code", versionCode);
        body.put("api_level", apiLevel);
        body.put("ip", ip);
        return body;
    }

    /**
     * Runs the request in the background, from pool entry index on, and posts the parsed answer
     * or the last error to the main thread.
     */
    private static void send(final int index, final String path, final Object body, final Class<?> type,
                             final ResponseCallback callback) {
        // This check runs on the calling thread before the task is queued. init is called only
        // when entry 0 is missing, so a pool that is already filled is not rebuilt.
        if (ApiClientPool.get(0) == null) {
            ApiClientPool.init();
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays "no server" when the pool has no entry at or after the start index, for
                // example index 5 with three URLs.
                String error = "no server";
                // A negative index starts at 0. get returns null past the end, and that null ends
                // the loop.
                for (int i = Math.max(index, 0); ApiClientPool.get(i) != null; i++) {
                    try {
                        // init gives every base URL a trailing "/", so appending a path such as
                        // "api/servers" yields exactly one slash between them.
                        String text = request(ApiClientPool.get(i) + path, body == null ? null : GSON.toJson(body), true);
                        // Gson returns null for empty text. The check below turns that into an
                        // exception so the next entry is tried, while malformed JSON throws on its
                        // own.
                        final Object result = GSON.fromJson(text, type);
                        if (result == null) {
                            throw new IllegalStateException("empty answer from " + path);
                        }
                        deliver(callback, result, null);
                        // The return stops the loop at the first good answer, so later entries are
                        // never asked and the error delivery below is skipped.
                        return;
                    } catch (Exception e) {
                        // Only the latest failure is kept for the callback; earlier ones reach
                        // just the log.
                        error = e.toString();
                        Log.e("###", "api " + path + " failed at entry " + i + ": " + error);
                    }
                }
                // Reached only when every entry from the start index on failed, or when there was
                // none.
                deliver(callback, null, error);
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final Object result, final String error) {
        // With a null callback the request still runs, and its answer is dropped.
        if (callback == null) {
            return;
        }
        // The answer is posted to the main looper, so onSuccess and onError run on the UI thread
        // even though send works in the background.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null error marks success, and result is never null then, because send throws
                // on a null parse.
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * One HTTP exchange: GET without a body, POST with a JSON body. Returns the answer text and
     * throws on a network error or a status other than 2xx.
     */
    public static String request(String url, String json, boolean useCaches) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A server that never answers costs up to 10 seconds to connect plus up to 10 seconds
            // per stalled read before send tries the next entry.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(useCaches);
            connection.setRequestProperty("Accept", "application/json");
            // A null json keeps the default GET method and sends no body.
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                // The body is written before getResponseCode, which finishes sending the request
                // and waits for the status.
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200..299, such as a 404 or 503, throws so that send moves on to
            // the next pool entry.
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The whole body is collected before
            // decoding, so a UTF-8 character split across two buffers is still decoded whole.
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // disconnect runs after both success and failure, once the body is read or the
            // exception is thrown.
            connection.disconnect();
        }
    }
}
