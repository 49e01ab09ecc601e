package mobi.rendalia.defender.lib.config;

import java.util.Arrays;
import java.util.List;

/**
 * The priority list kept when the server sends none.
 */
public class DefaultPriorityList {

    public static List<String> get() {
        return Arrays.asList("com.android.phone", "com.android.dialer", "com.android.camera");
    }
}
