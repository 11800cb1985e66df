/*
 * Builds the BQMM keyboard test screen with Robolectric, types text into its editor, presses send
 * and checks that the text shows in the message view and that the editor is emptied. After each
 * test, Me.idle drains the main looper so that posted work does not run into the next test.
 */
package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.activities.TestBQAcivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the BQMM keyboard's test screen, with the BQMM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {

    @After
    public void idle() {
        Me.idle();
    }

    @Test
    public void sendShowsTheTypedMessageAndEmptiesTheEditor() {
        TestBQAcivity screen = Robolectric.buildActivity(TestBQAcivity.class).setup().get();
        EditText editor = screen.findViewById(R.id.chatbox_message);
        editor.setText("表情键盘你好");
        Me.click(screen, R.id.chatbox_send);
        assertEquals("表情键盘你好", ((TextView) screen.findViewById(R.id.bv_messagetext)).getText().toString());
        assertEquals("", editor.getText().toString());
    }
}
