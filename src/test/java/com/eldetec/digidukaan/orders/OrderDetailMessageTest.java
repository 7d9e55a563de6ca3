/*
 * Opens one seeded order's detail screen and presses its WhatsApp button twice. The first press
 * has no WhatsApp package on the shadow package manager and expects a toast. The second press
 * comes after installing the package and registering an activity for the chat intent, and expects
 * exactly that intent to be started.
 */
package com.eldetec.digidukaan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.OrdersApi;
import backend.StandInServer;

/** An order's WhatsApp button messages its customer; without WhatsApp installed it says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderDetailMessageTest {

    @Before
    public void setUp() {
        Harness.server();
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        Harness.signIn(token, "03001234567");
        // Order 250101 belongs to customer number 03001112223, which the chat intent's smsto data
        // must carry.
        OrdersApi.seedOrder("250101", "Ali Khan", "03001112223", "1500", 0);
    }

    @Test
    public void messagesTheCustomerOnWhatsApp() {
        OrderDetail detail = open();
        detail.findViewById(R.id.whatsApp).performClick();
        assertEquals("WhatsApp is not installed!", ShadowToast.getTextOfLatestToast());

        // Besides installing the package, a ResolveInfo is registered for the exact ACTION_SENDTO
        // intent the button is expected to send, so the shadow package manager can resolve it.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(detail.getPackageManager()).installPackage(whatsapp);
        Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:03001112223")).setPackage("com.whatsapp");
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.whatsapp";
        chat.activityInfo.name = "com.whatsapp.Conversation";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(send, chat);

        detail.findViewById(R.id.whatsApp).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded; no activity is really
        // launched.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("smsto:03001112223", started.getDataString());
        assertEquals("com.whatsapp", started.getPackage());
    }

    private static OrderDetail open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("id", "250101");
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, i).setup().get();
        TextView name = detail.findViewById(R.id.name);
        // Waiting for the customer's name ensures the order has loaded before any button is
        // clicked.
        assertTrue(Harness.idleUntil(() -> "Ali Khan".equals(name.getText().toString())));
        return detail;
    }
}
