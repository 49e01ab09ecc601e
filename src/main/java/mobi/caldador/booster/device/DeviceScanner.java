package mobi.caldador.booster.device;

/**
 * The device scanner under the name the device callers use; everything is in core.DeviceScanner.
 */
public class DeviceScanner extends mobi.caldador.booster.core.DeviceScanner {
}
