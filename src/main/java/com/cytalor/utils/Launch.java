package com.cytalor.utils;

import android.content.Context;
import android.content.Intent;

import com.cytalor.teebikgames.MainActivity;

import java.util.Map;

/**
 * The ids are static and shared by the whole process. Each new Launch overwrites them from its
 * config.
 */
public class Launch {

    private Context context;
    private Map<String, String> config;
    //FB ID
    public static String strFBItemNativeId = "YOUR_FB_ITEM_NATIVE_PLACEMENT_ID";
    public static String strFBBottomNativeId = "YOUR_FB_BOTTOM_NATIVE_PLACEMENT_ID";
    public static String strFBBannerId = "";
    public static String strFBInterstitialId = "";
    public static String strAPXId = "YOUR_APX_ID";

    //APX ID
    public static String strRollId = "";
    public static String strIconId = "";
    public static String strList1 = "";
    public static String strList2 = "";
    public static String strFullId = "";
    public static String strBottomId = "";
    public static String strSource = "test";
    /** MTA app key of the older game list versions. */
    public static String strMtaId = "";

    /**
     * The default of 1 equals ONLY_IMPORTANT_LOG. setLogLevel stores any int without checking its
     * range.
     */
    private static int logLevel = 1;
    public static int NO_LOG = 0;
    public static int ONLY_IMPORTANT_LOG = 1;
    public static int ALL_LOG = 2;

    public Launch(Context context,Map<String, String> config) {
        this.context = context;
        this.config = config;

        loadIds();
    }

    public void lauchH5(){
        Intent i = new Intent(context, MainActivity.class);
        // The context is usually the application's, which needs a new task from API 28.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }
    /**
     * Only keys with non-null values overwrite. Absent keys keep their current value, either the
     * default or one set by an earlier Launch. The FB ids are never read from config; "Source"
     * sets strSource.
     */
    private void loadIds(){
        if(config.get("roll")!=null){
            strRollId = config.get("roll");
        }
        if(config.get("icon")!=null){
            strIconId = config.get("icon");
        }
        if(config.get("list1")!=null){
            strList1 = config.get("list1");
        }
        if(config.get("list2")!=null){
            strList2 = config.get("list2");
        }
        if(config.get("full")!=null){
            strFullId = config.get("full");
        }
        if(config.get("bottom")!=null){
            strBottomId = config.get("bottom");
        }
        if(config.get("Source")!=null){
            strSource = config.get("Source");
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int logLevel) {
        Launch.logLevel = logLevel;
    }
}
