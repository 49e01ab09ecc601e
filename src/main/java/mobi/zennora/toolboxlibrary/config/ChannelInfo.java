/*
 * Alias of ChannelHelper.getChannel in the config package; it adds nothing and returns the same
 * string.
 */
package mobi.zennora.toolboxlibrary.config;

import android.content.Context;

import mobi.zennora.toolboxlibrary.channel.ChannelHelper;

/**
 * The channel under the config package's name; the same as ChannelHelper.
 */
public class ChannelInfo {

    public static String getChannel(Context context) {
        return ChannelHelper.getChannel(context);
    }
}
