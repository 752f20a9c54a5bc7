// Stand-in for the network channel's HTTP client: a blocking GET over HttpURLConnection.
package anetwork.channel.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import anetwork.channel.Request;
import anetwork.channel.Response;

public class HttpNetwork {
    public HttpNetwork(Context context) {
    }

    public Response syncSend(Request request, Object context) {
        int status = -1;
        byte[] body = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getUri().toURL().openConnection();
            connection.setInstanceFollowRedirects(request.getFollowRedirects());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                body = out.toByteArray();
            }
        } catch (IOException e) {
            body = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final int statusCode = status;
        final byte[] bytes = body;
        return new Response() {
            @Override
            public int getStatusCode() {
                return statusCode;
            }

            @Override
            public byte[] getBytedata() {
                return bytes;
            }
        };
    }
}
