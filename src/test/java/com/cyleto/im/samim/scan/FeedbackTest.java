/*
 * Opens the help page in MyWebViewManageActivity, follows a samim:/chat/feedback_form link into
 * FeedBackActivity, and checks the form's rules and stored result. A two-character text is first
 * refused with a toast. A picture is then added through ComplaintTest.pickPicture, a longer text
 * and a phone number are filled in, and the form is committed. After it finishes, the web page
 * must have closed too, and the stored feedback must carry the link's id, the phone and an
 * uploaded picture path.
 */
package com.cyleto.im.samim.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.FeedBackActivity;
import com.cyleto.im.samim.uis.activities.MyWebViewManageActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the help page's form link → feedback with a picture; too short a text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackWithAPictureIsStored() throws Exception {
        ImFriendEntivity me = Session.register("反馈人");
        Codes.logIn(me);
        Intent help = new Intent(RuntimeEnvironment.getApplication(), MyWebViewManageActivity.class).putExtra("showType", 1).putExtra("showUrl", "http://app.example/help");
        MyWebViewManageActivity web = Robolectric.buildActivity(MyWebViewManageActivity.class, help).setup().get();
        WebView view = web.findViewById(R.id.webview_my);
        // The id=42 in this link reappears as feedbackid in the stored feedback, so the form takes
        // it from the link.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "samim:/chat/feedback_form?id=42"));
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();

        ((EditText) form.findViewById(R.id.edit_feed)).setText("太短");
        // "太短" is too short, so the commit is refused with the input_num_wtyj toast; the idle lets
        // the toast post first.
        form.findViewById(R.id.txt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.input_num_wtyj), ShadowToast.getTextOfLatestToast());

        // The picture goes in before the valid text, so the refused commit above had no picture
        // either.
        ComplaintTest.pickPicture(form, form.findViewById(R.id.grid_imag));
        ((EditText) form.findViewById(R.id.edit_feed)).setText("发送图片时程序没有反应，请看截图");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13700000000");
        form.findViewById(R.id.txt_commit).performClick();
        // The upload and commit run asynchronously, so the test idles until the form finishes.
        StandIn.idleUntil(form::isFinishing);
        assertEquals(form.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // As with reports, a successful submission also closes the web page that opened the form.
        assertTrue(web.isFinishing());

        JsonObject feedback = Codes.reportOf(me);
        assertEquals("42", feedback.get("feedbackid").getAsString());
        assertEquals("13700000000", feedback.get("mobile").getAsString());
        // pic holds the uploaded file's path, recognised by its "/files/" part.
        assertTrue(feedback.get("pic").getAsString().contains("/files/"));
    }
}
