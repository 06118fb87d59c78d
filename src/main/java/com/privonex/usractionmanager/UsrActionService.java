/*
 * Collects user-action reports sent as intents and either posts them at once or buffers them in
 * SharedPreferences files for later upload. onStartCommand picks the path from the extras:
 * priority 0 or 2 posts immediately on a one-shot UploadThread, a boot extra purges stale cache
 * files and wakes the looping uploader, and any other intent with a software name is appended to
 * that app's cache file. An index store maps each cache-file name to true so that the uploader and
 * the cleaner can find the files, and it also keeps a byte counter across restarts.
 */
package com.privonex.usractionmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * onBind returns null, so work only arrives through onStartCommand.
 */
public class UsrActionService extends Service {

    /**
     * 10240 bytes serves two roles: the most data one cache file may hold before a new numbered
     * file is started, and the counter threshold that triggers an upload.
     */
    final int maxFileSize = 10*1024; //缓存文件的最大容量：10KB
    final int maxBufferSize = 20*1024;
    final int retryIntervalMillis = 300000; //上报失败后重试的等待时间：5分钟
    String emptyValue = "";

    public UsrActionService() {
    }

    /**
     * Keys in this index store are cache-file names, each with the value true, plus the counter
     * stored under cacheSizeKey.
     */
    String prefsName = "usraction"; //用SharedPreferences存储用户行为数据

    private void startUpload(Intent intent, boolean errorReport) {
        // Each call starts a new one-shot thread that is separate from the long-lived
        // uploadThread.
        UploadThread thread = new UploadThread(this);
        thread.startWithIntent(intent, errorReport);
    }

    //清除最后修改时间超过30天仍未上报的缓存数据
    private void cleanExpiredPrefs(String prefsName) {
        System.out.println("处理文件的方法");
        // Walks every name in the index, checks the modification time of that name's XML file
        // under shared_prefs, and purges any file untouched for 30 or more calendar days by
        // clearing its contents, dropping its index entry and deleting the file.
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String localFileName;
        Date lastModified;
        Map<String, ?> preferences = sp.getAll();
        Iterator<String> iter = preferences.keySet().iterator();
        Date currentDate = new Date();
        while (iter.hasNext()) {
            localFileName = iter.next();
            SharedPreferences localSp = context.getSharedPreferences(localFileName, Context.MODE_PRIVATE);
            System.out.println("获取包名"+getApplicationInfo().dataDir+"/shared_prefs");
            File f = new File(getApplicationInfo().dataDir+"/shared_prefs", localFileName+".xml");
            // Names that have no file on disk stay in the index.
            if (f.exists()) {
                long fileModifyTime = f.lastModified();      //最后的修改时间

                lastModified = new Date(fileModifyTime);


                System.out.println(lastModified.toString() + "文件最后修改时间，获取日期成功！");
                int day = daysBetween(lastModified,currentDate);
                System.out.println("间隔的日期" + day);
                if (day >= 30) {
                    localSp.edit().clear().commit();
                    editor.remove(localFileName);
                    f.delete();
                    System.out.println("删除文件" + localFileName);
                }
            }
        }
        editor.commit();
    }


