package mobi.rendalia.defender.lib.utils;

/**
 * The same log under the package name the receiver and the settings screen import.
 */
public class Log2 extends mobi.rendalia.defender.lib.util.Log2 {
}
