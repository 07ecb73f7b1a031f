package com.dalvonex.lib_nativeemail.activities.gmail;

import androidx.appcompat.app.AppCompatActivity;

public class GmailInboxActivity extends AppCompatActivity {
}
