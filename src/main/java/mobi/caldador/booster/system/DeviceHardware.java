/*
 * Adds to device.DeviceHardware an entry point that runs the superclass's init early.
 */
package mobi.caldador.booster.system;

/**
 * device.DeviceHardware under the name the booster tab uses.
 */
public class DeviceHardware extends mobi.caldador.booster.device.DeviceHardware {

    /**
     * Reads the hardware facts ahead, so the screens that show them open without waiting.
     */
    public static void warmUp() {
        init();
    }
}
