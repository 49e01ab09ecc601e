package mobi.caldador.booster.engine.temperature;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TemperatureReaderTest {

    private final List<String> sensors = new ArrayList<>(TemperatureReader.sensorFiles);

    @After
    public void restore() {
        TemperatureReader.sensorFiles = sensors;
    }

    @Test
    public void readsMillidegreesAndFallsBackToTheBattery() throws Exception {
        File zone = File.createTempFile("thermal", "temp");
        try (FileWriter writer = new FileWriter(zone)) {
            writer.write("57300\n");
        }
        TemperatureReader.sensorFiles = Collections.singletonList(zone.getAbsolutePath());
        assertEquals(57, TemperatureReader.getCpuTemperature());

        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        TemperatureReader.sensorFiles = Collections.singletonList(new File(zone.getParent(), "missing").getAbsolutePath());
        assertEquals(41, TemperatureReader.getCpuTemperature());
        zone.delete();
    }
}
