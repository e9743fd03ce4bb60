/*
 * Target of the reminder's tap: brings the running Main forward rather than stacking a new one,
 * then closes itself.
 */
package com.lansabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotisActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
