package com.cyleto.im.samim.start;

import static com.cyleto.im.samim.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README), the host's part only: starts the server stand-in, lets Robolectric create the app as its
 * manifest declares it (App, then the launcher activity), lets the welcome page move on, and saves a PNG of
 * each screen it reaches under target/screens. With -Dphone and -Dpassword it registers that phone (+86) on the
 * stand-in if it is new there, and logs in on the login page to show the home screen.
 * Not a test (surefire's default includes leave it out): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartApp {

    private static final File SCREENS = new File(System.getProperty("screens", "target/screens"));
    private int shots;

    /** Opens the screen that the intent names, as the system would. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return screen == LoginActivity.class ? Screens.login(intent) : Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the app starts next. */
    private static Activity next(Application app) throws Exception {
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    private void shot(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // the task that a device reports as running (ServiceDataAnalyse asks for it); Robolectric keeps none
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = launcher.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        shot(open(launcher));
        Activity login = next(app);
        shot(login);

        String phone = System.getProperty("phone");
        if (phone == null || phone.isEmpty()) return;
        String password = System.getProperty("password", "");
        PGService api = PGService.getInstance();
        try {
            String code = await(api.getValidateNum("+86" + phone)).getInfo();
            await(api.register("", "+86" + phone, password, phone, code, ""));
        } catch (ApiException alreadyThere) {
            System.out.println("stand-in: " + alreadyThere.getDisplayMessage());
        }
        ((EditText) login.findViewById(R.id.user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        try {
            Screens.waitFor(() -> login.isFinishing());
        } catch (AssertionError e) {
            shot(login);
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        Activity home = next(app);
        Screens.waitFor(() -> App.socket != null && App.socket.connected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(home);
    }
}
