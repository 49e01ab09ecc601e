package mobi.caldador.booster.sysinfo;

/**
 * The device scanner under the name the sysinfo callers use; everything is in core.DeviceScanner.
 */
public class DeviceScanner extends mobi.caldador.booster.core.DeviceScanner {
}
