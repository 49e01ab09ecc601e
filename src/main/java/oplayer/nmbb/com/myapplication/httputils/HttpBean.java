/*
 * Gson target for the filter response: a code, a message, and data holding a version and an
 * autoClean section with its priority_list.
 */
package oplayer.nmbb.com.myapplication.httputils;

import java.util.ArrayList;

public class HttpBean {


    public DataBean data;
    public int code;
    public String msg;


    public class DataBean {
        public String version;
        public AutoCleanBean autoClean;

    }

    public class AutoCleanBean {

        public String function_open;
        public ArrayList<String> priority_list;
        

    }
}
