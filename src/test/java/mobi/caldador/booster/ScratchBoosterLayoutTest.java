package mobi.caldador.booster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;
import mobi.caldador.booster.modules.booster.BoosterState;
import mobi.caldador.booster.view.AnimTexView;
import mobi.caldador.booster.view.BoosterBottomLayout;
import mobi.caldador.booster.view.BoosterFAB;
import mobi.caldador.booster.view.WheelTextView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchBoosterLayoutTest {
    @Test
    public void inflate() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        View v = LayoutInflater.from(a).inflate(R.layout.fragment_tab_booster, null);
        a.setContentView(v);
        BoosterBottomLayout b = v.findViewById(R.id.layout_bottom);
        b.updateRam(new RamUsage(4L << 30, 3L << 30), 2000);
        b.updateTemperature(new TemperatureInfo(41), 2000);
        b.updateStorage(new StorageUsage(0, 0), 2000);
        ((WheelTextView) v.findViewById(R.id.textview_total_percent)).showValue(62, 2000);
        ((BoosterFAB) v.findViewById(R.id.top_floating_action)).createResultAnimator(BoosterState.GOOD).start();
        ((AnimTexView) v.findViewById(R.id.textview_state)).animateText(a.getString(BoosterState.GOOD.getTitleRes()), 1000).start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        for (String l : new String[]{"cl_activity_result_layout","activity_setting","activity_auto_clean","activity_widget_booster","activity_shortcut"}) {
            LayoutInflater.from(a).inflate(a.getResources().getIdentifier(l, "layout", a.getPackageName()), new FrameLayout(a), false);
        }
        new mobi.caldador.booster.view.BoosterTabLayout(a);
        View root = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/booster-tab.png"));
    }
}
