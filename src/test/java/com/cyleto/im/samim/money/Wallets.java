package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Test helper: wallets funded through a paid recharge order, pay passwords, the pay dialog, screens a screen starts. */
final class Wallets {

    static final String PAY = "123456";

    private Wallets() {
    }

    /** A fresh account with the pay password PAY and the amount recharged and paid ("0": none). */
    static ImFriendEntivity funded(String name, String amount) throws Exception {
        PGService api = PGService.getInstance();
        ImFriendEntivity u = Session.register(name);
        String code = await(api.getValidateNum(u.getMobile())).getInfo();
        await(api.setPayPwd(MD5.MD532(PAY), "" + u.getId(), code));
        if (!"0".equals(amount)) fund(u, amount);
        return u;
    }

    /** Recharges the wallet: an order is made and the payment provider reports it paid. */
    static void fund(ImFriendEntivity u, String amount) throws Exception {
        String order = await(PGService.getInstance().createRechargeOrder("" + u.getId(), "充值", amount, "alipay", "充值")).getOrderString();
        StandIn.paid(order.replaceAll("^out_trade_no=([^&]*).*$", "$1"));
    }

    static String balance(ImFriendEntivity u) throws ApiException {
        return await(PGService.getInstance().getBalance("" + u.getId()));
    }

    /** Runs the main looper's due tasks; 2 s at most, as an endless animation keeps it busy. */
    static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
        while (!looper.isIdle() && System.nanoTime() < end) looper.runOneTask();
    }

    /** Idles until the condition holds (30 s at most). */
    static void idleUntil(StandIn.Condition c) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!c.met()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Types the pay password into the pay dialog once it shows and confirms it. */
    static void pay(String pwd) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.passwordInputView)).setText(pwd);
        click(d.findViewById(R.id.pay_commit));
    }

    /** The first visible view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until the activity starts a screen of this type, others passed over; returns its Intent. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        ShadowActivity s = shadowOf(from);
        final Intent[] box = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = s.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) box[0] = i;
            }
            return box[0] != null;
        });
        return box[0];
    }

    /** Starts the next screen of this type that the activity starts. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Logs in and connects the app's socket, as the app does after its login. */
    static void online(ImFriendEntivity u) throws Exception {
        // The device always has a running task (ServiceDataAnalyse asks for the top one); Robolectric lists none.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Activity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // ServiceDataAnalyse keeps the App of its first use, and each test has a new one
        Field first = ServiceDataAnalyse.class.getDeclaredField("mApp");
        first.setAccessible(true);
        first.set(null, RuntimeEnvironment.getApplication());
        closeSocket();
        Session.logIn(u);
        String[] saved = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity done) {
        StandIn.idleUntil(done::isFinishing);
        ShadowActivity s = shadowOf(done);
        shadowOf(caller).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    static void closeSocket() {
        idle();
        if (App.socket != null) App.socket.close();
        App.socket = null;
    }

    /** The texts a list shows once laid out on a phone-sized screen. */
    static String shown(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder out = new StringBuilder();
        texts(list, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The text of the QR code an ImageView shows. */
    static String qr(View imageView) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
