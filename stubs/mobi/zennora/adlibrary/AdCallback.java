/* Stand-in for mobi.zennora.adlibrary.AdCallback (ad mediation SDK): a name of AdListener. */
package mobi.zennora.adlibrary;

/**
 * The load listener of {@link AdManager}, the same calls as {@link AdListener}.
 */
public interface AdCallback extends AdListener {
}
