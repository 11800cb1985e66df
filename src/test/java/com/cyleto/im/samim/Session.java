package com.cyleto.im.samim;

import static com.cyleto.im.samim.StandIn.await;

import android.app.Activity;

import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.exceptions.ApiException;

import org.robolectric.Robolectric;

/** Test helper: accounts on the server stand-in, and logging in through the app's own login. */
public final class Session {

    public static final String PASSWORD = "pw123456";
    private static int next = (int) (System.nanoTime() / 1000 % 10000000);

    private Session() {
    }

    /** Registers a fresh account (phone without dial code) on the stand-in. */
    public static ImFriendEntivity register(String name) throws ApiException {
        PGService api = PGService.getInstance();
        String mobile = "137" + String.format("%08d", next++);
        String code = await(api.getValidateNum(mobile)).getInfo();
        return await(api.register("", mobile, PASSWORD, name, code, ""));
    }

    /** Makes two accounts friends on the stand-in. */
    public static void befriend(ImFriendEntivity a, ImFriendEntivity b) throws ApiException {
        PGService api = PGService.getInstance();
        await(api.requestFriend("1", "" + b.getId(), "" + a.getId()));
        await(api.acceptRequest("" + a.getId(), "1", "", "", "" + b.getId()));
    }

    /** Logs in as the account through ToolsUtils.doLogin, as the login screen does; returns once the user is stored. */
    public static void logIn(final ImFriendEntivity account) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsUtils.doLogin(PGService.getInstance(), "", from, account.getMobile(), PASSWORD);
        StandIn.idleUntil(() -> ToolsUtils.getUser() != null && account.getId().equals(ToolsUtils.getUser().getId()));
    }
}
