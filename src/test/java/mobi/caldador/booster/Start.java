/*
 * Runs one app component under Robolectric as a command-line tool rather than as a check. It picks
 * the launcher activity or the class named by -Dcomponent, builds an intent with an optional
 * action and extras, and then dispatches on the class's type. Services and receivers are called
 * directly and the looper is idled. Activities are set up, followed through up to five finishing
 * hand-offs, printed as a flat list of visible widgets and drawn into a PNG. The local server
 * stays up for the whole run because start stops it in a finally block.
 */
package mobi.caldador.booster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: launches the app as the launcher does (or the component given with
 * -Dcomponent=..., an activity, a service or a receiver with -Daction=...), under Robolectric,
 * prints what the screen shows and saves a PNG of it (-Dshot=start.png).
 * Extras: -Dextras=key=value,key2=value2 (strings; a value pkg.Enum.NAME goes in as that enum
 * constant). The local server (stubs/localserver) runs
 * meanwhile as the JVM's HTTP proxy and prints each request it answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The app's servers: the local server in stubs/localserver, as the JVM's HTTP proxy.
        LocalServer server = LocalServer.start();
        server.routeJvm();
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String component = System.getProperty("component", "");
        Intent intent = new Intent();
        if (component.isEmpty()) {
            // Without -Dcomponent, the first MAIN/LAUNCHER activity of this package is used. Its
            // activityInfo.name is a fully qualified class name, which both the ComponentName
            // below and Class.forName need.
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
            if (launchers.isEmpty()) {
                System.out.println("No launcher activity in the manifest");
                return;
            }
            component = launchers.get(0).activityInfo.name;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), component));
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            // A given action replaces ACTION_MAIN but keeps the launcher category and package set
            // above; when no action is given it stays empty, and the receiver branch prints it as
            // such.
            intent.setAction(action);
        }
        // With no extras, split yields one empty string whose indexOf is -1, so it is skipped;
        // "=x" has eq 0 and is skipped too. The first '=' splits a pair, so "a=b=c" puts "b=c"
        // under "a", and values cannot hold commas.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                Enum<?> constant = enumConstant(pair.substring(eq + 1));
                if (constant != null) {
                    intent.putExtra(pair.substring(0, eq), constant);
                } else {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        Class<?> type = Class.forName(component);
        if (android.app.Service.class.isAssignableFrom(type)) {
            // Robolectric only records startService: create the service and hand it the intent.
            android.app.Service service = Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().get();
            if (service instanceof android.app.IntentService) {
                // onHandleIntent is protected in IntentService, so it is looked up there and made
                // accessible. invoke still dispatches to the subclass's override, and it runs on
                // the test thread rather than on a worker.
                java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            idle();
            System.out.println("Service started: " + component);
            return;
        }
        if (android.content.BroadcastReceiver.class.isAssignableFrom(type)) {
            // newInstance needs a public no-argument constructor.
            android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver) type.newInstance();
            receiver.onReceive(context, intent);
            idle();
            System.out.println("Broadcast " + action + " delivered to " + component);
            return;
        }
        // setup takes the activity through its launch lifecycle to resumed, so work begun in
        // onCreate or onResume is under way before idle runs.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        idle();
        // Follow screens that hand on to the next one and finish, as the splash does.
        for (int hops = 0; hops < 5 && activity.isFinishing(); hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println(activity.getClass().getName() + " -> " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
        }
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // peek leaves the intent queued, unlike the get used in the loop; it reports what the
        // final screen started without following it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("Started next: " + next);
        }
        // A decor view that was never laid out has size 0, which createBitmap rejects, so 480 x
        // 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "start.png"));
        FileOutputStream out = new FileOutputStream(shot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /** An extra "pkg.Type.NAME" naming a constant of enum pkg.Type goes in as that (Serializable) constant. */
    private static Enum<?> enumConstant(String value) {
        // For "pkg.Type.NAME", the last dot gives class "pkg.Type" and constant "NAME". A value
        // without a dot, or starting with one, gives dot <= 0 and stays a string. A nested enum
        // would need its '$' binary name for Class.forName to find it.
        int dot = value.lastIndexOf('.');
        try {
            Class<?> type = dot > 0 ? Class.forName(value.substring(0, dot)) : null;
            if (type != null && type.isEnum()) {
                // valueOf throws IllegalArgumentException for an unknown name; it is caught below,
                // so the value falls back to a plain string.
                return Enum.valueOf(type.asSubclass(Enum.class), value.substring(dot + 1));
            }
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            // not an enum constant: a plain string
        }
        return null;
    }

    private static void idle() {
        // First runs everything already due, then moves the looper clock on by 2 s, so steps
        // posted with delays up to that long also run before the screen is read.
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // CompoundButton must be tested before Button because it extends Button; a checked box
        // prints as "CheckBox [x] label".
        if (view instanceof CompoundButton) {
            System.out.println(indent + name + " [" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText());
        } else if (view instanceof Button) {
            System.out.println(indent + "Button: " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "Text: " + ((TextView) view).getText());
        } else if (view instanceof android.webkit.WebView) {
            System.out.println(indent + "WebView: " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order, not an
                // indented tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
