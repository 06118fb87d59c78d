/*
 * Runs uploads off the service's main thread in one of two modes. After startWithIntent it posts
 * that single report once, hands it back to the service for caching on failure, and then ends.
 * After a plain start it loops: it reads the index of cache files, posts each file's fields,
 * deletes the files the server accepted, and then waits on the service's uploadLock until it is
 * notified or the retry interval passes. cacheLock is held around every cache read and delete so
 * that the service's cacheData cannot change a file while it is being uploaded.
 */
package com.privonex.usractionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class UploadThread extends Thread {
	/**
	 * This only ends loop mode; a thread parked in wait still needs a notify on uploadLock, which
	 * the service's onDestroy sends.
	 */
	public void stopRunning(){
		this.running = false;
	}
    final UsrActionService service;
    UploadThread(UsrActionService service) {
        this.service = service;
        
    }
    
    /**
     * Null selects loop mode, which is what the service gets when it starts this thread with
     * start() directly.
     */
    Intent reportIntent = null;
    Boolean isErrorReport = false;
    boolean running = true;

    /**
     * Call this at most once per thread, because Thread.start throws IllegalThreadStateException
     * on a thread that has already started.
     */
    void startWithIntent(Intent intent, boolean errorReport) {
        this.reportIntent = intent;
        isErrorReport = errorReport;
        start();
    }
    
    @Override
    public void run() {
        if (reportIntent == null) {
            while (running) {
            	SharedPreferences sp, localSp;
                SharedPreferences.Editor editor;
                Map<String, ?> preferences;
                Set<String> set = null;
                synchronized(service.cacheLock) {
                    //获取所有缓存数据
                    sp = service.context.getSharedPreferences(service.prefsName, Context.MODE_PRIVATE);
                    editor = sp.edit();
                    preferences = sp.getAll();
                    // The index also stores the saved byte counter under cacheSizeKey; removing it
                    // leaves only cache-file names as keys.
                    preferences.remove(service.cacheSizeKey);
                    set = preferences.keySet();
                }
                Iterator<String> iter = set.iterator();
                String name;
                boolean isEmpty;
                boolean reportSuccess = false;
                // The round stops early when the network drops, and the remaining names are left
                // for the next round.
                while (iter.hasNext() && service.isNetworkAvailable()) {
                    synchronized(service.cacheLock) {
                        name = iter.next();
                        UsrActionLogger.logError( service.logTag, " int run name="+name);
                        localSp = service.context.getSharedPreferences(name, Context.MODE_PRIVATE);
                        Map<String, ?> all = localSp.getAll();
                        String data = (String)all.get("data");
                        // Files with no data are skipped and stay in the index.
                        isEmpty = (data == null || "".equals(data));
                        if (isEmpty) {
                            continue;
                        }
                        HashMap params = new HashMap(all.size());
                        params.putAll(all);
                        reportSuccess = service.reportToServer(params);

                        if (reportSuccess) {
                            // The file's contents are cleared before its XML is deleted; its index
                            // entry is removed only when the file was found on disk.
                            localSp.edit().clear().commit();
                            File f = new File(service.getApplicationInfo().dataDir+"/shared_prefs", name+".xml");
                            if(f.exists()){
                                f.delete();
                                editor.remove(name);
                                if (isErrorReport) {
                                    UsrActionLogger.logError(service.logTag, "中转错误信息成功删除数据"+name);
                                } else {
                                    UsrActionLogger.logError(service.logTag, "上报成功删除数据"+name);
                                }
                            }
                        }
                    }
                } //end of while
                // All index removals made during the round are written in this one commit.
                editor.commit();
                try {
                	int timeToSleep;
                    // reportSuccess reflects only the last file that was tried, and an empty index
                    // leaves it false, which also leads to the retry wait of 300000 ms.
                    if (!reportSuccess || iter.hasNext()) { // 最后一次上报失败、没有上报或有缓存未上报（如断网），则等待5分钟再重试
                        timeToSleep = service.retryIntervalMillis;
                    } else { // 上报成功，则无限期挂起，等待被唤醒
                        timeToSleep = 0;
                    }
                	synchronized(service.uploadLock) {
                        UsrActionLogger.logError("run", "wait time="+timeToSleep);
                        service.uploadLock.wait(timeToSleep);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //上报数据，上报失败则进行缓存
            boolean reportSuccess = false;
            HashMap params = service.buildReportParams(reportIntent);
            reportSuccess = service.reportToServer(params);
            // Priority-2 error reports are stored as new _err files, and all other reports are
            // appended to the normal cache.
            if (!reportSuccess) {
                if (isErrorReport) {
                    service.cacheErrorData(reportIntent);
                } else {
                    service.cacheData(reportIntent);
                }
            }   
        } //end of else
        UsrActionLogger.logError("report thread", "the thread end");
        
    } // end of run
}
