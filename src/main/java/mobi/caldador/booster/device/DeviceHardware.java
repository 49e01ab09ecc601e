/*
 * Collects hardware figures by querying the camera API, reading /proc/cpuinfo and the cpufreq and
 * kgsl files under /sys, and reflecting into the framework's power profile. Each getter fails
 * soft: an exception or an unreadable file gives 0, or Build.HARDWARE for the CPU name. Only the
 * CPU info is cached, in a static field filled on the first call. The other values are read afresh
 * each time, and getCameraResolution opens and releases the camera on every call.
 */
package mobi.caldador.booster.device;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Hardware facts for the device-info screen: battery design capacity, cameras, CPU and GPU
 * clocks. Frequencies are in MHz; a value the device doesn't expose reads 0.
 */
public class DeviceHardware {

    /**
     * Null until the first getCpuInfo call; after that the same two-element array is returned
     * every time, so a caller changing it changes later results.
     */
    private static String[] cpuInfo;

    /**
     * Reads /proc/cpuinfo once, so later getCpuInfo calls are served from memory.
     */
    public static void init() {
        getCpuInfo();
    }

    /**
     * The design capacity in mAh from the framework's power profile.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            // Any failure lands in the catch and yields 0, including a missing class or
            // constructor, an invocation error, or a null result being unboxed.
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            return (Double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) >= 0;
    }

    public static boolean hasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera id whose facing matches, or -1 when none does.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pixels of the largest picture size of the camera facing back (0) or front (1).
     */
    public static long getCameraResolution(int facing) {
        // Any facing other than 0 selects the front camera.
        int id = findCamera(facing == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (id < 0) {
            return 0;
        }
        Camera camera = null;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, which
            // gives 0; the finally block releases the camera on every path once it is open.
            camera = Camera.open(id);
            long best = 0;
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // The width is widened to long before the multiply, so 4000 × 3000 gives
                    // 12,000,000 pixels and larger sizes cannot overflow int.
                    best = Math.max(best, (long) size.width * size.height);
                }
            }
            return best;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * {core count, CPU name}.
     */
    public static String[] getCpuInfo() {
        if (cpuInfo == null) {
            String name = null;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim();
                    // A Hardware line always overwrites the name, while model name or Processor is
                    // taken only when no name is set yet. So "Processor : A" followed by "Hardware
                    // : B" gives B, and with two model name lines the first wins.
                    if (key.equals("Hardware") || (name == null && (key.equals("model name") || key.equals("Processor")))) {
                        name = line.substring(colon + 1).trim();
                    }
                }
            } catch (IOException e) {
                // fall back to the build's hardware name
            }
            // The core count comes from the runtime, not from the file, so it is filled even when
            // /proc/cpuinfo can't be read.
            cpuInfo = new String[]{String.valueOf(Runtime.getRuntime().availableProcessors()),
                    name == null || name.isEmpty() ? Build.HARDWARE : name};
        }
        return cpuInfo;
    }

    public static int getMinCpuFreq() {
        // Only cpu0 is read, and cpufreq gives kHz, so 1804800 becomes 1804 MHz by integer
        // division.
        return (int) (readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq") / 1000);
    }

    public static int getMaxCpuFreq() {
        return (int) (readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") / 1000);
    }

    /**
     * The GPU's top clock (Adreno's kgsl node, in Hz).
     */
    public static int getGpuFrequency() {
        // Hz to MHz by integer division: 585000000 gives 585.
        return (int) (readLong("/sys/class/kgsl/kgsl-3d0/max_gpuclk") / 1000000);
    }

    /**
     * The GPU's current clock.
     */
    public static int getGpuCoreSpeed() {
        return (int) (readLong("/sys/class/kgsl/kgsl-3d0/gpuclk") / 1000000);
    }

    private static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // An empty file makes readLine return null so trim throws, and non-numeric text makes
            // parseLong throw; both are caught as RuntimeException and give 0.
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
