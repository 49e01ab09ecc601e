/*
 * Maps the JSON reply that lists package APK entries: pkgs holds the PkgApkInfo list and the
 * paging counts total_records and limit, alongside status and msg.
 */
package nativesdk.ad.common.common.network.data;

import com.gl.an.JsonKey;

import java.util.ArrayList;

public class FetchPkgApkInfo {
	/**
	 * This is a non-static inner class, so each instance needs an enclosing FetchPkgApkInfo.
	 */
	public class PkgApkInfos {
		@JsonKey(name = "pkg")
		public ArrayList<PkgApkInfo> pkg;
		@JsonKey(name = "total_records")
		public int total_records;
		@JsonKey(name = "limit")
		public int limit;
	}
	
	@JsonKey(name = "pkgs")
	public PkgApkInfos pkgs;
	
	@JsonKey(name = "status")
	public String status;
	
	@JsonKey(name = "msg")
	public String msg;
	
}
