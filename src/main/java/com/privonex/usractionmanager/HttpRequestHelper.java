/*
 * Sends a URL-encoded form POST and returns the response body as text. postForm is the entry
 * point: it calls executePost, which turns the map into UTF-8 form fields, sends them with
 * 30-second connect and read timeouts, and returns the body stream only for status 200. postForm
 * then reads that stream line by line into one string, or returns null when no stream came back.
 * IO errors are rethrown to the caller after the streams are closed.
 */
package com.privonex.usractionmanager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestHelper {

    /**
     * 以post表单的方式提交参数
     *
     * @param content post所带的参数，类型为HashMap String
     */
    public static synchronized String postForm(String url, HashMap content)
        throws IOException {
        // The method is static and synchronized, so only one post runs at a time across every
        // thread that calls it.
        StringBuffer response = new StringBuffer();
        String result = null;

        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            UsrActionLogger.logError("httppost", "0000000000");
            inputStream = executePost(url, content);
            UsrActionLogger.logError("httppost", "111111111111");
            // A null stream means the server answered with a status other than 200, so result
            // stays null and the caller receives null.
            if (inputStream == null) {
                UsrActionLogger.logError("@@@@@", " HttpConn respone xml InputStream is null ");
            } else {
                reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String line = "";
                // Every line, the last one included, is followed by a newline, so a one-line body
                // such as 100 comes back as "100\n" and callers must trim before comparing.
                for (; (line = reader.readLine()) != null; response.append(line).append("\n")) {
                }

                result = response.toString();
            }

        } catch (SocketTimeoutException e) {
            // Timeout and protocol errors pass straight through; other IO errors are printed first
            // and then rethrown.
            throw e;
        } catch (ClientProtocolException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and failure alike, so the stream is released even when reading
            // throws.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 执行请示返回Post回应
     *
     * @return inputstream，状态码不是200时为null
     */
    public static InputStream executePost(String url, HashMap content) throws IOException {
        InputStream is = null;
        HttpPost httppost = new HttpPost(url);
        // Each map entry becomes one form field; keys and values must be Strings, or the casts
        // below throw ClassCastException.
        List postData = new ArrayList();
        Set set = content.entrySet();
        Iterator it = set.iterator();
        Map.Entry entry = null;

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            postData.add(new BasicNameValuePair((String) entry.getKey(),
                (String) entry.getValue()));
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
            "UTF-8");

        // Both timeouts are 30 * 1000 = 30000 ms: one for opening the connection, one for waiting
        // on data once connected.
        int timeoutConnection = 30 * 1000;

        int timeoutSocket = 30 * 1000;

        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters,
            timeoutConnection);

        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        httppost.setEntity(entity);

        // A new client is built on every call and carries the timeout settings above.
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpResponse response = httpClient.execute(httppost);
        UsrActionLogger.logError("HttpConn", "getStatusCode() =" + response.getStatusLine().getStatusCode() + " url = " + url);
        // Any status other than 200 returns null without reading the body.
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity httpEntity = response.getEntity();
            is = httpEntity.getContent();
            UsrActionLogger.logError("服务器请求成功", "000000000000000 服务器请求成功  is="+is);
        }
        return is;
    }
}
