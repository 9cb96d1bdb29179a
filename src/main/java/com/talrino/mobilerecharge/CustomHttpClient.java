package com.talrino.mobilerecharge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

/**
 * The app's HTTP calls: a GET or a form POST to the server, answering the body of the reply as
 * text (the body of an error reply too, as the screens show what the server says). A failed
 * connection throws, and every caller catches it.
 */
public class CustomHttpClient {

    /** Connect and read timeout of every call, in milliseconds. */
    public static final int HTTP_TIMEOUT = 30 * 1000;

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection con = open(url);
        con.setRequestMethod("GET");
        return read(con);
    }

    /** Posts the pairs as application/x-www-form-urlencoded (UTF-8). */
    public static String executeHttpPost(String url, List<NameValuePair> postParameters) throws Exception {
        byte[] body = URLEncodedUtils.format(postParameters, "UTF-8").getBytes("UTF-8");
        HttpURLConnection con = open(url);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        con.setFixedLengthStreamingMode(body.length);
        OutputStream out = con.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return read(con);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(HTTP_TIMEOUT);
        con.setReadTimeout(HTTP_TIMEOUT);
        return con;
    }

    private static String read(HttpURLConnection con) throws IOException {
        try {
            int code = con.getResponseCode();
            InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
