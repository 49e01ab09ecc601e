/*
 * Maps the JSON reply of an app-id request, which holds a data wrapper with the appid plus status
 * and message; isFailed decides whether the reply is usable.
 */
package nativesdk.ad.common.common.network.data;

import android.text.TextUtils;

import com.gl.an.JsonKey;

public class FetchAppId {
	@JsonKey(name = "data")
    public AppIdWrapper appidWrapper;
	@JsonKey(name = "status")
	public String status;
	@JsonKey(name = "message")
	public String message;

    /**
     * A reply counts as failed when any level is missing, the appid is empty, or status is not
     * exactly "OK". The check is case-sensitive, so status "ok" with a valid appid still fails.
     */
    public static boolean isFailed(FetchAppId fetchAppId){
		return fetchAppId == null
				|| fetchAppId.appidWrapper == null
				|| TextUtils.isEmpty(fetchAppId.appidWrapper.appid)
                || !"OK".equals(fetchAppId.status);
	}

    public static final class AppIdWrapper{
		@JsonKey(name = "appid")
		public String appid;
    }
}