    /**
     * Returns true only when the network is up, the POST gets status 200, and the trimmed body is
     * exactly 100; any IOException, timeouts included, yields false, so callers fall back to
     * caching or retrying.
     */
    boolean reportToServer(HashMap params) {
        String url = null;
        String response = null;
        boolean reportSuccess = false;

        if (isNetworkAvailable()) {
            try {
                url = "http://ub.analysis.example/usrAction/userActionCollectServlet";
                response = HttpRequestHelper.postForm(url, params);
                UsrActionLogger.logError("reportSuccess", "mess = " + response);
                UsrActionLogger.logError("reportSuccess", "" + params);
                if (response != null && "100".equals(response.trim())) {
                    reportSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return reportSuccess;
    }


    /**
     * Counts the data bytes cached since the last upload trigger; onDestroy saves it and onCreate
     * restores it, with 0 as the default.
     */
    private int cacheSize = 0;
    String cacheSizeKey = "cacheSize";

    private void loadCacheSize() {
        SharedPreferences sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        cacheSize = sp.getInt(cacheSizeKey, 0);
    }

    /**
     * These zero-length arrays serve only as monitors.
     */
    byte[] cacheLock = new byte[0];

    /**
     * Stores each failed error report in its own new file named software_err_N, one report per
     * file, unlike cacheData, which appends; reports without data are dropped.
     */
    final void cacheErrorData(Intent intent) {
        String source = intent.getStringExtra("source");//用户的行为数据类型
        String softWareName = intent.getStringExtra("software");//应用名称

        //公共参数
        String devId       = intent.getStringExtra("deviceid");     //设备号
        String clientType  = intent.getStringExtra("clienttype");   //数据来源（区分是哪一种客户端）
        String mac         = intent.getStringExtra("mac");          //设备mac
        String ver         = intent.getStringExtra("ver");          //客户端版本
        String sversion    = intent.getStringExtra("sversion");     //软件版本
        String hversion    = intent.getStringExtra("hversion");     //硬件版本
        String data        = intent.getStringExtra("data");         //上报的数据
        String huanid      = intent.getStringExtra("huanid");       //用户标识
        String os          = intent.getStringExtra("os");           //操作系统
        String resolution  = intent.getStringExtra("resolution");   //分辨率
        String entityType  = intent.getStringExtra("entitytype");   //产品类型（行业属性）
        String netstats    = intent.getStringExtra("netstats");     //网络状态
        String channel     = intent.getStringExtra("channel");      //渠道号
        String manufacturer = intent.getStringExtra("manufacturer");
        String reserve0 = intent.getStringExtra("reserve0"); //预留字段0
        String reserve1 = intent.getStringExtra("reserve1"); //预留字段1
        String reserve2 = intent.getStringExtra("reserve2"); //预留字段2


        if(data==null)
        {
            return;
        }

        reserve0 = (reserve0 == null) ? "" : reserve0;
        reserve1 = (reserve1 == null) ? "" : reserve1;
        reserve2 = (reserve2 == null) ? "" : reserve2;

        String fileName = softWareName+"_err";
        Map<String, ?> preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
        Iterator<String> iter = preferences.keySet().iterator();
        String name;
        String[] nameParts;
        Integer fileNumber;
        int max = 0;
        // Finds the highest N among the names. Example: with tv_err_1 and tv_err_3 in the index,
        // "tv_err_3".split("_") gives [tv, err, 3], so max is 3 and the new file becomes tv_err_4;
        // with no such names it becomes tv_err_1.
        while (iter.hasNext()) {
            name = iter.next();
            if (name != null) {
                System.out.println(name);
                if (name.startsWith(fileName)) {
                    nameParts = name.split("_");
                    // A bare software_err name ends in err and is skipped rather than parsed.
                    if (nameParts.length > 1 && !"err".equals(nameParts[nameParts.length-1])) {
                        fileNumber = Integer.parseInt(nameParts[nameParts.length-1]);
                        if (fileNumber > max) {
                            max = fileNumber.intValue();
                        }
                    }
                }
            }
        }
        fileName = fileName + "_" + (max+1);


        SharedPreferences.Editor  prefsEditor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The name is registered in the index before the file is written, so the uploader and the
        // cleaner can find it.
        prefsEditor.putBoolean(fileName, true);
        prefsEditor.commit();

        SharedPreferences sp = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        prefsEditor = sp.edit();

        //向Preferences中写入数据
        prefsEditor.putString("source", source);
        prefsEditor.putString("software", softWareName);
        prefsEditor.putString("deviceid", devId);
        prefsEditor.putString("clienttype", clientType);
        prefsEditor.putString("mac", mac);
        prefsEditor.putString("ver", ver);
        prefsEditor.putString("sversion", sversion);
        prefsEditor.putString("hversion", hversion);
        prefsEditor.putString("huanid", huanid);
        prefsEditor.putString("os", os);
        prefsEditor.putString("resolution", resolution);
        prefsEditor.putString("entitytype", entityType);
        prefsEditor.putString("netstats", netstats);
        prefsEditor.putString("channel", channel);
        prefsEditor.putString("manufacturer", manufacturer);
        prefsEditor.putString("reserve0", reserve0);
        prefsEditor.putString("reserve1", reserve1);
        prefsEditor.putString("reserve2", reserve2);
        prefsEditor.putString("data", data);
        prefsEditor.commit();
        UsrActionLogger.logError( logTag, "in cacheData app name="+softWareName);
    }

    /**
     * Appends one report to the app's newest numbered cache file, and starts a new file when the
     * data would push that file past maxFileSize or when the file holds a different huanid; the
     * whole method holds cacheLock against the uploader.
     */
    final void cacheData(Intent intent) {
        synchronized(cacheLock) {
            String source = intent.getStringExtra("source");//用户的行为数据类型
            String softWareName = intent.getStringExtra("software");//应用名称

            //公共参数
            String devId       = intent.getStringExtra("deviceid");     //设备号
            String clientType  = intent.getStringExtra("clienttype");   //数据来源（区分是哪一种客户端）
            String mac         = intent.getStringExtra("mac");          //设备mac
            String ver         = intent.getStringExtra("ver");          //客户端版本
            String sversion    = intent.getStringExtra("sversion");     //软件版本
            String hversion    = intent.getStringExtra("hversion");     //硬件版本
            String data        = intent.getStringExtra("data");         //上报的数据
            String huanid      = intent.getStringExtra("huanid");       //用户标识
            String os          = intent.getStringExtra("os");           //操作系统
            String resolution  = intent.getStringExtra("resolution");   //分辨率
            String entityType  = intent.getStringExtra("entitytype");   //产品类型（行业属性）
            String netstats    = intent.getStringExtra("netstats");     //网络状态
            String channel     = intent.getStringExtra("channel");      //渠道号
            String manufacturer = intent.getStringExtra("manufacturer");
            String reserve0 = intent.getStringExtra("reserve0"); //预留字段0
            String reserve1 = intent.getStringExtra("reserve1"); //预留字段1
            String reserve2 = intent.getStringExtra("reserve2"); //预留字段2

            // Here the _err prefix is used only to keep error files out of the search below.
            String fileName = softWareName+"_err";
            reserve0 = (reserve0 == null) ? "" : reserve0;
            reserve1 = (reserve1 == null) ? "" : reserve1;
            reserve2 = (reserve2 == null) ? "" : reserve2;

            if (data == null) {
                return;
            }
            else {
                // The counter grows by the data's byte length in the default charset before
                // anything is written; onStartCommand checks it afterwards.
                cacheSize += data.getBytes().length;
            }

            SharedPreferences.Editor prefsEditor = null;
            SharedPreferences sp = null;
            int cacheDataSize = data.getBytes().length;
            Map<String, ?> preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
            Iterator<String> iter = preferences.keySet().iterator();
            String name;
            String[] nameParts;
            Integer fileNumber;
            int max = 0;
            // This falls back to the bare software name when no numbered file exists, so an app's
            // first reports go to a file named after the app itself.
            String filePrefName = softWareName;

            //找到该应用编号最大的缓存文件（不含错误信息文件）
            while (iter.hasNext()) {
                name = iter.next();
                if (name != null) {
                    System.out.println(name);
                    if (name.startsWith(softWareName) && !name.startsWith(fileName)) {
                        // Only this app's numbered files (name_N) count: the bare name has no number,
                        // and another app's name that starts with this one goes on past it.
                        nameParts = name.substring(softWareName.length()).split("_");
                        // Example: for software tv, the name tv_3 leaves _3, which splits into
                        // ["", "3"], so 3 becomes a candidate; tv alone leaves "", which is a
                        // single part and is skipped.
                        if (nameParts.length == 2 && nameParts[1].matches("[0-9]+")) {
                            fileNumber = Integer.parseInt(nameParts[nameParts.length-1]);
                            if (fileNumber > max) {
                                max = fileNumber.intValue();
                                filePrefName = name;
                            }
                        }
                    }
                }
            }
            // Example: 9000 bytes already stored plus 2000 new bytes gives 11000, which is over
            // 10240, so with max 2 the report goes to software_3.
            if ((context.getSharedPreferences(filePrefName, Context.MODE_PRIVATE).getString("data", "").getBytes().length + cacheDataSize) > maxFileSize ) {
                filePrefName = softWareName + "_" + (max+1);
            } else {
                SharedPreferences lastFilePrefs = getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
                String fileHuanid = lastFilePrefs.getString("huanid", "");
                // A file whose stored huanid is blank accepts any user, while a non-blank one that
                // differs forces a new file; a null incoming huanid keeps the current file.
                if (huanid != null && fileHuanid != null) {
                    if ( !"".equals(fileHuanid.trim()) && !fileHuanid.equals(huanid) ) { //已经创建的文件huanid和当前上报的日志的huanid不一致就新建缓存文件
                        filePrefName = softWareName + "_" + (max+1);
                        UsrActionLogger.logError(logTag, "create a new filename="+filePrefName);
                    }
                }
            }
            //保存文件名称，以便于发送后删除其中的数据
            SharedPreferences.Editor  prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            prefs.putBoolean(filePrefName, true);
            prefs.commit();

            //保存数据
            sp = getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
            prefsEditor = sp.edit();

            //向Preferences中写入数据
            prefsEditor.putString("source", source);
            prefsEditor.putString("software", softWareName);
            prefsEditor.putString("deviceid", devId);
            prefsEditor.putString("clienttype", clientType);
            prefsEditor.putString("mac", mac);
            prefsEditor.putString("ver", ver);
            prefsEditor.putString("sversion", sversion);
            prefsEditor.putString("hversion", hversion);
            prefsEditor.putString("huanid", huanid);
            prefsEditor.putString("os", os);
            prefsEditor.putString("resolution", resolution);
            prefsEditor.putString("entitytype", entityType);
            prefsEditor.putString("netstats", netstats);
            prefsEditor.putString("channel", channel);
            prefsEditor.putString("manufacturer", manufacturer);
            prefsEditor.putString("reserve0", reserve0);
            prefsEditor.putString("reserve1", reserve1);
            prefsEditor.putString("reserve2", reserve2);

            //追加到已缓存的数据之后，以";\r\n"分隔
            String cachedData = sp.getString("data", "");
            // Example: stored a plus new b gives "a;\r\nb"; a stored value that already ends in
            // the separator gets no second one, and an empty file simply gets b.
            if ( !"".equals(cachedData) && !cachedData.endsWith(";\r\n") ) {
                cachedData = cachedData+";\r\n";
            }
            // Only data accumulates; the other fields are overwritten, so a file keeps the
            // metadata of its latest append.
            prefsEditor.putString("data", cachedData+data);
            prefsEditor.commit();
            UsrActionLogger.logError( logTag, "in cacheData app name="+softWareName);
        }
    }

    private boolean isCacheFull() {
        UsrActionLogger.logError(logTag, "in isCacheOutcacheSize="+cacheSize+" maxCachSize="+maxFileSize);
        return (cacheSize >= maxFileSize);
    }

    byte[] uploadLock = new byte[0];
    UploadThread uploadThread;
    /**
     * Creates the looping thread on first use; later calls notify it, which has an effect only
     * while the thread is waiting.
     */
    private void wakeUploadThread() {
        if (uploadThread == null) {
            uploadThread = new UploadThread(this);
            uploadThread.start();
        } else {
            synchronized(uploadLock) {
                uploadLock.notify();
            }
        }
    }

    /**
     * This is set in onCreate, so methods that touch the cache need onCreate to have run.
     */
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        System.out.println("=========");
        context = this;
        loadCacheSize();
    }

    /**
     * Returns whole calendar days from date1 to date2 by moving both to midnight before
     * subtracting. Example: 23:00 on one day to 01:00 two days later gives 2, although only 26
     * hours have passed; the result is negative when date1 is the later date.
     */
    public int daysBetween(Date date1,Date date2)
    {

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);


        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND,0);

        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND,0);

