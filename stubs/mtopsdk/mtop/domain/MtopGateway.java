// Part of the mtop SDK stand-in (not a type of the SDK): the HTTP client of the gateway. The gateway's
// base URL is the system property mtop.gateway (for example http://127.0.0.1:8080); a call POSTs to
// <gateway>/<path> and parses the JSON answer into an MtopResponse. Failures come back as failed answers.
package mtopsdk.mtop.domain;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class MtopGateway {
    public static final String GATEWAY_PROPERTY = "mtop.gateway";
    private static final int TIMEOUT_MS = 15000;
    private static volatile boolean logEnabled;

    private MtopGateway() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static MtopResponse post(String path, String contentType, byte[] body) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway == null || gateway.length() == 0) {
            // With the property unset, every call fails at once with a network-error answer and
            // nothing is sent, where the real SDK would contact its own gateway.
            return new MtopResponse(MtopResponse.NETWORK_ERROR, "mtop.gateway is not set");
        }
        if (gateway.endsWith("/")) {
            gateway = gateway.substring(0, gateway.length() - 1);
        }
        String url = gateway + "/" + path;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            MtopResponse response = parse(status, in == null ? new byte[0] : readAll(in));
            if (logEnabled) {
                Log.d("mtopsdk", "POST " + url + " -> " + status + " " + response.retCode);
            }
            return response;
        } catch (IOException e) {
            if (logEnabled) {
                Log.d("mtopsdk", "POST " + url + " failed", e);
            }
            return new MtopResponse(MtopResponse.NETWORK_ERROR, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static MtopResponse parse(int status, byte[] body) {
        MtopResponse response;
        if (status != HttpURLConnection.HTTP_OK) {
            response = new MtopResponse(MtopResponse.NETWORK_ERROR, "HTTP " + status);
        } else {
            try {
                JSONObject answer = new JSONObject(new String(body, "UTF-8"));
                JSONArray ret = answer.getJSONArray("ret");
                String first = ret.getString(0);
                int split = first.indexOf("::");
                response = new MtopResponse(split < 0 ? first : first.substring(0, split),
                        split < 0 ? "" : first.substring(split + 2));
                response.dataJsonObject = answer.optJSONObject("data");
            } catch (Exception e) {
                response = new MtopResponse(MtopResponse.PARSE_ERROR, String.valueOf(e));
            }
        }
        response.responseCode = status;
        response.bytedata = body;
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
