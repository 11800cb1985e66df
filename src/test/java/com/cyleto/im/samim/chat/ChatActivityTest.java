package com.cyleto.im.samim.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.yuyh.library.audiovideo.VideoRecorderActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** One-to-one chat: the app's user (me) and a friend on a plain socket (peer), both on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatActivityTest.Microphone.class)
public class ChatActivityTest {

    /**
     * The logged-in account on the app's side.
     */
    private ImFriendEntivity me;
    /**
     * The friend's side, connected anew for each test and closed in close().
     */
    private Device peer;
    /**
     * Kept so close() can destroy the screen; stays null in tests that never called start().
     */
    private ActivityController<ChatActivity> chat;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; each test only adds new accounts to it.
        StandIn.start();
    }

    @Before
    public void users() throws Exception {
        // The device always has a running task (ServiceDataAnalyse asks for the top one); Robolectric lists none.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // ServiceDataAnalyse reads the top activity of the running tasks, so one task with
        // ChatActivity on top is faked.
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ChatActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // New accounts for each test, so messages and friendships from earlier tests don't show.
        me = Session.register("我");
        ImFriendEntivity friend = Session.register("朋友");
        Session.befriend(me, friend);
        // a device's shared storage, mounted
        File sd = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage/emulated/0");
        sd.mkdirs();
        // The shared storage is a folder under the app's cache, set as the external storage
        // directory and marked mounted; the pictures, files and recordings the tests write go
        // under it.
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Session.logIn(me);
        // Created after me is logged in; peer owns the friend's account and its socket.
        peer = new Device(friend);
    }

    @After
    public void close() {
        // Teardown order: the fake audio source is cleared, the chat is driven through pause, stop
        // and destroy, its posted work is run, then both sockets are closed; App.socket is nulled
        // so the next open() waits for a new connection.
        ShadowAudioRecord.clearSource();
        if (chat != null) chat.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        peer.close();
        if (App.socket != null) App.socket.close();
        App.socket = null;
    }

    /** Opens the chat with the friend as the conversation list does. */
    private ChatActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", peer.user.getId());
        // setup drives create, start and resume; the idle after it runs work those callbacks
        // posted.
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return chat.get();
    }

    /** Opens the chat and waits until the chat has connected to the IM server. */
    private ChatActivity open() {
        ChatActivity a = start();
        // start() alone does not wait for the socket; job10 uses it because its server never
        // answers.
        StandIn.idleUntil(() -> App.socket != null && App.socket.connected());
        return a;
    }

    /** The texts the chat list shows now. */
    private static String shown(ChatActivity a) {
        RecyclerView list = a.findViewById(R.id.pulltorefreshrecyclerview);
        // A RecyclerView binds only the rows it lays out, so the list is measured and laid out 480
        // px wide and 20000 px tall, letting rows beyond one screen height be bound before their
        // texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        StringBuilder out = new StringBuilder();
        // Texts are joined with '|' after each, so a sent text and its read label read as
        // "你好[f1]|未读|".
        texts(list, out);
        return out.toString();
    }

    /** Opens the more panel and taps one of its buttons. */
    private static void more(ChatActivity a, String label) {
        a.mess_iv.performClick();
        // The clock is advanced by 100 ms rather than only idled, so work the tap posts with a
        // short delay runs before the panel is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < a.tbbv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) a.tbbv.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every button of every row whose text equals the label is clicked; each child of
                // a row is cast to TextView.
                if (label.contentEquals(((TextView) row.getChildAt(j)).getText())) row.getChildAt(j).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the own text at this list position and taps the item of the message menu that reads title. */
    private static void menu(ChatActivity a, int position, String title) {
        // Lays the list out first so findViewByPosition can find the row.
        shown(a);
        RecyclerView list = a.findViewById(R.id.pulltorefreshrecyclerview);
        // Adapter positions are offset by one from message positions: message 0 is at adapter
        // position 1.
        list.getLayoutManager().findViewByPosition(position + 1).findViewById(R.id.mycontent).performLongClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the ListView itself or a group whose first child is
        // it.
        ListView items = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) items.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatActivity a, String text) {
        a.mEditTextContent.setText(text);
        a.sendBtn.performClick();
        // Waits until the newest message reaches send state 1, the state these tests treat as
        // delivered; job10 shows 2 for a failed send.
        StandIn.idleUntil(() -> a.tblist.get(a.tblist.size() - 1).getSendState() == 1);
    }

    /** The row of the newest message, laid out. */
    private static View lastRow(ChatActivity a) {
        shown(a);
        RecyclerView list = a.findViewById(R.id.pulltorefreshrecyclerview);
        // The newest message is the adapter's last item.
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body from the URL, used to compare an upload with the file it came from.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void texts(View v, StringBuilder out) {
        // Non-visible views are skipped with all their children, so hidden labels never enter the
        // text.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static String text(String s) {
        // The text is spliced in unescaped, so it must hold no quote or backslash; text("第1条")
        // gives {"msgString":"第1条"}.
        return "{\"msgString\":\"" + s + "\"}";
    }

    @Test
    public void job1_openShowsEarlierMessagesAndPullLoadsMore() throws Exception {
        // With empty values and 2, savesocketstr returns the saved server address and a second
        // value joined by "___" (job10 writes them back with 1).
        String[] saved = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        // The app's socket is started before any chat screen exists, so the 20 messages are stored
        // before the chat opens.
        App.initSocket(saved[0], saved[1]);
        for (int i = 1; i <= 20; i++) peer.send(me, 34, text("第" + i + "条"));
        // Waits until all 20 of peer's type-34 texts are in the ImMessage table.
        StandIn.idleUntil(() -> ImMessage.count(ImMessage.class) >= 20);

        ChatActivity a = open();
        StandIn.idleUntil(() -> shown(a).contains("第20条"));
        // pages of 15 counted from the oldest: the newest page holds 16..20
        assertTrue(shown(a), shown(a).contains("第16条|") && !shown(a).contains("第15条|"));

        RecyclerView list = a.findViewById(R.id.pulltorefreshrecyclerview);
        long t = SystemClock.uptimeMillis();
        // A downward drag of 500 px in four events from y 100 to y 600 is the pull that loads the
        // older page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // The older page must bring in the oldest message as well.
        StandIn.idleUntil(() -> shown(a).contains("第1条|"));
    }

    @Test
    public void job2_textAndEmojiReachTheFriendAndItsReceiptMarksThemRead() throws Exception {
        ChatActivity a = open();
        send(a, "你好[f1]");
        // Right after the send, the row shows its text followed by the unread label.
        assertTrue(shown(a), shown(a).contains("你好[f1]|未读|"));
        JSONObject m = peer.received(34);
        // Type 34 content is itself JSON; its msgString is the typed text, emoji code included.
        assertEquals("你好[f1]", new JSONObject(m.getString("content")).getString("msgString"));

        // A type-33 receipt lists read message ids as a JSON array; the app must switch the row's
        // label to read.
        peer.send(me, 33, "[{\"id\":\"" + m.getString("msgId") + "\"}]");
        StandIn.idleUntil(() -> shown(a).contains("你好[f1]|已读|"));
        // peer.send returns the message id, which the app's own type-33 receipt must name as the
        // first entry.
        String reply = peer.send(me, 34, text("好的[f2]"));
        StandIn.idleUntil(() -> shown(a).contains("好的[f2]"));
        assertEquals(reply, new JSONArray(peer.received(33).getString("content")).getJSONObject(0).getString("id"));
    }

    @Test
    public void job3_heldRecordButtonSendsVoiceAndAReceivedVoicePlays() throws Exception {
        // Every source the MediaPlayer shadow plays reports 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity a = open();
        // The voice icon swaps the input for the hold-to-record button.
        a.voiceIv.performClick();
        assertEquals(View.VISIBLE, a.voiceBtn.getVisibility());
        long t = SystemClock.uptimeMillis();
        a.voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held across 3 s of looper clock, which gives the voice message a time of
        // 3.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));

        JSONObject voice = new JSONObject(peer.received(16).getString("content"));
        assertEquals(3.0, voice.getDouble("time"), 0);
        // The uploaded bytes must be exactly what Microphone.stop wrote into the recording.
        assertArrayEquals(Microphone.HEARD, fetch(voice.getString("url")));

        // The same voice content sent back by peer becomes the second list entry; tapping it must
        // start MediaManager playback.
        peer.send(me, 16, voice.toString());
        StandIn.idleUntil(() -> a.tblist.size() == 2);
        lastRow(a).findViewById(R.id.voice_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaManager.isStart);
    }

    @Test
    public void job4_galleryPictureIsUploadedSentAndOpensInTheViewer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/花.jpg");
        picture.getParentFile().mkdirs();
        // The picture holds a few text bytes; only upload and viewer paths are checked, not
        // decoding.
        Files.write(picture.toPath(), "JPEG 花".getBytes(StandardCharsets.UTF_8));
        ChatActivity a = open();
        more(a, "相册");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Delivers the gallery pick to the chat as the system would on RESULT_OK.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String url = peer.received(3).getString("content");
        // Type 3 content is the uploaded picture's URL, which must serve a non-empty body.
        assertTrue(url, url.startsWith("http") && fetch(url).length > 0);
        StandIn.idleUntil(() -> a.tblist.get(0).getSendState() == 1);
        lastRow(a).findViewById(R.id.image_message).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the own message's file path as the first of its "images".
        assertEquals(a.tblist.get(0).getFilePath(), viewer.getStringArrayListExtra("images").get(0));
    }

    @Test
    public void aPictureReceivedInANewChatOpensInTheViewer() throws Exception {
        ChatActivity a = open();
        // Only the URL is sent; nothing is fetched from it before the tap.
        peer.send(me, 3, "http://127.0.0.1/花.jpg");
        StandIn.idleUntil(() -> a.tblist.size() == 1);
        // the chat tells the friend it has read the picture; the server's answer refreshes the list
        peer.received(33);
        // Cleared so the only started activity afterwards is the one the tap starts.
        shadowOf(a).clearNextStartedActivities();
        StandIn.idleUntil(() -> {
            // The tap is repeated with a fresh lastRow on each poll, since the refresh noted above
            // can replace the row between polls.
            lastRow(a).findViewById(R.id.image_message).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // A received picture opens in the viewer by its remote URL.
        assertEquals("http://127.0.0.1/花.jpg", shadowOf(a).getNextStartedActivity().getStringArrayListExtra("images").get(0));
    }

    @Test
    public void galleryPicksOfSeveralPicturesAndAVideoAreEachUploadedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClipData picked = null;
        for (String name : new String[]{"one.jpg", "two.jpg", "clip.mp4"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            // The first file makes the ClipData and later ones are added to it, so the result
            // carries three URIs in one pick.
            if (picked == null) picked = ClipData.newRawUri("", Uri.fromFile(file));
            else picked.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        String clip = Environment.getExternalStorageDirectory() + "/DCIM/clip.mp4";
        // A frame is registered under the video's exact path so the app can take a thumbnail from
        // it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ChatActivity a = open();
        more(a, "相册");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);

        // The two pictures must go as type 3 and the video as type 30.
        StandIn.idleUntil(() -> peer.all(3).size() == 2 && peer.all(30).size() == 1);
        // The uploaded video must be byte-equal to the picked file; "vedioUrl" is the key as the
        // app writes it.
        assertArrayEquals("clip.mp4".getBytes(StandardCharsets.UTF_8), fetch(new JSONObject(peer.received(30).getString("content")).getString("vedioUrl")));
        // All three entries must reach send state 1.
        StandIn.idleUntil(() -> a.tblist.size() == 3 && a.tblist.stream().allMatch(m -> m.getSendState() == 1));
    }

    @Test
    public void job5_recordedVideoIsUploadedSentAndAReceivedOnePlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ChatActivity a = open();
        more(a, "小视频");
        ShadowActivity.IntentForResult record = shadowOf(a).getNextStartedActivityForResult();
        // The "小视频" button starts VideoRecorderActivity for a result; its "saveDir" extra is where
        // the test writes the recording.
        assertEquals(VideoRecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        // what the camera recorded
        File video = new File(record.intent.getStringExtra("saveDir"), "v.mp4");
        Files.write(video.toPath(), "MP4 视频".getBytes(StandardCharsets.UTF_8));
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // A 4000 ms duration and a frame are registered for the recorded file's path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        shadowOf(a).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("videoUrl", "file://" + video.getPath()));

        JSONObject sent = new JSONObject(peer.received(30).getString("content"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(sent.getString("vedioUrl")));
        // Type 30 content carries both the video URL and a thumbnail URL, each of which must serve
        // data.
        assertTrue(fetch(sent.getString("getVedioBitmapUrl")).length > 0);
        // my own video plays from its local file
        StandIn.idleUntil(() -> a.tblist.get(0).getSendState() == 1);
        shadowOf(a).clearNextStartedActivities();
        lastRow(a).findViewById(R.id.image_message).performClick();
        assertEquals(video.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("videoUrl"));

        // The same content sent back by peer becomes the second entry.
        peer.send(me, 30, sent.toString());
        StandIn.idleUntil(() -> a.tblist.size() == 2);
        lastRow(a).findViewById(R.id.image_message).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // A received video opens PlayActivity with its remote URL.
        assertEquals(sent.getString("vedioUrl"), play.getStringExtra("videoUrl"));
    }

    @Test
    public void job6_pickedFileIsUploadedSentAndAReceivedOneIsDownloaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File doc = new File(Environment.getExternalStorageDirectory(), "Download/报告.pdf");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "PDF 报告内容".getBytes(StandardCharsets.UTF_8));
        ChatActivity a = open();
        more(a, "文件");
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // Marks the file as chosen in the picker's own list, then presses its select button.
        picker.markFiles(Collections.singletonList(doc.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();

        JSONObject sent = peer.received(4);
        JSONObject file = new JSONObject(sent.getString("content"));
        assertEquals("报告.pdf", file.getString("fileName"));
        // The upload URL sits beside the content, not inside it, so its bytes are compared with
        // the local file.
        assertArrayEquals(Files.readAllBytes(doc.toPath()), fetch(sent.getString("fileUrl")));

        // The URL is put into the content before sending it back, so the received message carries
        // where to download from.
        file.put("fileUrl", sent.getString("fileUrl"));
        peer.send(me, 4, file.toString());
        // Waits until the received message has a local path and that file exists, that is, the
        // download has finished.
        StandIn.idleUntil(() -> a.tblist.size() == 2 && a.tblist.get(1).getFilePath() != null && new File(a.tblist.get(1).getFilePath()).exists());
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(new File(a.tblist.get(1).getFilePath()).toPath()));
        // a tap on the downloaded file hands it to a viewer app through a content URI it may read
        shadowOf(a).clearNextStartedActivities();
        StandIn.idleUntil(() -> {
            // Repeated with a fresh lastRow on each poll until the tap starts an activity.
            lastRow(a).findViewById(R.id.relative_file).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals("content", viewer.getData().getScheme());
        try (InputStream in = a.getContentResolver().openInputStream(viewer.getData())) {
            // The content URI must give back the downloaded bytes through the app's
            // ContentResolver.
            assertArrayEquals(Files.readAllBytes(doc.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void job7_burnAfterReadingPictureShowsOnceWhilePressedThenIsGone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/秘密.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), "JPEG 秘密".getBytes(StandardCharsets.UTF_8));
        ChatActivity a = open();
        more(a, "阅后即焚");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The burn-after-reading pick uses request code 10.
        assertEquals(10, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String url = peer.received(31).getString("content");
        // Type 31 content is the uploaded picture's URL.
        assertTrue(url, fetch(url).length > 0);

        peer.send(me, 31, url);
        StandIn.idleUntil(() -> a.tblist.size() == 2);
        View image = lastRow(a).findViewById(R.id.image_message);
        long t = SystemClock.uptimeMillis();
        // While the image is pressed, the full-size overlay imgdelete is shown.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgdelete).getVisibility());
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Releasing it after 2 s hides the overlay and removes the received entry, leaving only
        // the own one.
        assertEquals(View.GONE, a.findViewById(R.id.imgdelete).getVisibility());
        assertEquals(1, a.tblist.size());
        // One type-31 row remains stored: the own sent one; the received one is gone from the
        // table too.
        assertEquals(1, ImMessage.count(ImMessage.class, "message_type=?", new String[]{"31"}));
    }

    @Test
    public void job8_voiceInputPutsTheRecognisedTextInTheInputField() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final byte[] speech = "明天见".getBytes(StandardCharsets.UTF_8);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Copies what is left of the speech; the 9 bytes of "明天见" go out in the first read
                // of any size of 9 or more, and later reads return 0.
                int n = Math.min(size, speech.length - at);
                System.arraycopy(speech, at, data, offset, n);
                at += n;
                return n;
            }
        });
        ChatActivity a = open();
        more(a, "语音输入");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "开始说话", View.FIND_VIEWS_WITH_TEXT);
        // Clicked twice: once to start listening and once to stop.
        found.get(0).performClick();
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the input to hold exactly the text whose bytes the source fed.
        assertEquals("明天见", a.mEditTextContent.getText().toString());
    }

    @Test
    public void job9_longPressRecallsWithinTwoMinutesDeletesAfterAndCopies() throws Exception {
        ChatActivity a = open();
        send(a, "第一句");
        send(a, "第二句");
        String second = a.tblist.get(1).getMsgId();
        // The second message is recalled within two minutes of its sending: type 32 names its
        // msgid, the row disappears and its text returns to the input.
        menu(a, 1, "撤回");
        assertEquals(second, new JSONObject(peer.received(32).getString("content")).getString("msgid"));
        assertTrue(shown(a), !shown(a).contains("第二句|"));
        assertEquals("第二句", a.mEditTextContent.getText().toString());

        // Copy puts the first message's text on the system clipboard.
        menu(a, 0, "复制");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一句", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        a.tblist.get(0).setSendTime(System.currentTimeMillis() - 3 * 60 * 1000); // three minutes later
        // With the send time moved past two minutes, the menu offers delete, which removes the row
        // and its ImMessage.
        menu(a, 0, "删除");
        assertTrue(shown(a), !shown(a).contains("第一句|"));
        assertEquals(0, ImMessage.count(ImMessage.class, "content like ?", new String[]{"%第一句%"}));

        String gone = peer.send(me, 34, text("说错了"));
        // Peer recalls its own message by id; the app replaces it with a type-32 entry and hides
        // the text.
        peer.send(me, 32, "{\"msgid\":\"" + gone + "\"}");
        StandIn.idleUntil(() -> a.tblist.get(a.tblist.size() - 1).getMessageType() == 32);
        assertTrue(shown(a), !shown(a).contains("说错了|"));
        // Only my own recall went out as type 32; receiving peer's recall sends nothing back.
        assertEquals(1, peer.all(32).size());
    }

    @Test
    public void job10_unackedSendShowsFailedAndResendDeliversIt() throws Exception {
        String[] saved = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        // Port 0 takes a free port on loopback with a backlog of 5; the socket accepts TCP
        // connections but never answers.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // the IM server takes the connection and never answers
            ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + silent.getLocalPort(), saved[1], 1);
            ChatActivity a = start();
            a.mEditTextContent.setText("在吗");
            a.sendBtn.performClick();
            StandIn.idleUntil(() -> {
                // Each poll advances the looper clock by 1 s, so delayed work from the send can
                // run until the message reaches state 2.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return a.tblist.get(0).getSendState() == 2;
            });
            // The failed state is also saved in the stored ImMessage, not only in the list.
            assertEquals(2, ImMessage.findById(ImMessage.class, a.tblist.get(0).getId()).getSendState());

            // the server is back and the network returns
            ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), saved[0], saved[1], 1);
            EventBus.getDefault().post(9031);
            StandIn.idleUntil(() -> App.socket != null && App.socket.connected());
            View failed = lastRow(a).findViewById(R.id.mysend_fail_img);
            // The failed row shows its retry icon; tapping it must deliver the text to peer and
            // bring it to state 1.
            assertEquals(View.VISIBLE, failed.getVisibility());
            failed.performClick();
            assertEquals("在吗", new JSONObject(peer.received(34).getString("content")).getString("msgString"));
            StandIn.idleUntil(() -> a.tblist.get(0).getSendState() == 1);
        }
    }

    /** The device's microphone: a recording holds what it heard. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The bytes every recording holds once stopped; job3 compares the upload with them.
         */
        static final byte[] HEARD = "#!AMR\n说话的声音".getBytes(StandardCharsets.UTF_8);

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // Written after super.stop so the file at the output path holds HEARD; an
                // IOException is rethrown unchecked and fails the test.
                Files.write(new File(getOutputPath()).toPath(), HEARD);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
