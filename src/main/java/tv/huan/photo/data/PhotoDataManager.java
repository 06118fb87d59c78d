/*
 * Talks to a single JSON-over-HTTP backend for the photo app. Each PhotoApi method builds a
 * request of the form {module, action, info}, posts it to baseUrl through a fresh HttpConnect, and
 * treats the response as successful when "error.code" equals "0". Most methods read the current
 * uid from the PhotoApp singleton, which requestUid supplies. The paged loaders copy the
 * response's "pm" paging block into a navigator or page state and cache each page's items in maps
 * keyed by the page number as a string, while Sizes cursor fields record which page and item the
 * caller is on. Folder, album and photo loaders chain through these caches, so loadFolders must
 * fill a page before loadAlbums, and loadAlbums before loadAlbumPhotos, and results come back
 * mostly as "true" or an error text.
 */
package tv.huan.photo.data;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.Bounds;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.JsonEntity;
import tv.huan.photo.model.LabeledValue;
import tv.huan.photo.model.LayoutConfig;
import tv.huan.photo.model.NavigationState;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.model.UserInfo;
import tv.huan.photo.util.CommonUtil;

public class PhotoDataManager implements PhotoApi {
    /**
     * Log tag for every Log call except the raw-response dumps, which use their own tag.
     */
    private String tag = "DataManagerImpl";
    /**
     * Every request in this class goes to this one endpoint; the module and action fields in the
     * body select the operation.
     */
    private String baseUrl ="http://api.photo.example";


