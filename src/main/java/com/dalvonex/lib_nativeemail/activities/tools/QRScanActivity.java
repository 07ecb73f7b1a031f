/*
 * Asks the camera app for a picture, but only on first creation. In onActivityResult it reads the
 * returned bitmap into ARGB pixels, binarises them and decodes a QR code with zxing. It then shows
 * the code's text or a "not found" message. A cancelled or empty result closes the screen.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Takes a picture with the camera app and shows what the QR code in it holds (decoded by zxing).
 */
public class QRScanActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    static final int TAKE_PICTURE = 2001;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_result);
        result = findViewById(R.id.tool_result);
        result.setText("Point the camera at a QR code");
        // Skipped when the activity is recreated, for example after rotation, so the camera is not
        // launched a second time.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                result.setText("No camera app found");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) return;
        // A cancelled capture, or a result with no extras, finishes the screen without a message.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        // Without an output URI, the camera app returns a small bitmap in the "data" extra.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        // Holds one int per pixel. For example, a 160×120 picture gives 19200 entries, with the
        // stride equal to the width so rows are packed.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            result.setText(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
        } catch (Exception e) {
            result.setText("No QR code found in the picture");
        }
    }
}
