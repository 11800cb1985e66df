/*
 * Builds QRcode twice and decodes the drawn code with Codes.read. With no extras it shows the
 * logged-in user's card, "a_" plus the user id. With type 1 and a qrString it shows a group card,
 * "b_" plus the group id. These are the prefixes ScanResultManager routes in ScanTest, and the
 * name under each code is checked as well.
 */
package com.cyleto.im.samim.scan;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.QRcode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: my QR card and a group's QR card encode what the scanner reads back. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCardAndGroupCardEncodeTheirIds() throws Exception {
        ImFriendEntivity me = Session.register("码主");
        // await blocks until the group exists, with no entry in the second argument and the owner
        // in the third.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("扫码群", "", "" + me.getId()));
        Session.logIn(me);

        QRcode card = Robolectric.buildActivity(QRcode.class, new Intent(RuntimeEnvironment.getApplication(), QRcode.class)).setup().get();
        assertEquals("a_" + me.getId(), Codes.read(card.findViewById(R.id.qr_code)));
        assertEquals("码主", ((TextView) card.findViewById(R.id.qrcode_card_name)).getText().toString());

        // type 1 switches the card to a group, and the group id is passed as a string in qrString.
        Intent groupCard = new Intent(RuntimeEnvironment.getApplication(), QRcode.class).putExtra("type", 1).putExtra("qrString", group.getId() + "");
        QRcode shown = Robolectric.buildActivity(QRcode.class, groupCard).setup().get();
        assertEquals("b_" + group.getId(), Codes.read(shown.findViewById(R.id.qr_code)));
        assertEquals("扫码群", ((TextView) shown.findViewById(R.id.qrcode_card_name)).getText().toString());
    }
}
