package mobi.caldador.booster.junkclean.model;

/**
 * A residual folder entry in a CleanModel scan result.
 */
public class ResidualJunkModel {
}
