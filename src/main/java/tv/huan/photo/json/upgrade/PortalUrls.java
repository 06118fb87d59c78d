/*
 * Maps a command index to its portal endpoint URL and its JSON request body. The base URL comes
 * from the portal.website property, read once when the class loads. The body for command 7 comes
 * from the static app list set by setUpgradeApps, which must be called before a NetCommThread runs
 * that command.
 */
package tv.huan.photo.json.upgrade;

import android.content.ContentValues;
import android.util.Log;

import java.util.List;

import tv.huan.photo.app.PhotoApp;

public class PortalUrls {
	private static final String TAG = PortalUrls.class.getSimpleName();
	private static List upgradeApps = null;
	private static List lastApps = null;
	private static List pendingApps = null;
	
    public static final String portalWebsite = PhotoApp.commonProperties
			.getProperty("portal.website");
	public static final String channelPortalWebsite = PhotoApp.commonProperties
			.getProperty("channel.portal.website");
    /**
     * build url
     */
    public static String buildUrl(int cmdIndex)
    {
    	// For indexes other than 6 and 7, the URL is the bare base site.
    	StringBuffer urlBuffer = new StringBuffer(portalWebsite);
    	switch(cmdIndex)
    	{
		case 6:
			urlBuffer.append("/tvhelp/appreport");
			break;    	
		case 7:
			
			urlBuffer.append("/appstore3/upgradeapp4json");
			break;
    	}
    	
    	Log.i(TAG, "WebSite = " + urlBuffer.toString());
    	return urlBuffer.toString();
    }
    
    /**
     * build request body
     */
    public static String buildRequestBody(int cmdIndex, ContentValues values)
    {
    	String body = null;
    	
    	switch(cmdIndex)
    	{
		case 7:
			// The body stays null when no app list has been set or the index is not 7, and then
			// NetCommThread sends nothing.
			if(upgradeApps != null)
			{
				body = UpgradeRequestBuilder.buildUpgradeRequest(upgradeApps);
			}
			break;
    	}
    	
    	return body;
    }

	public static void setUpgradeApps(List upgradeApps) {
		PortalUrls.upgradeApps = upgradeApps;
	}
}
