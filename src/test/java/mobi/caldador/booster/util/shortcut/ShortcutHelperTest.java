package mobi.caldador.booster.util.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.modules.shortcut.ShortCutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    @Test
    public void quickStartOpensTheFolderAndAnAppShortcutOpensTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertFalse(ShortcutHelper.hasShortcut(context, "Quick Start Apps"));
        Bundle app = new Bundle();
        app.putString("packageName", "com.example.chess");
        app.putString("className", "com.example.chess.Main");

        ShortcutHelper.addShortcut(context, "Quick Start Apps", icon, ShortCutActivity.class, null, 1);
        ShortcutHelper.createShortcut(context, "Chess", icon, ShortCutActivity.class, app, 2);

        assertTrue(ShortcutHelper.hasShortcut(context, "Quick Start Apps"));
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            String target = info.getIntent().getComponent().getClassName();
            assertEquals("Chess".equals(info.getId()) ? "com.example.chess.Main" : ShortCutActivity.class.getName(), target);
        }
        assertEquals(2, manager.getPinnedShortcuts().size());
    }
}
