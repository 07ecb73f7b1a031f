/*
 * The Send button starts a SendTask, which calls SyncService.send off the main thread using
 * server(), the sender and token(). On success a toast shows and the screen closes; on failure the
 * status line says so and the fields stay for another try. The screen closes at once when the
 * intent carries no "Email". server and token are protected, so a subclass can send through
 * another server and token.
 */
package com.dalvonex.lib_nativeemail.activities.gmail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.data.SyncService;

/**
 * Writes a message from the account given as "Email", filled with the recipients, subject and
 * body that came with the intent, and sends it.
 */
public class GmailComposeActivity extends AppCompatActivity {

    public static String TAG = "ComposeMailActivity";

    String email;
    EditText edtTo, edtSubject, edtBody;
    TextView txtStatus;

    protected String server() {
        // Gmail's SMTP server for this class; a subclass can return another.
        return Constant.GMAIL_SMTP;
    }

    protected String token() {
        // Called from doInBackground, so the token lookup runs off the main thread.
        return SyncService.gmailToken(this, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("Email");
        if (email == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mail_compose);
        ((TextView) findViewById(R.id.txtFrom)).setText(email);
        edtTo = findViewById(R.id.edtTo);
        edtSubject = findViewById(R.id.edtSubject);
        edtBody = findViewById(R.id.edtBody);
        txtStatus = findViewById(R.id.txtStatus);
        String[] emails = getIntent().getStringArrayExtra(Intent.EXTRA_EMAIL);
        // Recipients are joined with ", ": the array ["a", "b"] becomes "a, b". A missing array
        // leaves the field empty.
        if (emails != null) edtTo.setText(TextUtils.join(", ", emails));
        // A missing subject or text extra gives an empty field.
        edtSubject.setText(getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
        edtBody.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtStatus.setText(R.string.mail_sending);
                // The texts are read at tap time; each tap starts its own task.
                new SendTask(edtTo.getText().toString(), edtSubject.getText().toString(),
                        edtBody.getText().toString()).execute();
            }
        });
    }

    class SendTask extends AsyncTask<Void, Void, Boolean> {
        final String to, subject, body;

        SendTask(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any exception, one from the token lookup included, becomes false.
                SyncService.send(server(), email, token(), to, subject, body);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Sending failed: " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // true closes the screen; false keeps it open with a failure status.
            if (sent) {
                Toast.makeText(GmailComposeActivity.this, R.string.mail_sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                txtStatus.setText(R.string.mail_send_failed);
            }
        }
    }
}
