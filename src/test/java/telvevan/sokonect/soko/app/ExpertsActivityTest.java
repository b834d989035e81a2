/*
 * Drives the experts list against the local Backend and follows a tap on an expert's message line
 * into SendingSms. It checks both the permission gate and the empty-message guard on sending.
 */
package telvevan.sokonect.soko.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import soko.soko.R;

public class ExpertsActivityTest extends WithBackend {

    @Test
    public void messageLineOfAnExpertSendsThemAnSms() throws Exception {
        ExpertsActivity experts = Robolectric.setupActivity(ExpertsActivity.class);
        final ListView list = experts.findViewById(R.id.list);
        // The three rows come from the backend's experts data. If they never arrive, await just
        // returns and the cell lookup below fails.
        await(() -> list.getChildCount() == 3);
        TextView cell = list.getChildAt(1).findViewById(R.id.cellLayout);
        assertEquals("Leave me a Message : 0722000002", cell.getText().toString());

        cell.performClick();
        Intent next = shadowOf(experts).getNextStartedActivity();
        // The started intent is replayed into a fresh SendingSms, because Robolectric does not
        // start the next activity by itself.
        SendingSms sms = Robolectric.buildActivity(SendingSms.class, next).setup().get();
        ((EditText) sms.findViewById(R.id.message)).setText("When do I plant rice?");
        sms.findViewById(R.id.send).performClick();
        ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
        // The first send lacks SEND_SMS, so it must request that permission and send nothing.
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(sms).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(sent.getLastSentTextMessageParams());

        shadowOf(sms.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // A second tap is needed after the grant, because the first tap only asked for the
        // permission.
        sms.findViewById(R.id.send).performClick();
        assertEquals("0722000002", sent.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("When do I plant rice?", sent.getLastSentTextMessageParams().getText());
    }

    @Test
    public void emptyMessageIsNotSent() {
        // The permission is granted first, so the empty text is the only thing that can stop the
        // send.
        SendingSms sms = Robolectric.setupActivity(SendingSms.class);
        shadowOf(sms.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        sms.findViewById(R.id.send).performClick();
        assertEquals("Please type a message", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
