package mobi.caldador.booster.engine;

/**
 * The device scanner under the name the engine callers use; everything is in core.DeviceScanner.
 */
public class DeviceScanner extends mobi.caldador.booster.core.DeviceScanner {
}
