/*
 * Goes from the home screen's Me tab into SetTwoActivity, reached through the privacy row, and
 * from there to three screens under zh-rCN. The language picker must recreate the home screen in
 * the chosen language. The new-message notice switch must store its off state both locally and on
 * the server. The laboratory switches must hide and show the Discover entries. StandIn.start runs
 * once per class, and Me.reset drops the socket after each test.
 */
package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.LaboratoryActivity;
import com.cyleto.im.samim.uis.activities.LaboratoryLookActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.MessageTipSetActivity;
import com.cyleto.im.samim.uis.activities.MoreLanguageSetActivity;
import com.cyleto.im.samim.uis.activities.SetTwoActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 3 to 5: language, new-message notices and the laboratory, from the Me tab's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Me.reset();
    }

    private static SetTwoActivity settings(MainActivity home) {
        Me.click(home, R.id.privacy);
        return Me.next(home, SetTwoActivity.class);
    }

    @Test
    public void englishChosenInMoreLanguagesRecreatesTheHomeScreenInEnglish() throws Exception {
        ActivityController<MainActivity> home = Me.tab("说中文的人");
        MainActivity before = home.get();
        // Me.tab has already clicked the Me tab, so the title shows the Chinese settings title
        // before any language change.
        assertEquals("设置", ((TextView) before.findViewById(R.id.title)).getText().toString());
        SetTwoActivity settings = settings(before);
        Me.click(settings, R.id.setting_more_lan);
        MoreLanguageSetActivity languages = Me.next(settings, MoreLanguageSetActivity.class);
        // Korean is picked first and English last, so confirming must apply the last choice.
        Me.click(languages, R.id.radio_ko);
        Me.click(languages, R.id.radio_en);
        Me.click(languages, R.id.ok);

        // The controller now returns a new instance, so confirming the language recreated the home
        // screen rather than relabelling the old one.
        MainActivity after = home.get();
        assertNotSame(before, after);
        assertEquals("Chats", ((TextView) after.findViewById(R.id.message)).getText().toString());
        assertEquals("Discover", ((TextView) after.findViewById(R.id.find)).getText().toString());
        Me.click(after, R.id.set_layout);
        assertEquals("Settings", ((TextView) after.findViewById(R.id.title)).getText().toString());
        settings = settings(after);
        Me.click(settings, R.id.setting_more_lan);
        languages = Me.next(settings, MoreLanguageSetActivity.class);
        // Reopening the picker must show English as the current choice.
        assertTrue(((RadioButton) languages.findViewById(R.id.radio_en)).isChecked());
        Me.click(languages, R.id.radio_zh_cn);
        Me.click(languages, R.id.ok);
        // Switching back to simplified Chinese must restore the Chinese label on the live home
        // screen.
        assertEquals("消息", ((TextView) home.get().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void turningNewMessageNoticesOffIsHeldByTheServerAndShownOnReturn() throws Exception {
        ActivityController<MainActivity> home = Me.tab("静音者");
        ImFriendEntivity me = Me.account();
        SetTwoActivity settings = settings(home.get());
        Me.click(settings, R.id.setting_msg_tip);
        MessageTipSetActivity tips = Me.next(settings, MessageTipSetActivity.class);
        Switch notices = tips.findViewById(R.id.is_notification);
        assertTrue(notices.isChecked());
        notices.performClick();
        // The change is saved asynchronously, so the test idles until the cached user's
        // newNotification reads 0 and then checks that the server holds 0 as well.
        StandIn.idleUntil(() -> "0".equals(ToolsUtils.getUser().getNewNotification()));
        assertEquals("0", Me.held(me).get("newNotification").getAsString());

        // Reopening the notice screen from the same settings screen must show the switch off.
        Me.click(settings, R.id.setting_msg_tip);
        assertFalse(((Switch) Me.next(settings, MessageTipSetActivity.class).findViewById(R.id.is_notification)).isChecked());
    }

    @Test
    public void laboratorySwitchesHideAndShowTheDiscoverEntries() throws Exception {
        MainActivity home = Me.tab("实验员").get();
        // Both Discover entries are fetched once, and the same view objects are checked after each
        // switch, so every change must reach the live home screen.
        View look = home.findViewById(R.id.layout_look), search = home.findViewById(R.id.layout_search);
        assertEquals(View.VISIBLE, look.getVisibility());
        SetTwoActivity settings = settings(home);
        Me.click(settings, R.id.setting_laboratory);
        LaboratoryActivity laboratory = Me.next(settings, LaboratoryActivity.class);

        Me.click(laboratory, R.id.relative_look);
        // Each row opens a LaboratoryLookActivity whose start_look button switches the entry that
        // row stands for; idling lets the home screen apply the change.
        Me.next(laboratory, LaboratoryLookActivity.class).findViewById(R.id.start_look).performClick();
        Me.idle();
        assertEquals(View.GONE, look.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());

        Me.click(laboratory, R.id.relative_search);
        LaboratoryLookActivity searchSwitch = Me.next(laboratory, LaboratoryLookActivity.class);
        // Opened from the search row, the same screen must show the start_sou_sou label, so the
        // row that opens the screen decides which entry it switches.
        assertEquals(searchSwitch.getString(R.string.start_sou_sou), ((TextView) searchSwitch.findViewById(R.id.txt_swith)).getText().toString());
        searchSwitch.findViewById(R.id.start_look).performClick();
        Me.idle();
        assertEquals(View.GONE, search.getVisibility());
        // With the search entry hidden as well, view_top must be hidden too.
        assertEquals(View.GONE, home.findViewById(R.id.view_top).getVisibility());

        // Pressing the look switch a second time must bring the look entry back.
        Me.click(laboratory, R.id.relative_look);
        Me.next(laboratory, LaboratoryLookActivity.class).findViewById(R.id.start_look).performClick();
        Me.idle();
        assertEquals(View.VISIBLE, look.getVisibility());
    }
}
