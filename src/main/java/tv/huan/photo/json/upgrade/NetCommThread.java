/*
 * Sends one JSON POST for the command index given through setCmdIndex, reads the reply and reports
 * to a Handler. run asks PortalUrls for the body and URL, posts the UTF-8 bytes with 5-second
 * connect and read timeouts, and on HTTP 200 stores the reply lines in responseJson and sends a
 * message whose what comes from toMessageWhat. A non-200 code or any exception sends what 101 with
 * arg1 errorArg instead. setCmdIndex must be called before start, and getResponseJson is meant to
 * be read after the success message arrives. The running flag, read under lock, gates every
 * message sent.
 */
package tv.huan.photo.json.upgrade;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetCommThread extends Thread {
	/**
	 * Selects the URL path, the request body and the success message code, so it must be set
	 * before the thread starts.
	 */
	private int cmdIndex;
	private ContentValues requestValues;
	private volatile boolean running = true;
	private int errorArg = 0;
	private String responseJson = null;
	private Object lock = new Object();
	/**
	 * Static, so every instance uses the same 5000 ms for both the connect and the read timeout.
	 */
	private static int timeoutMillis = 5000;
	private Handler handler;

	public NetCommThread(Handler handler) {
		this.handler = handler;
	}

	/**
	 * cmdIndex to messageWhat
	 */
	private int toMessageWhat(int cmdIndex) {
		// Any index other than 7 yields -1; for example, 7 gives what 8.
		int what = -1;
		switch (cmdIndex) {
		case 7:
			what = 8;
			break;
		}

		return what;
	}

	public void setCmdIndex(int cmdIndex) {
		this.cmdIndex = cmdIndex;
	}

	public boolean isRunning() {
		boolean ret = false;
		// Reads running under the same lock that guards the send blocks, so a check here and a
		// send there see one consistent value.
		synchronized (lock) {
			ret = running;
		}
		return ret;
	}

	public String getResponseJson() {
		return responseJson;
	}

	@Override
	public void run() {
		HttpURLConnection httpURLConn = null;
		String requestJson = null;
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader in = null;
		DataOutputStream out = null;
		// With no body, run ends here with no connection and no Handler message, so a caller
		// waiting for one gets nothing.
		requestJson = PortalUrls.buildRequestBody(cmdIndex, requestValues);
		if (requestJson == null)
			return;

		try {
			Log.i("AppJsonNetComThread", "Send XML Request");
			Log.i("AppJsonNetComThread", " " + PortalUrls.buildUrl(cmdIndex));

			// Content-Length is taken from the encoded byte count, not the character count,
			// because a Chinese character takes three bytes in UTF-8.
			final byte[] data = requestJson.getBytes("UTF-8");
			URL httpURL = new URL(PortalUrls.buildUrl(cmdIndex));
			httpURLConn = (HttpURLConnection) httpURL.openConnection();
			httpURLConn.setDoOutput(true);
			httpURLConn.setDoInput(true);
			httpURLConn.setRequestMethod("POST");
			httpURLConn.setConnectTimeout(timeoutMillis);
			httpURLConn.setReadTimeout(timeoutMillis);
			httpURLConn.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			httpURLConn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			httpURLConn.connect();

			out = new DataOutputStream(httpURLConn.getOutputStream());
			out.write(data);
			out.flush();
			out.close();

			// Set before the status check so that after a non-200 reply responseJson is "" rather
			// than null.
			this.responseJson = "";
			if (httpURLConn.getResponseCode() == 200) {
				inputStream = httpURLConn.getInputStream();
				if (inputStream == null) {
					Log.e("AppJsonNetComThread",
							"Download InputStream Error!");

					// Raised so this case goes through the same 101 error path as a network
					// failure.
					throw new IOException();
				}

				inputStreamReader = new InputStreamReader(inputStream);
				in = new BufferedReader(inputStreamReader);

				StringBuffer strBuffer = new StringBuffer();
				String strIn = "";
				// Stops early once running is false, keeping only the lines read so far; each line
				// gets a "\n", so a finished reply always ends with one.
				while (isRunning() && ((strIn = in.readLine()) != null)) {
					strBuffer.append(strIn).append("\n");
				}
				this.responseJson = strBuffer.toString();
				// The send happens under lock and only while running is true.
				synchronized (lock) {
					if (running && (handler != null)) {
						Message msg = new Message();
						msg.what = toMessageWhat(cmdIndex);
						handler.sendMessage(msg);
					}
				}
			} else {
				Log.e("AppJsonNetComThread", "httpURLConn Response Error! HttpURL Code:"
						+ httpURLConn.getResponseCode());

				// A non-200 code is turned into an IOException so the Handler gets the 101 error
				// message.
				throw new IOException();
			}
		} catch (IOException ioe) {
			Log.e("AppJsonNetComThread", "Net Commucation Exception! CMD Index : "
					+ cmdIndex);
			synchronized (lock) {
				if (running && (handler != null)) {
					Message msg = new Message();
					msg.what = 101;
					msg.arg1 = errorArg;
					handler.sendMessage(msg);
					Log.e("AppJsonNetComThread", "Net Commulication Error Number:"
							+ msg.what);
				}
			}
			ioe.printStackTrace();
		} catch (Exception e) {
			Log.e("AppJsonNetComThread", "Net Commucation Exception! CMD Index : "
					+ cmdIndex);
			synchronized (lock) {
				if (running && (handler != null)) {
					Message msg = new Message();
					msg.what = 101;
					msg.arg1 = errorArg;
					handler.sendMessage(msg);
					Log.e("AppJsonNetComThread", "Net Commulication Error Number:"
							+ msg.what);
				}
			}
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connection is disconnected and every stream that was
			// opened is closed; close failures are only printed.
			if (httpURLConn != null)
				httpURLConn.disconnect();
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		Log.i("AppJsonNetComThread", "Return XML = " + this.responseJson);

		// Null only when the request failed before responseJson was set to "".
		if (this.responseJson == null) {
			Log.i("AppJsonNetComThread", "Return is null, XML = "
					+ this.responseJson);
		}
		return;
	}
}
