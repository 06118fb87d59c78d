/*
 * Uploads a bitmap as a PNG to three photo services, each through a share, authorize and
 * fetch-code chain of methods. A share method reads the cached access token from that service's
 * SharedPreferences file ("sina", "renren" or "qq"). When the token is empty it calls the
 * authorize method, which gets an authorization code from PhotoApi through the fetch-code method,
 * exchanges the code for tokens and commits them. Whenever a code, token exchange or upload
 * reports an authorization problem, loadQrBitmap stores a QR image of the service's OAuth URL in
 * qrBitmap and the chain returns false, so the caller can show the image and try again. Network
 * and service failures surface as unchecked exceptions through sneakyThrow.
 */
package tv.huan.photo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.HttpConnect;
import tv.huan.photo.data.PhotoApi;

public class ShareManager {

	/**
	 * Replaced by loadQrBitmap each time a chain returns false for want of authorization; nothing
	 * in this class clears it.
	 */
	public Bitmap qrBitmap;
	/**
	 * Source of the authorization codes and OAuth URLs used by every chain.
	 */
	private PhotoApi api;
	
	public ShareManager() {
		api = PhotoApp.getInstance().getUserService();		
	}
	
	public String getSuccessMessage() {
		return "分享成功";
	}
	
	/**
	 * Returns true once the upload succeeds and false when qrBitmap has been loaded instead; any
	 * other failure is thrown.
	 */
	public Boolean shareToSina(Context context, Bitmap bitmap) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("sina", Context.MODE_PRIVATE);
		
		String accessToken = preferences.getString("access_token", "");
		if (accessToken.equals("")) {
			// A false result means fetchSinaCode or the token exchange has already loaded
			// qrBitmap.
			if (!authorizeSina(context)) return false;
			
			// Reads the preferences again so the token that authorizeSina just committed is picked
			// up.
			preferences = context.getSharedPreferences("sina", Context.MODE_PRIVATE);
			accessToken = preferences.getString("access_token", "");
		}
		
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		reqEntity.addPart("access_token", new StringBody(accessToken, Charset.forName("UTF-8")));
		reqEntity.addPart("status", new StringBody("分享自示例应用", Charset.forName("UTF-8")));
		// The image travels as PNG bytes in a part named "pic" with the file name "photo".
		reqEntity.addPart("pic", new ByteArrayBody(BitmapConverter.getInstance().toPngBytes(bitmap), "photo"));
			
			HttpConnect connect = new HttpConnect();
			boolean completed = connect.postEntity("https://upload.api.weibo.com/2/statuses/upload.json", reqEntity);
			// postEntity returning false is treated as a network failure and thrown with a fixed
			// message.
			if (!completed)
				throw new Exception("网络异常");
			
			String result = connect.getResponse();
			
