package com.referral;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The referral database: users/&lt;uid&gt;/referred_by holds who invited each user.
 */
public class ReferralDatabase {
    /** The root reference of the referral database. */
    public static DatabaseReference getInstance() {
        return FirebaseDatabase.getInstance().getReference();
    }
}
