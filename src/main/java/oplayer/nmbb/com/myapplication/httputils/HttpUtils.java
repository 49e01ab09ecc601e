/*
 * Fetches JSON from LogEvent.filterUrl on a new thread, parses it with Gson into HttpBean, and
 * passes priority_list through a Handler to saveList. saveList then replaces LogEvent.appList and
 * the "appListFilter" preference with the entries that come before this app's own package name.
 * Any failure in the fetch or parse, including a missing data or autoClean field, is caught and
 * ignored before saveList is reached, so the list stays unchanged.
 */
package oplayer.nmbb.com.myapplication.httputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import oplayer.nmbb.com.myapplication.LogEvent;

public class HttpUtils {


    Context context;

    public HttpUtils(Context context) {

        this.context = context;

    }

    public void setFilterList(){

        new Thread(){

            @Override
            public void run() {

                try {
                    URL url = new URL(LogEvent.filterUrl);

                    HttpURLConnection connection =(HttpURLConnection) url.openConnection();

                    connection.setConnectTimeout(10000);//连接超时10秒
                    // getResponseCode opens the connection and sends the request; any code other
                    // than 200 ends the thread without output.
                    int code = connection.getResponseCode();
                    if (code==HttpURLConnection.HTTP_OK){

                        InputStream inputs = connection.getInputStream();//拿到返回结果

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        byte[] by = new byte[1024];

                        int len = 0;

                        // Copies the body in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len=inputs.read(by))!=-1){

                            baos.write(by, 0, len);

                        }
                        inputs.close();
                        baos.close();

                        SystemClock.sleep(200);

                        // Decodes the bytes with the platform default charset.
                        String jsondoc = baos.toString();

                        Gson gson = new Gson();

                        HttpBean httpBean = gson.fromJson(jsondoc,HttpBean.class);

                        Message message = new Message();
                        Bundle bundle = new Bundle();

                        bundle.putStringArrayList("list",httpBean.data.autoClean.priority_list);

                        message.setData(bundle);

                        // Sends the list to handler, so saveList runs on the thread whose Looper
                        // the Handler was bound to when this object was created.
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {


                }






            }
        }.start();

    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * HttpUtils; that thread must have a Looper or construction throws.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try{
                Bundle bundle = msg.getData();

                ArrayList<String> list = bundle.getStringArrayList("list");

                if (context!=null){

                    saveList(list);

                }

            }catch (Exception e){

            }

        }
    };

    /**
     * Replaces the contents of LogEvent.appList with the received entries up to, but not
     * including, the first entry equal to this app's package name. For example, [a, b, self, c]
     * keeps a and b. The kept entries also replace "appListFilter".
     */
    final void saveList (ArrayList<String> list){

        SharedPreferences sp = context.getSharedPreferences("notificationapp",context.MODE_PRIVATE);

        String pgname = context.getPackageName();
        Log.i("===","----------"+pgname);

        ArrayList<String> conList = LogEvent.appList;
        // Both the shared list and the stored string are cleared before the loop, so a list whose
        // first entry is this app's package leaves both empty.
        conList.clear();
        sp.edit().putString("appListFilter", "").commit();
        for (String str : list ){

            if (str.equalsIgnoreCase(pgname)){

                break;

            }

            // The "," default applies only when the key is absent; after the reset above, the
            // stored value starts empty, so [a, b] gives ",a" and then ",a,b".
            String last = sp.getString("appListFilter",",");

            String cc = last+","+str;

            sp.edit().putString("appListFilter",cc).commit();

            conList.add(str);

        }


    }


}
