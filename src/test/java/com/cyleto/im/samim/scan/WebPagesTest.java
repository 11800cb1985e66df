/*
 * Opens several web-backed screens and checks where they point. The Discover tab's small-program
 * tile opens the web page with its URL and title. About us opens the service terms from
 * PGNets.SERVER, and the test fetches that page itself so the title can be fed to the chrome
 * client. Opening system news clears a stored unread count, and the card bag's two entries open
 * their screens.
 */
package com.cyleto.im.samim.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.uis.activities.AboutUsActivity;
import com.cyleto.im.samim.uis.activities.CardBagActivity;
import com.cyleto.im.samim.uis.activities.CardMessageActivity;
import com.cyleto.im.samim.uis.activities.MyCardActivity;
import com.cyleto.im.samim.uis.activities.MyWebViewManageActivity;
import com.cyleto.im.samim.uis.activities.NewsDetailActivity;
import com.cyleto.im.samim.uis.fragments.FindFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: Discover's pages, About us and its terms page from the stand-in, system news, the card bag. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs the full create-start-resume lifecycle, so the returned activity is on screen.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void pagesOpenWhereTheirLinksPoint() throws Exception {
        ImFriendEntivity me = Session.register("看网页");
        Codes.logIn(me);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        home.findViewById(R.id.layout_small_project).performClick();
        MyWebViewManageActivity program = open(MyWebViewManageActivity.class, shadowOf(home).getNextStartedActivity());
        // The shadow WebView records the last URL it was asked to load without fetching it.
        assertEquals("http://app.example/program", shadowOf((WebView) program.findViewById(R.id.webview_my)).getLastLoadedUrl());
        // Before any page title arrives, the title bar shows the small_project string.
        assertEquals(program.getString(R.string.small_project), ((TextView) program.findViewById(R.id.pre_tv_title)).getText().toString());

        AboutUsActivity about = open(AboutUsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        about.findViewById(R.id.txt_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyWebViewManageActivity terms = open(MyWebViewManageActivity.class, shadowOf(about).getNextStartedActivity());
        WebView page = terms.findViewById(R.id.webview_my);
        String url = shadowOf(page).getLastLoadedUrl();
        // The terms URL is built on PGNets.SERVER, so it points at StandIn.
        assertEquals(PGNets.SERVER + "wmsMobile/doc?name=Service", url);
        // The shadow WebView loads nothing, so the test fetches the page itself to get the title a
        // real WebView would report.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(c.getContentType().startsWith("text/html"));
        String html;
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // (?s) lets the dots span line breaks; if there were no title tag, replaceAll would return
        // the whole page unchanged.
        String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        // Reports the fetched title as a real WebView would, and the activity shows it in its
        // title bar.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.pre_tv_title)).getText().toString());
        terms.findViewById(R.id.ok).performClick();
        assertTrue(terms.isFinishing());

        // Stores an unread count of 3 under the uniqueness "____" for the logged-in user; opening
        // the news screen must bring it to 0.
        MessageEntivity news = new MessageEntivity();
        news.setFromid(me.getId());
        news.setUniqueness("____");
        news.setMessageNum(3L);
        news.save();
        NewsDetailActivity detail = open(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class));
        // The reset happens asynchronously, so the test idles until the stored row reads 0.
        StandIn.idleUntil(() -> MessageEntivity.findById(MessageEntivity.class, news.getId()).getMessageNum() == 0);
        // This screen uses com.tencent.smtt.sdk.WebView rather than android.webkit.WebView, so its
        // URL is read from that view directly.
        assertEquals("http://im-portal.example/news", ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview_my)).getUrl());

        CardBagActivity bag = open(CardBagActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardBagActivity.class));
        bag.findViewById(R.id.linear_cardbank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card bank entry opens MyCardActivity with the title "卡".
        assertEquals("卡", ((TextView) open(MyCardActivity.class, shadowOf(bag).getNextStartedActivity()).findViewById(R.id.pre_tv_title)).getText().toString());
        // In the card bag the ok view is a TextView labelled "消息", and it opens
        // CardMessageActivity.
        View messages = bag.findViewById(R.id.ok);
        assertEquals("消息", ((TextView) messages).getText().toString());
        messages.performClick();
        assertEquals("消息", ((TextView) open(CardMessageActivity.class, shadowOf(bag).getNextStartedActivity()).findViewById(R.id.pre_tv_title)).getText().toString());
    }
}
