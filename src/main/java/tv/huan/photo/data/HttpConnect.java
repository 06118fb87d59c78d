/*
 * Wraps one Apache HttpClient that sends POST requests with a multipart body, a UTF-8 string body,
 * or a multipart body plus one extra header. Each post method builds its own HttpPost and runs it
 * on the shared client. It stores the decoded reply body in response and returns true on success
 * or false on an IOException. Callers then read the body through getResponse, so they must read it
 * before the next post on the same instance. A failed post leaves the previous body in place.
 */
package tv.huan.photo.data;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpConnect {

    /**
     * Body of the most recent successful post; null until one succeeds, and not cleared when a
     * later post fails.
     */
    private String response;
    public HttpClient client;
    private String logTag = "HuanHttpConnect";

    public HttpConnect() {
        // client has no initializer, so it is always null here and every HttpConnect builds its
        // own client.
        if (client == null) {
            client = createHttpClient();
            //设置连接和读取超时
            client.getParams().setParameter("http.connection.timeout", 10000);
            client.getParams().setParameter("http.socket.timeout", 10000);
        }
    }

    //创建HttpClient客户端
    public static HttpClient createHttpClient() {
        // Registers plain sockets for http on port 80 and the platform's default SSL factory for
        // https on 443, behind a thread-safe connection manager so one client can serve several
        // threads; any exception while building this falls back to a DefaultHttpClient with stock
        // settings.
        HttpClient mHttpClient;
        try {
            //使用系统默认的证书及主机名校验
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            // HTTP/1.1, with UTF-8 as the content charset used when an entity names none.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", factory, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            mHttpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            mHttpClient = new DefaultHttpClient();
        }
        return mHttpClient;
    }

    //返回response
    public String getResponse() {
        return response;
    }

    //发送请求
    public boolean postEntity(String url, MultipartEntity requestAE) {
        HttpPost request = new HttpPost(url);
        try {
            request.setEntity(requestAE);
            Log.e(logTag, "SendHttpRequest(),request  = " + request.getRequestLine());
            HttpResponse httpResponse = client.execute(request);
            // Reads the whole body into memory, decoding it with the charset the server declares,
            // or with UTF-8 when it declares none.
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            Log.e(logTag, "SendHttpRequest(),response  = " + response);
        } catch (IOException e) {
            // Only IOException is caught, which also covers timeouts and protocol errors; response
            // keeps its old value.
            Log.e(logTag, e.getMessage());
            return false;
        } finally {
            // Runs on both the success and the failure path so the request does not keep holding
            // its connection; by then the body has already been copied into response.
            request.abort();
        }
        return true;
    }

    //发送请求
    public boolean postText(String url, String requestString) {
        Log.e(logTag, "SendHttpRequest(),requestUrl  = " + url);
        Log.e(logTag, "SendHttpRequest(),requestString  = " + requestString);
        HttpPost request = new HttpPost(url);
        try {
            // With an explicit charset, StringEntity encodes the text as UTF-8 bytes and labels it
            // text/plain with that charset.
            StringEntity entity = new StringEntity(requestString, "UTF-8");
            request.setEntity(entity);
            HttpResponse httpResponse = client.execute(request);
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            Log.e(logTag, "SendHttpRequest(),response  = " + response);
        } catch (IOException e) {
            // toString includes the exception class as well as its message.
            Log.e(logTag, e.toString());
            return false;
        } finally {
            request.abort();
        }
        return true;
    }

    //发送请求
    public boolean postEntityWithHeader(Header header, String url, MultipartEntity requestAE) {
        HttpPost request = new HttpPost(url);
        try {
            // Adds the caller's header alongside those the client sets itself; apart from this
            // line the method behaves like postEntity.
            request.addHeader(header);
            request.setEntity(requestAE);
            Log.e(logTag, "SendHttpRequest(),request  = " + request.getRequestLine());
            HttpResponse httpResponse = client.execute(request);
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            Log.e(logTag, "SendHttpRequest(),response  = " + response);
        } catch (IOException e) {
            Log.e(logTag, e.getMessage());
            return false;
        } finally {
            request.abort();
        }
        return true;
    }
}