    //获取后台APIUID
    @Override
    @SuppressLint("ShowToast")
    public String requestUid() {
        // Starts at "0" and stays "0" on a failed post, a non-zero error code or unparsable JSON,
        // so callers get "0" rather than null for every failure; reportPhotoView treats "0" as no
        // uid. Unlike most methods here, the response is parsed without
        // CommonUtil.stripPrefixBeforeBrace.
        String re = "0";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "user");
            jsonObject.put("action", "getuid");
            // The getuid request carries an empty info object with no uid, unlike every other
            // request in this class.
            jsonObject.put("info", new JSONObject());
            HttpConnect httpConnect = new HttpConnect();
            // postText returning false means the post failed; getResponse is only read after it
            // returns true, here and in every other method.
            if (httpConnect.postText(baseUrl, jsonObject
                    .toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                // getJSONObject and getString throw JSONException when "error" or "code" is
                // missing, which lands in the catch below and yields "0".
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    Log.i(tag, "申请UID成功，uid=" + responseJson.getJSONObject("result").getString("uid"));
                    // The uid is read from "result.uid" and only returned; for the other methods
                    // to send it, it has to end up where PhotoApp.getUid() returns it.
                    re = responseJson.getJSONObject("result").getString("uid");
                } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = "0";
                }
            } else {
                re = "0";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "0";
        }
        return re;
    }

    /**
     * Adds photo pid in album aid to the current uid's favorites; returns "true" on success, the
     * server's error info when rejected, or a fixed English message when the post or the parse
     * fails.
     */
    @Override
    public  String addFavorite(String         aid, String pid)
    {
        String re = "";
        PhotoApp photoApp = PhotoApp.getInstance();
        String     uid          = photoApp.getUid();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "favorites");
            jsonObject.put("action", "add");
            JSONObject binfo = new JSONObject();
            binfo.put("uid", uid);
            binfo.put("aid", aid);
            binfo.put("pid", pid);
            jsonObject.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject
                    .toString())) {
                // The raw response is passed through CommonUtil.stripPrefixBeforeBrace before
                // parsing, and the result is dumped at error level under its own tag.
                String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                Log.e("RealResponse==", realResp);
                JSONObject responseJson = new JSONObject(realResp);
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    // Only the error code is checked; the "result" field of a successful add is
                    // not read.
                    re = Boolean.toString(true);
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "Unable to connect to server!";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Registers an account of the given type with name and password for the current uid. On
     * success the server's "result" value is returned as text, so the caller has to interpret it;
     * failures return the error info, a fixed network message, or the JSONException message.
     */
    @Override
    public  String addAccount(String         name, String password, String type)
    {
        String      re          = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();

        JSONObject  json        = new JSONObject();
        try {
            json.put("module", "accounts");
            json.put("action", "add");
            JSONObject binfo = new JSONObject();
            binfo.put("uid"     , uid );
            binfo.put("name"    , name);
            binfo.put("password", password);
            binfo.put("type"    , type);

            json.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, json.toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    re                    = responseJson.getString("result");
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "网络异常";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            // On a parse failure the exception's own message is returned, unlike the fixed English
            // messages used by the paged loaders.
            re = e.getMessage();
        }
        return re;
    }

    /**
     * Loads one page of folders, six per request, into session.getCache() and updates the
     * session's navigator and cursors; returns "true" or an error text. mode must not be null,
     * since equalsIgnoreCase is called on it.
     */
    @Override
    public  String loadFolders(PhotoSession session, String mode)
    {
        String      re          = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();

        JSONObject  jsonObject  = new JSONObject();
        try {
            jsonObject.put("module", "album");
            jsonObject.put("action", "getList");
            JSONObject binfo      = new JSONObject();
            binfo.put ("uid",uid  + "");
            if (mode.equalsIgnoreCase(null)) {
                re = Boolean.toString(false);
            } else  {
                // Page selection by mode: "new" sends page 1 only while the navigator's next page
                // is below 1, otherwise no page is sent; "prev", "next" and "flash" send the
                // previous, next and current page; any other mode sends no page field.
                if(mode.equalsIgnoreCase("new")){
                    if(session.getNavigator().getNextPage()<1){
                        binfo.put("page", "1");
                    }
                 }  else if (mode.equalsIgnoreCase("prev")) {
                    binfo.put("page", session.getNavigator().getPrevPage());
                }else if (mode.equalsIgnoreCase("next")) {
                    binfo.put("page", session.getNavigator().getNextPage());
                    // Moving to the next page resets the folder index cursor top to 0 before the
                    // request is sent, so it is already 0 even if the request fails.
                    session.getSizes().setTop(0);
                }else if (mode.equalsIgnoreCase("flash")) {
                    binfo.put("page", session.getNavigator().getCurrentPage());
                }
                // Page size is sent as the string "6"; the server's "csize" reply, not this value,
                // becomes the navigator's page size.
                binfo.put("size", "6");
                jsonObject.put("info", binfo);
                HttpConnect httpConnect = new HttpConnect();
                if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                    String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                    Log.e("RealResponse==", realResp);
                    JSONObject responseJson = new JSONObject(realResp);

                    if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                        //Get list_info
                        JSONObject  resultJson                  = responseJson.getJSONObject("result");
                        JSONObject  pmJson                      = resultJson.getJSONObject("pm");

                        // Paging state comes from result.pm: curr is the page actually returned,
                        // pagecount the total pages, csize the page size. The cache key and cursor
                        // below use this curr rather than the requested page.
                        session.getNavigator().setCurrentPage (pmJson.getInt("curr"));
                        session.getNavigator().setTotalPages       (pmJson.getInt("pagecount"));
                        session.getNavigator().setPageSize    (pmJson.getInt("csize"));
                        session.getNavigator().setPageData      (session.getNavigator().getCurrentPage());

                        //Content
                        JSONArray folderJsonArray               = resultJson.getJSONArray("data");
                        List<      Folder> folders              = new ArrayList<Folder>();
                        for (int s = 0; s < folderJsonArray.length(); s++) {
                            JSONObject      item = folderJsonArray.getJSONObject(s);

                            // Each folder maps bid, type, bname to account name and an int state;
                            // a missing key throws JSONException and discards the whole page,
                            // while the navigator keeps the values already set above.
                            Folder dbC      = new Folder();
                            dbC.setBid  (item.getString ("bid"));
                            dbC.setType         (item.getString ("type"));
                            dbC.setAccountName        (item.getString ("bname"));
                            dbC.setState        (item.getInt ("state"));

                            JSONArray previewJsonArray                = item.getJSONArray("img");
                            List<     LabeledValue> previews          = new ArrayList<LabeledValue>();
                            // Each img entry becomes a LabeledValue whose label is the string
                            // "src" and whose value is the int "srcurl"; if srcurl cannot be read
                            // as an int the whole page fails.
                            for (int t = 0; t < previewJsonArray.length(); t++) {
                                LabeledValue dbCs       = new LabeledValue();
                                dbCs.setLabel(previewJsonArray.getJSONObject(t).getString ("src"));
                                dbCs.setValue(previewJsonArray.getJSONObject(t).getInt  ("srcurl"));

                                previews.add(dbCs);

                            }
                            dbC.setPhotos(previews);
                            folders.add(dbC);
                        }
                        // Folders are cached under the page number as a string, so page 3 is
                        // stored under "3" and a later load of the same page replaces it;
                        // loadAlbums and loadAlbumPhotos look folders up with this key.
                        session.getCache().put("" + session.getNavigator().getCurrentPage(), folders);
                        // left records the cached page that top indexes into; together they
                        // address the selected folder, e.g. left 2 and top 4 mean the fifth folder
                        // of page "2".
                        session.getSizes()   .setLeft  (session.getNavigator().getCurrentPage());

                        re = Boolean.toString(true);
                    } else {
                        Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                        re = responseJson.getJSONObject("error").getString("info");
                    }
                } else {
                    re = "Unable to connect to server!";
                }
            }

        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Loads a page of 36 favorite photos into fav's cache. Unlike the folder loader, "new" tests
     * fav.getSizes().getWidth(), the last loaded page, instead of the navigator's next page.
     */
    @Override
    public  String loadFavorites(NavigationState fav, String mode)
    {
        String      re          = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        JSONObject  jsonObject  = new JSONObject();
        try {
            jsonObject.put("module", "favorites");
            jsonObject.put("action", "getlist");
            JSONObject binfo      = new JSONObject();
            binfo.put ("uid",uid);
            if (mode.equalsIgnoreCase(null)) {
                re = Boolean.toString(false);
            } else  {
                if(mode.equalsIgnoreCase("new")){
                    // "new" sends page 1 only while no page has been loaded yet, i.e. width below
                    // 1; width is set to the loaded page after every successful load.
                    if(fav.getSizes().getWidth()<1){
                        binfo.put("page", "1");
                    }
                 }  else if (mode.equalsIgnoreCase("prev")) {
                    binfo.put("page", fav.getNavigator().getPrevPage());
                }else if (mode.equalsIgnoreCase("next")) {
                    binfo.put("page", fav.getNavigator().getNextPage());
                    // Moving to the next page resets the item cursor height to the first photo.
                    fav.getSizes().setHeight(0);
                }else if (mode.equalsIgnoreCase("flash")) {
                    binfo.put("page", fav.getNavigator().getCurrentPage());
                }
                binfo.put("size", "36");
                jsonObject.put("info", binfo);
                HttpConnect httpConnect = new HttpConnect();
                // The full request, including uid, is logged at info level before it is sent.
                Log.i(tag, "jsonObject==" + jsonObject.toString());
                if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                    String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                    Log.e("RealResponse==", realResp);
                    JSONObject responseJson = new JSONObject(realResp);
                    if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                        //Get list_info
                        JSONObject  resultJson                  = responseJson.getJSONObject("result");
                        JSONObject  pmJson                      = resultJson.getJSONObject("pm");
                        // Paging fields from result.pm are applied before the items are parsed, so
                        // a parse error later in the page still leaves the navigator on the new
                        // page.
                        fav.getNavigator().setCurrentPage (pmJson.getInt("curr"));
                        fav.getNavigator().setTotalPages       (pmJson.getInt("pagecount"));
                        fav.getNavigator().setPageSize    (pmJson.getInt("csize"));
                        fav.getNavigator().setPageData      (fav.getNavigator().getCurrentPage());

                        List<PhotoInfo> items               = new ArrayList<PhotoInfo>();
                        Log.i(tag,"fav.getPm()  Next=="+ fav.getNavigator().getNextPage());
                        //Content
                        JSONArray info                      = resultJson.getJSONArray("data");
                          // When the server returns no favorites for this page, the cached list
                          // for that page is removed; the put below then stores an empty list
                          // under the same key.
                          if(info == null || info.length() == 0){
                            if(fav.getCache().get("" + fav.getNavigator().getCurrentPage())!=null){
                                fav.getCache().remove("" + fav.getNavigator().getCurrentPage());
                              }
                        }
                        for (int s = 0; s < info.length(); s++) {
                            JSONObject item = info.getJSONObject(s);
                            PhotoInfo dbC = new PhotoInfo();
                            // Favorite fields map pid to title, date to description, the int
                            // srcurl to page count, src to path, name to artist and the int click
                            // to sort order.
                            dbC.setTitle        (item.getString ("pid"))  ;
                            dbC.setDescription  (item.getString ("date"));
                            dbC.setPageCount    (item.getInt ("srcurl")) ;
                            dbC.setPath         (item.getString ("src") );
                            dbC.setArtist       (item.getString ("name") );
                            dbC.setSortOrder    (item.getInt ("click") );
                            items.add(dbC);
                        }
                        fav.getCache().put("" + fav.getNavigator().getCurrentPage(), items);
                        // width records the page just loaded, which later "new" calls test against
                        // 1.
                        fav.getSizes()   .setWidth  (fav.getNavigator().getCurrentPage());
                        // After paging backwards the cursor is put on the last item of the page,
                        // e.g. 36 items give height 35; an empty page gives -1.
                        if(mode.equalsIgnoreCase("prev")){
                           fav.getSizes()   .setHeight(info.length()-1);
                        }
                        re = Boolean.toString(true);
                     } else {
                        Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                        re = responseJson.getJSONObject("error").getString("info");
                    }
                } else {
                    re = "Unable to connect to server!";
                }
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Loads a page of the public-center layout: each page stores an array of positioned photos in
     * layout.getPhotoPages() and its geometry in layout.getPageBounds(), both keyed by the page
     * number as a string. No page size is sent, so the server chooses it; re starts as null but
     * every branch below assigns it.
     */
    @Override
    public  String loadPubCenterPage(LayoutConfig layout, String mode)
    {
         String     re          = null;
        HttpConnect httpConnect = new HttpConnect();
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        JSONObject  jsonObject  = new JSONObject();
        try {
            jsonObject.put("module", "pubcenter");
            jsonObject.put("action", "getlist");
            JSONObject binfo = new JSONObject();
            if (!mode.equalsIgnoreCase(null)) {
                if(mode.equalsIgnoreCase("new")){
                    if( layout.getSizes().getWidth()<1){
                        // Here page 1 is sent as an int rather than the string "1" used by the
                        // other loaders.
                        binfo.put("page", 1);
                    }
                }else if (mode.equalsIgnoreCase("prev")) {
                    binfo.put("page", layout.getNavigator().getPrevPage());
                }else if (mode.equalsIgnoreCase("next")) {
                    binfo.put("page", layout.getNavigator().getNextPage());
                    // Moving to the next page resets height, the photo cursor within the page.
                    layout.getSizes().setHeight(0);
                }else if (mode.equalsIgnoreCase("flash")) {
                    binfo.put("page", layout.getNavigator().getCurrentPage());
                }
                binfo.put("uid",uid  + "");
                jsonObject.put("info", binfo);
                if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                    String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                    Log.e("RealResponse==", realResp);
                    JSONObject responseJson = new JSONObject(realResp);
                    if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                        //Get list_info
                        JSONObject  resultJson                  = responseJson.getJSONObject("result");
                        JSONObject  pmJson                      = resultJson.getJSONObject("pm");
                        // section packs the page's geometry into a Bounds: bottom holds the
                        // current page number, top the pm height, left the pm width and right the
                        // page size; readers of getPageBounds() must use this mapping.
                        Bounds section = new Bounds();
                         layout.getNavigator().setTotalPages(pmJson.getInt("pagecount"));
                         layout.getNavigator().setCurrentPage(pmJson.getInt("curr"));
                        section.setBottom (layout.getNavigator().getCurrentPage());
                        section.setTop    (pmJson.getInt("height"));
                        section.setLeft   (pmJson.getInt("width" ));
                         layout.getNavigator().setPageSize (pmJson.getInt("csize"));
                        section.setRight  (layout.getNavigator().getPageSize());
                        // setPage records the current page on the navigator, where the other
                        // loaders call setPageData instead.
                        layout.getNavigator().setPage(layout.getNavigator().getCurrentPage());
                        //Content
                        JSONArray entityJsonArray   = resultJson.getJSONArray("data");
                        // key is the page the server returned, so both maps are keyed by it even
                        // when the requested page differs.
                        int key = layout.getNavigator().getCurrentPage();
                        // Entries are filled in response order, so index j of the array is item j
                        // of "data", and the array length equals the number of items returned.
                        PhotoInfo[] outlines = new PhotoInfo[entityJsonArray.length()];
                        for (int j = 0; j < entityJsonArray.length(); j++) {
                            JSONObject     item  = entityJsonArray.getJSONObject(j);
                            PhotoInfo frame = new PhotoInfo();
                            // Each item maps xyid to rotation, x to size, y to flags, w to
                            // duration, h to index, src to path, the int isfav to width and
                            // photoid to title; every int key must read as an int or the whole
                            // page fails.
                            frame.setRotation (item.getInt   ("xyid"));
                            frame.setSize     (item.getInt   ("x"  ));
                            frame.setFlags    (item.getInt   ("y"  ));
                            frame.setDuration (item.getInt   ("w"  ));
                            frame.setIndex    (item.getInt   ("h"  ));
                            frame.setPath     (item.getString("src"));
                            frame.setWidth    (item.getInt   ("isfav") );
                            frame.setTitle    (item.getString("photoid"));
                            outlines[j]  = frame;
                        }
                        // Photos and bounds for a page are written together after the whole array
                        // has parsed, so a parse error leaves both maps unchanged for this page.
                        layout  .getPhotoPages().put("" + key, outlines);
                        layout  .getPageBounds().put("" + key, section );

                        // width records the last loaded page, which "new" checks against 1.
                        layout.getSizes()   .setWidth  (layout.getNavigator().getCurrentPage());
                        re = Boolean.toString(true);

                    } else {
                        Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                        re = responseJson.getJSONObject("error").getString("info");
                    }
                } else {
                    re = "Unable to connect to server!";
                }
            }
        } catch (JSONException e) {
            // Logs e.toString(), which includes the exception class, rather than only the message.
            Log.e(tag, e.toString());
            re = "Unable to resolve the server data!";
        }
          return re;
    }

    /**
     * Fetches the current uid's storage totals into space as two longs, total and used; returns
     * "true" or an error text the same way as the loaders.
     */
    @Override
    public  String loadSpace(JsonEntity space)
    {
        String      re          = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();

        JSONObject  jsonObject  = new JSONObject();
        try {
            jsonObject.put("module", "album");
            jsonObject.put("action", "getspace");
            JSONObject binfo = new JSONObject();
            binfo.put("uid",uid  + "");
            jsonObject.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                Log.e("RealResponse==", realResp);
                JSONObject responseJson = new JSONObject(realResp);
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    JSONObject  resultJson                  = responseJson.getJSONObject("result");
                     // getLong holds values beyond int range, so large totals are kept whole.
                     space.setSpaceTotal (resultJson.getLong("spacetotal"));
                     space.setSpaceUsed(resultJson.getLong("spaceused"));
                   re = Boolean.toString(true);
                } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "Unable to connect to server!";
            }

        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }

        return re;
    }

    @Override
    @SneakyThrows
    public List listAccounts(String type)
    {
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        JSONObject  jsonObject  = new JSONObject();
        // The list is returned even when empty; an empty result array gives an empty list, not an
        // exception.
        List<UserInfo> datum    = new ArrayList<UserInfo>();
        try {
            jsonObject.put("module", "accounts");
            jsonObject.put("action", "getlist");
            JSONObject binfo      = new JSONObject();
            binfo.put("uid" , uid );
            binfo.put("type", type);
            jsonObject.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                // The response is parsed directly, without CommonUtil.stripPrefixBeforeBrace, as
                // in the other account and uid calls.
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    JSONArray users      = responseJson.getJSONArray("result");
                    for (int f = 0; f < users.length(); f++)
                    {
                        JSONObject item         = users.getJSONObject(f);
                        UserInfo   account       = new UserInfo();
                        // Each account maps bid to token, type to avatar URL, name to user id and
                        // state to phone, all read as strings.
                        account.setToken    (item.getString ("bid" )) ;
                        account.setAvatarUrl(item.getString ("type"));
                        account.setUserId   (item.getString ("name"));
                        account.setPhone    (item.getString ("state"));
                        datum.add(account);
                    }
                } else {
                    throw new Exception(responseJson.getJSONObject("error").getString("info"));
                }
            } else {
                throw new Exception("网络异常");
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            throw new Exception( e.getMessage());
        }
        return datum;
    }

    /**
     * Asks the server to sync account bid for the current uid and returns the "result" field as
     * text on success; failures return the error info, the fixed network message, or the
     * JSONException message, as addAccount does.
     */
    @Override
    public String syncAccount(String bid)
    {
        String re = "";
        PhotoApp photoApp = PhotoApp.getInstance();
        String uid = photoApp.getUid();

        JSONObject json = new JSONObject();
        try {
            json.put("module", "accounts");
            json.put("action", "sync");
            JSONObject binfo = new JSONObject();
            binfo.put("uid", uid);
            binfo.put("bid", bid);
            json.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, json
                    .toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    re = responseJson.getString("result");
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "网络异常";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = e.getMessage();
        }
        return re;
    }

    /**
     * Removes a photo from favorites. Success needs error code "0" and an int result: result 0
     * gives "true", any other number such as 1 gives "false", while rejected requests and
     * connection or parse failures return the usual text.
     */
    @Override
    public String deleteFavorite(String aid, String pid)
    {
        String re = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "favorites");
            jsonObject.put("action", "del");
            JSONObject binfo = new JSONObject();
            binfo.put("uid", uid );
            binfo.put("aid", aid );
            binfo.put("pid", pid );
            jsonObject.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                Log.e("RealResponse==", realResp);
                JSONObject responseJson = new JSONObject(realResp);
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    // getInt throws JSONException when result is missing or not numeric, which
                    // yields the fixed parse message rather than "false".
                    if(responseJson.getInt("result")==0){
                        re = Boolean.toString(true);
                    }else {
                        re = Boolean.toString(false);
                    }
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "Unable to connect to server!";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Loads a page of six albums for the folder the session cursors point to: sizes.left picks the
     * cached folder page and sizes.top the folder within it. Albums are cached in that folder's
     * getExtras(), so each folder carries its own album pages and paging state.
     */
    @Override
    public String loadAlbums(PhotoSession session, String mode)
    {
         String      re          = "";
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();

        JSONObject  jsonObject  = new JSONObject();
        Sizes       sizes       = session.getSizes();
        // This lookup runs before the try, so a missing cache page or an out-of-range top throws
        // out of the method instead of returning an error string; loadFolders must have cached
        // page left first.
        Folder      folder      = ((List<Folder>)    session.getCache().get(""+sizes.getLeft())).get(sizes.getTop());

        try {
            jsonObject.put("module", "album");
            jsonObject.put("action", "getbiddir");
            JSONObject binfo      = new JSONObject();
            binfo.put ("uid",uid);
            // type and bid come from the selected folder and identify it to the server.
            binfo.put("type",folder.getType());
            binfo.put("bid",folder.getBid());

            if (mode.equalsIgnoreCase(null)) {
                re = Boolean.toString(false);
            } else  {
                if(mode.equalsIgnoreCase("new")){
                    // As in loadFolders, "new" checks the folder's own page state rather than the
                    // session navigator.
                    if(folder.getPageState().getNextPage()<1){
                        binfo.put("page", "1");
                    }
                 }  else if (mode.equalsIgnoreCase("prev")) {
                    binfo.put("page", folder.getPageState().getPrevPage());
                }else if (mode.equalsIgnoreCase("next")) {
                    binfo.put("page", folder.getPageState().getNextPage());
                    // Next-page resets bottom, the album index cursor, to 0.
                    session.getSizes().setBottom(0);
                }else if (mode.equalsIgnoreCase("flash")) {
                    binfo.put("page", folder.getPageState().getCurrentPage());
                }
                binfo.put("size", "6");
                jsonObject.put("info", binfo);
                HttpConnect httpConnect = new HttpConnect();
                if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                    String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                    Log.e("RealResponse==", realResp);
                    JSONObject responseJson = new JSONObject(realResp);

                    if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                        //Get list_info
                        JSONObject  resultJson                  = responseJson.getJSONObject("result");
                        JSONObject pmJson                       = resultJson.getJSONObject("pm");

                        // Paging state is per folder: each folder keeps its own current page, page
                        // count and page size.
                        folder.getPageState().setCurrentPage (pmJson.getInt("curr"));
                        folder.getPageState().setTotalPages       (pmJson.getInt("pagecount"));
                        folder.getPageState().setPageSize    (pmJson.getInt("csize"));
                        folder.getPageState().setPageData      (folder.getPageState().getCurrentPage());

                        //Content
                        JSONArray albumJsonArray                = resultJson.getJSONArray("data");
                        List<Album> albums              = new ArrayList<Album>();
                        for (int s = 0; s < albumJsonArray.length(); s++) {
                            JSONObject      item = albumJsonArray.getJSONObject(s);

                            Album dbC      = new Album();
                            dbC.setAid  (item.getString ("aid"));
                            dbC.setType         (item.getString ("type"));
                            //保存bid
                            dbC.setBid        (folder.getBid());
                            dbC.setCount        (item.getInt ("count"));
                            dbC.setSubtitle       (item.getString ("aname"));
                            dbC.setSortKey    (item.getString ("date"));

                            // Preview images are appended to dbC.getPhotos(), which must already
                            // be a non-null list on a new Album; label and value come from the
                            // same src and srcurl keys as in loadFolders.
                            JSONArray linkarrary                  = item.getJSONArray("img");
                            for (int t = 0; t < linkarrary.length(); t++) {
                                LabeledValue dbCs       = new LabeledValue();
                                dbCs.setValue(linkarrary.getJSONObject(t).getInt ("srcurl"));
                                dbCs.setLabel((linkarrary.getJSONObject(t).getString  ("src")));

                                dbC.getPhotos().add(dbCs);

                            }
                            albums.add(dbC);
                        }
                        // Albums are cached in the folder under the returned page as a string, and
                        // right records that page, so right and bottom address the selected album,
                        // e.g. right 1 and bottom 0 mean the first album of page "1".
                        folder.getExtras().put("" + folder.getPageState().getCurrentPage(), albums);
                        sizes.setRight(folder.getPageState().getCurrentPage());


                        re = Boolean.toString(true);
                    } else {
                        Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                        re = responseJson.getJSONObject("error").getString("info");
                    }
                } else {
                    re = "Unable to connect to server!";
                }
            }

        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Tells the server the current uid has logged in again; returns true only when the post
     * succeeds and the error code is "0", false for every other outcome including parse errors.
     */
    @Override
    public boolean loginAgain()
     {
        boolean     result      = false;
        JSONObject  jsonObject  = new JSONObject();
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        try {
            jsonObject.put("module", "user");
            jsonObject.put("action", "loginagain");
            JSONObject info = new JSONObject();
            jsonObject.put("info", info);
            // uid is put into info after info is attached to jsonObject; the outer object holds
            // the same instance, so the serialized request still contains it.
            info.put("uid", uid);
            Log.i(tag, "" + jsonObject.toString());
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject
                    .toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    result = true;
                } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                }
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
        }
        return result;
    }

    /**
     * Unbinds account bid for the current uid; result handling matches syncAccount.
     */
    @Override
    public String deleteAccount(String bid)
     {
        String re = "";
        PhotoApp        photoApp    = PhotoApp.getInstance();
        String          uid         = photoApp.getUid();
        JSONObject      json        = new JSONObject();
        try {
            json.put("module", "accounts");
            json.put("action", "del");

            JSONObject binfo = new JSONObject();
            binfo.put("uid", uid );
            binfo.put("bid", bid );
            json.put("info", binfo);

            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, json.toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    re                  = responseJson.getString("result");
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                    re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "网络异常";
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = e.getMessage();
        }
        return re;
    }

    /**
     * Loads a page of 23 photos for the album the cursors select: left and top pick the folder,
     * right and bottom pick the album from that folder's cached album page. Photos go into the
     * album's getExtras() keyed by page, and width records the loaded page.
     */
    @Override
    public String loadAlbumPhotos(PhotoSession session, String mode)
    {
        String        re                            = "";
        PhotoApp      photoApp                      = PhotoApp.getInstance();
        String        uid                           = photoApp.getUid();
        JSONObject    jsonObject                    = new JSONObject();
        Sizes         sizes                         = session.getSizes();
        Folder        folder = ((List<Folder>) session.getCache().get(""+sizes.getLeft())).get(sizes.getTop());
        // Both lookups run before the try, so loadFolders and loadAlbums must already have cached
        // the pages the cursors name; otherwise the method throws instead of returning a string.
        Album        album = ((List<Album>)folder.getExtras().get(""+sizes.getRight())).get(sizes.getBottom());
        try {

            jsonObject.put("module", "album");
            jsonObject.put("action", "getaidimage");
            JSONObject binfo = new JSONObject();
            // Concatenating with "" turns a null type, bid or aid into the text "null", so the key
            // is still sent; JSONObject.put with a null value would remove the key instead.
            binfo.put("uid" , uid  + "");
            binfo.put("type", album.getType() + "");
            binfo.put("bid" , album.getBid() + "");
            binfo.put("aid" , album.getAid() + "");

            if (mode.equalsIgnoreCase(null)) {
                re = Boolean.toString(false);
             } else {
                if (mode.equalsIgnoreCase("new")) {
                    if(album.getPageState().getNextPage()<1){
                        binfo.put("page","1");
                     }
                } else if (mode.equalsIgnoreCase("prev")) {
                    binfo.put("page", album.getPageState().getPrevPage());
                } else if (mode.equalsIgnoreCase("next")) {
                    binfo.put("page", album.getPageState().getNextPage());
                    // next resets height, the photo cursor, to 0 before the request; it is set to
                    // 0 again after a successful load below.
                    session.getSizes().setHeight(0);
                } else if (mode.equalsIgnoreCase("flash")) {
                    binfo.put("page", album.getPageState().getCurrentPage());
                }
                binfo.put("size", "23");
                jsonObject.put("info", binfo);
                HttpConnect httpConnect = new HttpConnect();
                if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                    String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                    Log.e("RealResponse==", realResp);
                    JSONObject responseJson = new JSONObject(realResp);

                    if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                        //Get list_info
                        JSONObject resultJson = responseJson.getJSONObject("result");
                        JSONObject pmJson = resultJson.getJSONObject("pm");

                        album.getPageState().setCurrentPage(pmJson.getInt("curr"));
                        album.getPageState().setTotalPages(pmJson.getInt("pagecount"));
                        album.getPageState().setPageSize(pmJson.getInt("csize"));
                        album.getPageState().setPageData(album.getPageState().getCurrentPage());

                        //Content
                        JSONArray contentJsonArray = resultJson.getJSONArray("data");
                        List<PhotoInfo> articles = new ArrayList<PhotoInfo>();
                        for (int s = 0; s < contentJsonArray.length(); s++) {
                            JSONObject item = contentJsonArray.getJSONObject(s);
                            PhotoInfo dbC = new PhotoInfo();
                            // Photo fields map pid to title, aid to url, type to tag, the int
                            // srcurl to page count, src to path, uid to thumbnail and name to
                            // artist.
                            dbC.setTitle        (item.getString ("pid" ));
                            dbC.setUrl          (item.getString ("aid"));
                            dbC.setTag          (item.getString ("type"));
                            dbC.setPageCount    (item.getInt ("srcurl")) ;
                            dbC.setPath         (item.getString ("src") );
                            dbC.setThumbnail    (item.getString ("uid"  ));
                            dbC.setArtist       (item.getString ("name") );
                             articles.add(dbC);
                        }
                        // Photos are cached in the album under the returned page as a string,
                        // replacing any earlier list for that page.
                        album.getExtras().put("" + album.getPageState().getCurrentPage(), articles);
                        // width records the album page now loaded, with height as the photo index
                        // within it.
                        session.getSizes().setWidth(album.getPageState().getCurrentPage());
                        if (mode.equalsIgnoreCase("next")) {
                            session.getSizes().setHeight(0);
                        }
                        re = Boolean.toString(true);
                    } else {
                        Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                        re = responseJson.getJSONObject("error").getString("info");
                    }
                } else {
                    re = "Unable to connect to server!";
                }
            }

        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }

    /**
     * Asks the server for the authorization URL for an account type; returns the "result" text on
     * success and null on every failure, so callers must check for null.
     */
    @Override
    public String getOauthUrl(String type)
     {
        String re = null;
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        JSONObject json = new JSONObject();
        try {
            json.put("module", "oauth");
            json.put("action", "getOauthUrl");
            JSONObject binfo = new JSONObject();
            binfo.put("type", type);
            binfo.put("uid", uid);
            json.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, json.toString())) {
                JSONObject responseJson = new JSONObject(httpConnect.getResponse());
                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    //result url
                    re = responseJson.getString("result");
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                }
            }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
        }
        return re;
    }

    /**
     * Returns the whole parsed response for the key request without checking its error code, so
     * callers must read "error" and "result" themselves; returns null when the post or the parse
     * fails.
     */
    @Override
    public  JSONObject getOauthKey(String     type)
     {
        JSONObject  re          = null;
        PhotoApp    photoApp    = PhotoApp.getInstance();
        String      uid         = photoApp.getUid();
        JSONObject  json        = new JSONObject();

        try {
            json.put("module", "oauth");
            json.put("action", "getkey");
            JSONObject binfo = new JSONObject();
            binfo.put("type", type);
            binfo.put("uid", uid);
            json.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, json.toString())) {
                // The response is parsed as-is, without stripping a prefix; a successful post with
                // a non-JSON body lands in the catch and returns null.
                re = new JSONObject(httpConnect.getResponse());
             }
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
         }
        return re;
    }

    /**
     * Reports a view of photo pid for the current uid; returns "true", the server's error info, or
     * a fixed message on connection or parse failure.
     */
    @Override
    public String reportPhotoView(String            pid) {
        String re   = "";
        PhotoApp photoApp = PhotoApp.getInstance();
        String uid = photoApp.getUid();
        // A missing uid or the failure value "0" from requestUid stops the report before any
        // request, returning "uid error=" followed by the uid, e.g. "uid error=0".
        if (uid == null || uid.equalsIgnoreCase("0")) {
            return "uid error=" + uid;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "album");
            jsonObject.put("action", "setview");
            JSONObject binfo = new JSONObject();
            binfo.put("uid", uid);
            binfo.put("pid", pid);
            jsonObject.put("info", binfo);
            HttpConnect httpConnect = new HttpConnect();
            if (httpConnect.postText(baseUrl, jsonObject.toString())) {
                String realResp = CommonUtil.stripPrefixBeforeBrace(httpConnect.getResponse());
                Log.e("RealResponse==", realResp);
                JSONObject responseJson = new JSONObject(realResp);

                if (responseJson.getJSONObject("error").getString("code").equals("0")) {
                    re = Boolean.toString(true);
                 } else {
                    Log.e(tag, responseJson.getJSONObject("error").getString("info"));
                     re = responseJson.getJSONObject("error").getString("info");
                }
            } else {
                re = "Unable to connect to server!";
            }

        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
            re = "Unable to resolve the server data!";
        }
        return re;
    }
}
