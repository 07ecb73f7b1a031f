/*
 * Serves as the entry screen: it asks for storage, accounts and contacts permissions, then either
 * jumps to the inbox of the stored default account or offers buttons to connect a Gmail or Hotmail
 * account. Routing depends on the "Flag" extra. With no flag, a DBFlow query for HotmailAdr rows
 * marked Default picks GmailInboxActivity or HotmailInboxActivity by email type. With a flag, as
 * sent when adding an account, the chooser stays on screen. Permission replies come back in
 * onRequestPermissionsResult, which may open the rationale dialog, whose RE-TRY button calls
 * checkAndRequestPermissions again. Every way onward starts the next activity and finishes this
 * one.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailAuthrizeActivityNew;
import com.dalvonex.lib_nativeemail.activities.gmail.GmailInboxActivity;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotMailAuthorization;
import com.dalvonex.lib_nativeemail.activities.hotmail.HotmailInboxActivity;
import com.dalvonex.lib_nativeemail.models.HotmailAdr;
import com.dalvonex.lib_nativeemail.models.HotmailAdr_Table;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class WelComeActivity extends AppCompatActivity {

    public static String TAG = "WelComeActivity";
    /**
     * Request code that onRequestPermissionsResult matches to recognise replies to
     * checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Overwritten for each result in the loop, so after the loop it holds the outcome of the last
     * permission in the reply only.
     */
    Boolean isPermitted = false;
    AppCompatImageView btnChooseHotmail, btnChooseGmail;
    LinearLayout loadingSpinner;

    /**
     * Dialog opened from onRequestPermissionsResult. "I'M SURE" only closes it, while RE-TRY asks
     * again, so the cycle of dialog, request and reply repeats for as long as the user keeps
     * denying while a rationale is still allowed.
     */
    private void alertView() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setInverseBackgroundForced(true)
                .setMessage("Without those permission the app is unable to functional properly.Are you sure you want to deny this permission?")
                .setNegativeButton("I'M SURE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Requests again only those of the four permissions that are still not granted.
                checkAndRequestPermissions();
            }
        }).show();
    }

    /**
     * Collects those of the four permissions not yet granted and requests them in one batch,
     * returning true only when none are missing. For example, if only READ_CONTACTS is missing, a
     * one-element array is requested and false is returned; the answer arrives later in
     * onRequestPermissionsResult.
     */
    private  boolean checkAndRequestPermissions() {
        int writeStore = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readStore = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int getAcc = ContextCompat.checkSelfPermission(this, GET_ACCOUNTS);
        int getContact = ContextCompat.checkSelfPermission(this, READ_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeStore != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        if (readStore != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        if (getAcc != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(GET_ACCOUNTS);
        if (getContact != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(READ_CONTACTS);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AdHelpMain singleton is set up and its loads started before super.onCreate and
        // before any layout is set.
        AdHelpMain.getInstance().init(getApplicationContext(), false,  WelComeActivity.TAG);
        AdHelpMain.getInstance().preloadNativeBanner(0, this);
        AdHelpMain.getInstance().preloadNative(0, this);
        AdHelpMain.getInstance().loadInter(0, WelComeActivity.TAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        loadingSpinner = findViewById(R.id.loading_spinner);

        // The Gmail container is made visible only when the gmail_enabled resource is true;
        // otherwise it keeps the visibility set in the layout.
        if (getResources().getBoolean(R.bool.gmail_enabled)) {
            findViewById(R.id.gmail_container).setVisibility(View.VISIBLE);
        }

        btnChooseGmail = findViewById(R.id.btnChooseGmail);
        loadingSpinner.setVisibility(View.GONE);
        // The request is not awaited: the default-account routing below runs at once, whatever the
        // user answers.
        checkAndRequestPermissions();

        // Open the inbox of the default account if one exists and no flag was passed
        if (getIntent().getStringExtra("Flag") == null)
        {
            loadingSpinner.setVisibility(View.VISIBLE);
            // Only rows with Default set to true are fetched, and only the first of them decides
            // the route.
            List<HotmailAdr> adrList = new Select().from(HotmailAdr.class)
                    .where(HotmailAdr_Table.Default.eq(true))
                    .queryList();
            Log.d(TAG, String.valueOf(adrList.size()));
            // E.g. a first default row of type "Gmail" opens GmailInboxActivity and finishes. A
            // type other than "Gmail" or "Hotmail" starts nothing and leaves the spinner visible
            // over the chooser.
            if (adrList.size() > 0) {
                if (adrList.get(0).getEmailType().equals("Gmail")) {
                    startActivity(new Intent(this, GmailInboxActivity.class));
                    finish();
                } else if (adrList.get(0).getEmailType().equals("Hotmail")) {
                    startActivity(new Intent(this, HotmailInboxActivity.class));
                    finish();
                }
            } else {
                loadingSpinner.setVisibility(View.GONE);
            }
        } else {
            loadingSpinner.setVisibility(View.GONE);
        }

        btnChooseGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before leaving for the Gmail sign-in; the Hotmail button
                // below does not show it.
                loadingSpinner.setVisibility(View.VISIBLE);
                startActivity(new Intent(WelComeActivity.this, GmailAuthrizeActivityNew.class));
                finish();
            }
        });

        btnChooseHotmail = findViewById(R.id.btnChooseHotmail);
        btnChooseHotmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelComeActivity.this, HotMailAuthorization.class));
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // Each denied permission for which shouldShowRequestPermissionRationale is still true
            // (not refused for good) opens its own dialog, so two such denials open two dialogs.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                isPermitted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        alertView();
                    }
                }
            }
            if (isPermitted) {
                /*
                Permission is granted
                 */
            }
        }
    }
}
