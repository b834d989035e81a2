/*
 * Lets the user type a text and sends it as an SMS to the number kept under "phone" in the
 * "MyPref" shared preferences. The SEND_SMS permission is checked again on each tap.
 */
package telvevan.sokonect.soko.app;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import soko.soko.R;

public class SendingSms extends Activity {

    String phone;
    EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendingsms);

        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // With no stored number this gives an empty string, and the header then reads just "To :
        // ".
        phone = pref.getString("phone", "");

        TextView txt = findViewById(R.id.phone);
        txt.setText("To : " + phone);

        message = findViewById(R.id.message);

        Button send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = message.getText().toString();

                // An empty message is refused before the permission check, so it never brings up a
                // permission prompt.
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please type a message", Toast.LENGTH_LONG).show();
                } else if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 1);
                } else {
                    SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
                    Toast.makeText(getApplicationContext(), "Message sent to " + phone, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
