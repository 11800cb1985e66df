package com.cyleto.im.samim.scan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGNets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** Test helpers of the scan tests: QR codes in a view, a picture file or a camera frame; logging in; what the stand-in holds. */
final class Codes {

    private Codes() {
    }

    static String read(View imageView) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** Logs in through the app's own login and forgets the screens that it started. */
    static void logIn(ImFriendEntivity account) {
        Session.logIn(account);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** What the server stand-in holds: the data of a call that the back office or the PC client makes. */
    static JsonElement standIn(String method, String... fields) {
        try {
            return call(method, fields);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's latest complaint or feedback from the account. */
    static JsonObject reportOf(ImFriendEntivity account) {
        JsonObject found = null;
        for (JsonElement e : standIn("reportList").getAsJsonArray()) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("" + account.getId())) found = e.getAsJsonObject();
        }
        return found;
    }

    private static JsonElement call(String method, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(PGNets.SERVER + "api/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    /** A picture file: the QR code of text, or a blank one for null. */
    static File png(String text) throws Exception {
        BitMatrix m = text == null ? new BitMatrix(120) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** An NV21 preview frame of width x height whose luminance shows the QR code of text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        int left = (width - m.getWidth()) / 2, top = (height - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) data[(top + y) * width + left + x] = 0;
            }
        }
        return data;
    }
}
