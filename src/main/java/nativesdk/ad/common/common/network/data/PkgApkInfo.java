/*
 * Holds one package entry, with pkgname and version mapped from JSON; pkgSize carries no JsonKey.
 */
package nativesdk.ad.common.common.network.data;

import com.gl.an.JsonKey;

public class PkgApkInfo {
	@JsonKey(name = "pkgname")
	public String pkgname;
	@JsonKey(name = "version")
	public String version;
	public long pkgSize;
}