			try {
				JSONObject  obj = new JSONObject(result);
				
				Boolean hasError = obj.has("error_code");
				
				// An error code starting with "213" clears the cached "sina" values and loads
				// qrBitmap; any other code is thrown with the response's msg text.
				if (hasError) {
					String errorCode = obj.getString("error_code");
					if (!errorCode.startsWith("213")) {
						throw new Exception(obj.getString("msg"));
					}
					// With the token removed, the next shareToSina call runs authorizeSina again.
					preferences.edit().clear().commit();
					boolean loadResult = loadQrBitmap(context, "sina");
					if (!loadResult) {
						throw new Exception("网络异常");
					}
					return false;
				} else {
					return true;
				}
			} catch (JSONException e) {
				throw new Exception(e.getMessage());
			}			
		} catch (Throwable t) {
			// Lets the checked exceptions thrown above leave this method without a throws clause.
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}
	
	/**
	 * Returns true after committing a new token, and false when no code was available or the
	 * exchange returned an error, with qrBitmap loaded in both cases.
	 */
	public Boolean authorizeSina(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("sina", Context.MODE_APPEND);
		try {
			String code = fetchSinaCode(context);
			// "0" is the value fetchSinaCode returns after loading qrBitmap in place of a real
			// code.
			if (code.equals("0")) {
				return false;
			}
			String url = "https://api.weibo.com/oauth2/access_token?grant_type=authorization_code&client_id=YOUR_SINA_CLIENT_ID&client_secret=YOUR_SINA_CLIENT_SECRET&redirect_uri=http://api.oauth.example/oauthclient/index.php&code=" + code;

			HttpConnect connect = new HttpConnect();
			boolean completed = connect.postText(url, "");
			if (!completed)
				throw new Exception("网络异常");
			String result = connect.getResponse();
			
			JSONObject  obj = new JSONObject(result);
			Boolean hasError = obj.has("error");
			// An error object loads qrBitmap and then falls through to the final return false.
			if (hasError) {
				boolean loadResult = loadQrBitmap(context, "sina");
				if (!loadResult) {
					throw new Exception("网络异常");
				}
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				// If any of these fields is missing, getString throws before commit, so no partial
				// token is saved.
				editor.putString("access_token", obj.getString("access_token"));
				editor.putString("remind_in", obj.getString("remind_in"));
				editor.putString("expires_in", obj.getString("expires_in"));
				editor.putString("uid", obj.getString("uid"));
				editor.commit();
				return true;
			}
		} catch (Exception e) {
			// Rewraps the error with only its message, which drops the original type and stack
			// trace.
			throw new Exception(e.getMessage());
		}
		return false;
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}
	

	/**
	 * PhotoApi answers with an error object and a result object; error code "0" means result.code
	 * holds the authorization code.
	 */
	public String fetchSinaCode(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("sina", Context.MODE_PRIVATE);
		JSONObject obj = api.getOauthKey("sina");
		if (obj == null) {
			throw new Exception("网络异常");
		}

		JSONObject errorObj;
		errorObj = obj.getJSONObject("error");
		String errorCode = errorObj.getString("code");
		if (errorCode.equals("0")) {
			JSONObject objResult = obj.getJSONObject("result");
			String code = objResult.getString("code");
			SharedPreferences.Editor editor = preferences.edit();
			// The code is kept in the "sina" preferences, but only the returned value is used by
			// authorizeSina.
			editor.putString("code", code);
			editor.commit();
			return code;
		} else {
			boolean result = loadQrBitmap(context, "sina");
			if (!result) {
				throw new Exception("网络异常");
			}
			// Returns the "0" sentinel once qrBitmap is ready; a failure to load the QR image is
			// thrown instead.
			return "0";
		}
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}

	
	/**
	 * Same contract as shareToSina, except that this request is authenticated by a signed
	 * Authorization header rather than a token part.
	 */
	public Boolean shareToRenren(Context context, Bitmap bitmap) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("renren", Context.MODE_PRIVATE);
		
		String accessToken = preferences.getString("access_token", "");
		if (accessToken.equals("")) {
			if (!authorizeRenren(context)) return false;
			
			preferences = context.getSharedPreferences("renren", Context.MODE_PRIVATE);
			accessToken = preferences.getString("access_token", "");
		}
		
		// authorizeRenren stores mac_key together with the access token, and it becomes the HMAC
		// key for the signature.
		String macKey = preferences.getString("mac_key", "");
		
		// Timestamp in whole seconds, so for example 12345678 ms becomes "12345".
		final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		final String nonce = RequestUtil.randomString(8);
		
		// The signature covers empty content with a fixed method, path, host and port, and these
		// must match the URL posted below; the file bytes are not part of the MAC.
		String baseString = RequestUtil.buildBaseString(timestamp, nonce, "", "POST", "/v2/photo/upload", "api.renren.com", 443);


		String hmacString = hmacSha1(macKey, baseString);

		// Sends the token as id, together with the same timestamp and nonce that went into the
		// base string, so the server can rebuild and check the MAC.
		String authorizationValue = String.format(
				"MAC id=\"%s\",ts=\"%s\",nonce=\"%s\",mac=\"%s\"", accessToken,
				timestamp, nonce, hmacString);
	
		BasicHeader header = new BasicHeader("Authorization", "" + authorizationValue);
		
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		reqEntity.addPart("file", new ByteArrayBody(BitmapConverter.getInstance().toPngBytes(bitmap),
				"photo.png"));

		HttpConnect connect = new HttpConnect();
		boolean completed = connect.postEntityWithHeader(header, "https://api.renren.com/v2/photo/upload", reqEntity);
		if (!completed)
			throw new Exception("网络异常");
		
		String result = connect.getResponse();
		
		try {
			JSONObject obj = new JSONObject(result);
			
			Boolean hasError = obj.has("error");
			// Any error object is thrown with its message, and this service gets no clearing of
			// cached values or QR fallback.
			if (hasError) {
				JSONObject errorObj = obj.getJSONObject("error");
				throw new Exception(errorObj.getString("message"));
			} else {
				return true;
			}
		} catch (JSONException e) {
			throw new Exception(e.getMessage());
		}
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Asks for token_type=mac, so a successful answer carries the mac_key that shareToRenren needs
	 * for signing.
	 */
	public Boolean authorizeRenren(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("renren", Context.MODE_APPEND);
		try {
			String code = fetchRenrenCode(context);
			if (code.equals("0")) {
				return false;
			}
			String url = "https://graph.renren.com/oauth/token?grant_type=authorization_code&token_type=mac&client_id=YOUR_RENREN_CLIENT_ID&client_secret=YOUR_RENREN_CLIENT_SECRET&redirect_uri=http://api.oauth.example/oauthclient/index.php&code=" + code;

			HttpConnect connect = new HttpConnect();
			boolean completed = connect.postText(url, "");
			if (!completed)
				throw new Exception("网络异常");
			String result = connect.getResponse();
			
			JSONObject  obj = new JSONObject(result);
			Boolean hasError = obj.has("error");
			if (hasError) {
				boolean loadResult = loadQrBitmap(context, "renren");
				if (!loadResult) {
					throw new Exception("网络异常");
				}
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				// Both values are committed together, so the signer never finds a token without
				// its key.
				editor.putString("mac_key", obj.getString("mac_key"));
				editor.putString("access_token", obj.getString("access_token"));
				editor.commit();
				return true;
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return false;
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}
	
	/**
	 * Same request, response shape and "0" sentinel as fetchSinaCode, using the "renren"
	 * preferences.
	 */
	public String fetchRenrenCode(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("renren", Context.MODE_PRIVATE);
		JSONObject obj = api.getOauthKey("renren");
		if (obj == null) {
			throw new Exception("网络异常");
		}

		JSONObject errorObj;
		errorObj = obj.getJSONObject("error");
		String errorCode = errorObj.getString("code");
		if (errorCode.equals("0")) {
			JSONObject objResult = obj.getJSONObject("result");
			String code = objResult.getString("code");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("code", code);
			editor.commit();
			return code;
		} else {
			boolean result = loadQrBitmap(context, "renren");
			if (!result) {
				throw new Exception("网络异常");
			}
			return "0";
		}
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}


	
	/**
	 * The upload carries the token and the stored openid as form parts alongside the image.
	 */
	public Boolean shareToQq(Context context, Bitmap bitmap) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("qq", Context.MODE_PRIVATE);
		
		String accessToken = preferences.getString("access_token", "");
		if (accessToken.equals("")) {
			if (!authorizeQq(context)) return false;
			
			preferences = context.getSharedPreferences("qq", Context.MODE_PRIVATE);
			accessToken = preferences.getString("access_token", "");
		}
		
		// openid is saved by authorizeQq from the fourth pair of the token response.
		String openid = preferences.getString("openid", "");

		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		reqEntity.addPart("oauth_consumer_key", new StringBody("YOUR_QQ_CLIENT_ID", Charset.forName("UTF-8")));
		reqEntity.addPart("access_token", new StringBody(accessToken, Charset.forName("UTF-8")));
		reqEntity.addPart("openid", new StringBody(openid, Charset.forName("UTF-8")));
		reqEntity.addPart("clientip", new StringBody("203.0.113.1", Charset.forName("UTF-8")));
		reqEntity.addPart("oauth_version", new StringBody("2.a", Charset.forName("UTF-8")));
		reqEntity.addPart("scope", new StringBody("all", Charset.forName("UTF-8")));
		reqEntity.addPart("format", new StringBody("json", Charset.forName("UTF-8")));
		reqEntity.addPart("content", new StringBody("分享自示例应用", Charset.forName("UTF-8")));
		reqEntity.addPart("pic", new ByteArrayBody(BitmapConverter.getInstance().toPngBytes(bitmap), "photo"));
		
		HttpConnect connect = new HttpConnect();
		boolean completed = connect.postEntity("https://open.t.qq.com/api/t/add_pic", reqEntity);
		if (!completed)
			throw new Exception("网络异常");
		
		String json = connect.getResponse();
		try {
			JSONObject  obj = new JSONObject(json);
			
			String ret = obj.getString("ret");
			// ret "3" clears the cached values and loads qrBitmap, "0" means success, and any
			// other value is thrown with msg.
			if (obj.getString("ret").equals("3")) {
				preferences.edit().clear().commit();
				boolean loadResult = loadQrBitmap(context, "qq");
				if (!loadResult) {
					throw new Exception("网络异常");
				}
				return false;
			} else if (ret.equals("0")){
				return true;
			} else {
				throw new Exception(obj.getString("msg"));
			}
		} catch (JSONException e) {
			throw new Exception(e.getMessage());
		}
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}
	
	public Boolean authorizeQq(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("qq", Context.MODE_APPEND);
		try {
			String code = fetchQqCode(context);
			if (code.equals("0")) {
				return false;
			}
			// The code is appended without encoding, as in the other token exchanges.
			String url = "https://open.t.qq.com/cgi-bin/oauth2/access_token?grant_type=authorization_code&client_id=YOUR_QQ_CLIENT_ID&client_secret=YOUR_QQ_CLIENT_SECRET&redirect_uri=http://api.oauth.example/oauthclient/index.php&code=" + code;
			HttpConnect connect = new HttpConnect();
			boolean completed = connect.postText(url, "");
			if (!completed)
				throw new Exception("网络异常");
			String result = connect.getResponse();
			
			// This endpoint answers with form-style text rather than JSON, so errors are detected
			// by substring.
			if (result.contains("errorCode")) {
				boolean loadResult = loadQrBitmap(context, "qq");
				if (!loadResult) {
					throw new Exception("网络异常");
				}
			} else {
				SharedPreferences.Editor editor = preferences.edit();

				// Response is "key=value" pairs joined by '&', in a fixed order
				String[] resultLines = result.split("&");
				// Values are taken by position, so
				// "access_token=A&expires_in=B&refresh_token=C&openid=D" yields A, B, C and D;
				// fewer than four pairs throws an index exception before commit.
				String accessToken = resultLines[0].substring(resultLines[0].indexOf("=") + 1);
				String expiresIn = resultLines[1].substring(resultLines[1].indexOf("=") + 1);
				String refreshToken = resultLines[2].substring(resultLines[2].indexOf("=") + 1);
				String openId = resultLines[3].substring(resultLines[3].indexOf("=") + 1);
				editor.putString("access_token", accessToken);
				editor.putString("expires_in", expiresIn);
				editor.putString("refresh_token", refreshToken);
				editor.putString("openid", openId);
				editor.commit();
				return true;
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return false;
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}
	

	/**
	 * Same request, response shape and "0" sentinel as fetchSinaCode, using the "qq" preferences.
	 */
	public String fetchQqCode(Context context) {
		try {
		SharedPreferences preferences = context.getSharedPreferences("qq", Context.MODE_PRIVATE);
		JSONObject obj = api.getOauthKey("qq");
		if (obj == null) {
			throw new Exception("网络异常");
		}

		JSONObject errorObj;
		errorObj = obj.getJSONObject("error");
		String errorCode = errorObj.getString("code");
		if (errorCode.equals("0")) {
			JSONObject objResult = obj.getJSONObject("result");
			String code = objResult.getString("code");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("code", code);
			editor.commit();
			return code;
		} else {
			boolean result = loadQrBitmap(context, "qq");
			if (!result) {
				throw new Exception("网络异常");
			}
			return "0";
		}		
		} catch (Throwable t) {
			throw ShareManager.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Returns Base64 text of HMAC-SHA1 over the UTF-8 bytes of value, keyed by createHmacKey(key);
	 * algorithm and key errors become unchecked.
	 */
	public String hmacSha1(String key, String value) {

		try {
            // Get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(createHmacKey(key));

            
            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
			return new String(Base64Encoder.encode(rawHmac), "UTF-8");
			        
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
    }
	
    /**
     * The key bytes are the URL-encoded form of macKey, so "a+b" becomes the bytes of "a%2Bb";
     * ASCII input such as plain letters stays unchanged.
     */
    public Key createHmacKey(final String macKey) {
        final byte[] sec;
		try {
			sec = new String(URLEncoder.encode(macKey, "UTF-8").getBytes(),
					"US-ASCII").getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}

        final SecretKey key = new SecretKeySpec(sec, "HmacSHA1");

        return key;
    }

	/**
	 * Returns false only when PhotoApi gives no OAuth URL; otherwise it replaces qrBitmap with a
	 * QR image of that URL.
	 */
	public boolean loadQrBitmap(Context context, String appType) {
		String oauthUrl = api.getOauthUrl(appType);
		if (oauthUrl == null) {
			return false;
		} 
		else {
			QrBitmapGenerator generator = new QrBitmapGenerator();
			qrBitmap = generator.createQrBitmap(oauthUrl);
			return true;
		}	
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged; callers write
		// "throw sneakyThrow(t)" only so that the compiler sees the branch end.
		throw (T) thrown;
	}
	
}
