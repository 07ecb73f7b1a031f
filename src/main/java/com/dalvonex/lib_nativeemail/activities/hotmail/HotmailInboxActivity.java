package com.dalvonex.lib_nativeemail.activities.hotmail;

import androidx.appcompat.app.AppCompatActivity;

public class HotmailInboxActivity extends AppCompatActivity {
}
