/*
 * Builds, on one background thread, a list of installed apps for display and a stored comma-joined
 * list of app labels that marks which apps are shielded. initSp runs its scan only while the
 * "isFirstStartApp" flag is unset: it seeds "appname" and then appends the label of every
 * non-system app outside a fixed package list. initList reads the stored labels through getSp,
 * wraps each app it shows in an AppInfoBean, and uses addApp to put unshielded apps at the front
 * and shielded ones at the back. Both tasks go to the same single-thread executor, so an initList
 * queued after initSp sees the labels that initSp committed.
 */
package oplayer.nmbb.com.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadManager  {    //管理


    private static ThreadManager instance;//单例模式
    /**
     * Static, but created in the constructor; every task submitted through the instance runs in
     * submission order on this one thread.
     */
    private static Executor executor;//管理线程池

    /**
     * Called on the executor thread, not on the caller's thread; when it is null, the result of
     * initList is dropped.
     */
    InitDataOverListener listener;


    interface InitDataOverListener {

        /**
         * Receives the finished list: unshielded apps first, in reverse scan order, then shielded
         * apps in scan order.
         */
        void onOver(ArrayList<AppInfoBean> list);

    }

    public void setInitDataOverListener(InitDataOverListener listener) {
        this.listener = listener;
    }

    private ThreadManager() {

        executor = Executors.newSingleThreadExecutor();

    }

    /**
     * Returns the shared instance, creating it and its executor on the first call.
     */
    public static ThreadManager getInstance() {

        if (instance == null) {

            synchronized (ThreadManager.class) {
                instance = new ThreadManager();
            }


        }
        return instance;
    }


    public void initSp(final Context context) {



        executor.execute(new Runnable() {
            @Override
            public void run() {


                SharedPreferences sp = context.getSharedPreferences("notificationapp",context.MODE_PRIVATE);

                // The flag is cleared only after the loop ends, so if the process dies mid-scan,
                // the next run starts again from the seed.
                boolean isfirst = sp.getBoolean("isFirstStartApp",true);

                if (isfirst){

                    PackageManager pm = context.getPackageManager();

                    String pkres = "aa,aa";

                    // Resets the stored list to the seed, so a rerun does not append to an earlier
                    // partial list.
                    sp.edit().putString("appname",pkres).commit();

                    List<PackageInfo> packages = pm.getInstalledPackages(0);

                   for ( int i = 0 ; i < packages.size() ; i++ ){

                      PackageInfo packageInfo = packages.get(i);

                      ApplicationInfo info = packageInfo.applicationInfo;

                       String packName = info.packageName;//包名

                       String app_name = "";//名称
                       // If loadLabel throws ArrayIndexOutOfBoundsException, getApplicationLabel
                       // is tried next, and if that also fails the app is skipped; other
                       // exceptions are not caught here.
                       try {
                           app_name = info.loadLabel(pm).toString();
                       } catch (ArrayIndexOutOfBoundsException e) {
                           try {
                               // 思路：尝试用其他api再获取一次
                               app_name = pm.getApplicationLabel(info).toString();
                           } catch (Exception sub_e) {
                               continue;
                           }
                       }


                       // Packages in this fixed list are not stored by name here, so initList
                       // shows them unshielded unless another stored app has the same label.
                       if ("com.tencent.mobileqqi".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.tencent.mm".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.whatsapp".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.instagram.android".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.facebook.katana".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.facebook.orca".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.twitter.android".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("mobi.zennora.toolbox".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("mobi.zennora.lite".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("dotc.mobi.yellow.booster".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("com.rendalia.ime.latin.flash".equalsIgnoreCase(packName)){

                           continue;

                       }

                       if ("dotc.mobi.swift.browser".equalsIgnoreCase(packName)){

                           continue;

                       }

                       // System apps are skipped as well, so only user-installed apps outside the
                       // list are stored.
                       if ((info.flags & info.FLAG_SYSTEM) != 0) {
                           continue;
                       }


                       // Re-reads and commits the whole string for each app; for example, the seed
                       // "aa,aa" followed by labels X and Y gives "aa,aa,X,Y".
                       String last = sp.getString("appname","aa,aa");
                       String next = last+","+app_name;

                       sp.edit().putString("appname",next).commit();

                   }

                    sp.edit().putBoolean("isFirstStartApp",false).commit();


                }


            }
        });

    }

    public void initList(final Context context){



        executor.execute(new Runnable() {
            @Override
            public void run() {

                ArrayList<AppInfoBean> packages = new ArrayList<>();

                PackageManager pm = context.getPackageManager();
                SharedPreferences sp = context.getSharedPreferences("notificationapp",context.MODE_PRIVATE);

                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);


                for ( int i = 0 ; i < packageInfos.size() ; i++ ){

                    PackageInfo packageInfo = packageInfos.get(i);

                    ApplicationInfo info = packageInfo.applicationInfo;

                    String packName = info.packageName;//包名

                    // getSp runs once per package and re-reads the stored labels each time.
                    ArrayList<String> list= getSp(sp);

                    AppInfoBean infoBean = new AppInfoBean();

                    try {
                        // A label that is a CharSequence but not a String throws
                        // ClassCastException here; that exception goes to the fallback, and a
                        // second failure skips the package.
                        infoBean.name = (String) info.loadLabel(pm);
                    } catch (Exception e) {
                        try {
                            // 思路：尝试用其他api再获取一次
                            infoBean.name = pm.getApplicationLabel(info).toString();
                        } catch (Exception sub_e) {
                            continue;
                        }
                    }
                    // The icon is loaded only after a name was found.
                    infoBean.icon = info.loadIcon(pm);
                    infoBean.packageName = packName;

                    // A system app is shown only if its package is one of those below.
                    if ((info.flags & info.FLAG_SYSTEM) != 0) {

                        if ("com.google.android.apps.plus".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.vending".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.calendar".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.email".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.google.android.play.games".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        }  else if ("com.google.android.gm".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.settings".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.systemui".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.android.deskclock".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        } else if ("com.pinterest".equalsIgnoreCase(packName)) {
                            addApp(list, infoBean, packages);
                        }
                        // System apps that are not in the list reach this point without being
                        // added and are dropped.
                        continue;
                    } else {
                        addApp(list, infoBean, packages);

                    }

                }

                // The listener receives the whole list once, after the last app is added.
                if (listener!= null){

                    listener.onOver(packages);
                }

            }
        });


    }

    /**
     * Matches by label, not by package name, against the stored labels. For example, with
     * "aa,aa,Notes" stored, an app labelled Notes is appended at the end with isShield true, while
     * one labelled Mail is inserted at index 0. Apps that share a label always share the same
     * outcome.
     */
    static void addApp(ArrayList<String> list, AppInfoBean infoBean, ArrayList<AppInfoBean> packages) {

        if (list.contains(infoBean.name)) {

            infoBean.isShield = true;
            packages.add(infoBean);

        } else {

            infoBean.isShield = false;
            packages.add(0, infoBean);

        }
    }

    /**
     * Splits the stored "appname" on commas. The result always starts with the two "aa" seed
     * entries. A label that contains a comma is split into parts and so never matches itself in
     * addApp.
     */
    public static ArrayList<String> getSp(SharedPreferences sp) {


        ArrayList<String> list = new ArrayList<>();

        String last = sp.getString("appname", "aa,aa");

        // split drops trailing empty strings, so "aa,aa,X" gives [aa, aa, X].
        String[] names = last.split(",");

        for (int i = 0; i < names.length; i++) {

            list.add(names[i]);

        }


        return list;
    }

}
