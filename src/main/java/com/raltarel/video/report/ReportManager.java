/*
 * Sends player analytics events and runs network-info uploads. reportPlayer is static and does not
 * need the singleton. It flattens its arguments into a string map and sends it to BLData under the
 * event name "f_player". uploadNetworkInfo runs an UploadNetworkInfo task on a three-thread pool
 * owned by the instance that initSingleton creates.
 */
package com.raltarel.video.report;

import android.content.Context;

import com.raltarel.core.analytics.BLData;
import com.raltarel.video.report.task.UploadNetworkInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {


    private Context context;

    private static ReportManager instance;

    private ExecutorService executor = Executors.newFixedThreadPool(3);

    private ReportManager(Context context) {
        this.context = context;
    }
    public static ReportManager initSingleton(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     *
     * @param tag 由调用者设置
     * @param name 一次播放的识别id,可以用uuid生成
     * @param event 事件名称 如preload
     * @param code 1000可以用来表示开始，2000表示完成，其他可以表示错误
     * @param msg 打点的信息
     * @param data 需要打点的内容, url，或者进度等
     */
    public static void reportPlayer(String tag,String name,String event,int code,String msg,Object data){
        // tag and name go in as given, null included. A null msg or data becomes "", data is
        // stored via toString, and cts is the send time in milliseconds.
        HashMap<String,String> map = new HashMap<>();
        map.put("tag",tag);
        map.put("sid",name);
        map.put("name",event);
        map.put("code",String.valueOf(code));
        map.put("msg",msg == null ? "":msg);
        map.put("data",data != null ? data.toString():"");
        map.put("cts",""+ System.currentTimeMillis());

        BLData.onEvent("f_player",map);
    }


    public void uploadNetworkInfo(String method, String url){
        // Returns at once; the upload runs on one of the pool's three threads.
        executor.execute(new UploadNetworkInfo(method,url));
    }
}