        // Dividing each time by 1000 first drops the milliseconds that were not cleared.
        int nday = (int)(cal2.getTime().getTime()/1000 - cal1.getTime().getTime()/1000)/3600/24;
        return nday;

    }

    @Override
    public void onDestroy() {
        synchronized(cacheLock) {
            SharedPreferences sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(cacheSizeKey, cacheSize);//将当前缓存容量保存
            editor.commit();
        }
        if (uploadThread != null) {
            // Setting running to false before notifying lets a thread parked in wait wake, see the
            // flag and leave its loop.
            uploadThread.stopRunning();
        }
        try {
            synchronized(uploadLock) {
                uploadLock.notify();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    String logTag = "UsrActionService";

    /**
     * Copies the known extras into form fields for a direct post; absent extras are stored as null
     * values, except the three reserve fields, which become empty strings.
     */
    public HashMap buildReportParams(Intent intent) {
        HashMap<String, String> params = new HashMap<String, String>(7);

        //公共参数
        params.put("source",     intent.getStringExtra("source"));     //用户行为数据类型
        params.put("software",   intent.getStringExtra("software"));     //应用名称
        params.put("deviceid",   intent.getStringExtra("deviceid"));     //设备号
        params.put("clienttype", intent.getStringExtra("clienttype"));   //数据来源（区分是哪一种客户端）
        params.put("mac",        intent.getStringExtra("mac"));          //设备mac
        params.put("data",       intent.getStringExtra("data"));         //上报的数据
        params.put("ver",        intent.getStringExtra("ver"));          //客户端版本
        params.put("sversion",   intent.getStringExtra("sversion"));     //软件版本
        params.put("hversion",   intent.getStringExtra("hversion"));     //硬件版本
        params.put("huanid",     intent.getStringExtra("huanid"));       //用户标识
        params.put("os",         intent.getStringExtra("os"));           //操作系统
        params.put("resolution", intent.getStringExtra("resolution"));   //分辨率
        params.put("entitytype", intent.getStringExtra("entitytype"));   //产品类型（行业属性）
        params.put("netstats",   intent.getStringExtra("netstats"));     //网络状态
        params.put("channel",    intent.getStringExtra("channel"));      //渠道号
        params.put("manufacturer", intent.getStringExtra("manufacturer"));
        String reserve0 = intent.getStringExtra("reserve0"); //预留0
        String reserve1 = intent.getStringExtra("reserve1"); //预留1
        String reserve2 = intent.getStringExtra("reserve2"); //预留2
        reserve0 = (reserve0 == null) ? "" : reserve0;
        reserve1 = (reserve1 == null) ? "" : reserve1;
        reserve2 = (reserve2 == null) ? "" : reserve2;
        params.put("reserve0", reserve0);
        params.put("reserve1", reserve1);
        params.put("reserve2", reserve2);

        return params;

    }

    public boolean isNetworkAvailable() {
        return NetworkChecker.isAvailable(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UsrActionLogger.logError(logTag, "in UsrActionService onStartCommand");
        try{
            if (intent != null) {
                String softWareName = intent.getStringExtra("software");//应用名称
                // A missing priority reads as -1 and falls through to the boot and caching
                // branches.
                int priority = intent.getIntExtra("priority", -1);
                String bootAction = intent.getStringExtra("boot"); //只用于触发对缓存文件的处理
                UsrActionLogger.logError(logTag, "in UsrActionService softWareName="+softWareName+" priority="+priority+" boot="+bootAction);
                // Priority is checked first, then the boot extra; caching happens only when
                // neither applies and a software name is present.
                if (priority == 0) {
                    startUpload(intent, false);
                } else if (priority == 2) {
                    startUpload(intent, true);
                } else if ("boot".equals(bootAction)) {
                    //删除超过30天没有上报成功的统计信息
                    cleanExpiredPrefs(prefsName);
                    wakeUploadThread();
                } else if (softWareName != null) {
                    cacheData(intent);
                    String data = intent.getStringExtra("data");

                    // Reports whose data starts with appstart are cached but never trigger an
                    // upload. Example: once the counter reaches 10300, which is at least 10240, it
                    // is reset to 0 and the uploader is woken.
                    if (data == null || !data.startsWith("appstart")) {
                        if (isCacheFull()) {
                            cacheSize = 0;
                            wakeUploadThread();
                        }//缓存数据超出最大值的情况
                    }
                }
            }
        }catch(Exception e){
        	e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
