/* Stand-in for mobi.zennora.adlibrary.config.GsonModel.AdConfigInfo (ad mediation SDK). */
package mobi.zennora.adlibrary.config.GsonModel;

/**
 * The config of one placement. Nothing in the app reads its fields.
 */
public class AdConfigInfo {
}
