/*
 * Decodes the image at the intent's data URI and runs Tesseract English recognition on it. The
 * screen shows the recognised text or one of three messages: the image could not be opened, the
 * engine could not start, or no text was found.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.InputStream;

/**
 * Shows the text that the OCR engine (Tesseract) finds in the image given as the intent's data.
 */
public class OCRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_result);
        TextView result = findViewById(R.id.tool_result);
        Bitmap image = null;
        // If opening or decoding fails, image stays null and the first branch below handles it.
        // decodeStream also returns null for data it cannot decode.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            image = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        TessBaseAPI ocr = new TessBaseAPI();
        if (image == null) {
            result.setText("This image could not be opened");
        } else if (!ocr.init(getFilesDir().getPath(), "eng")) {
            result.setText("The text engine is not available");
        } else {
            ocr.setImage(image);
            String text = ocr.getUTF8Text();
            ocr.end();
            // Text that is only whitespace counts as no text.
            result.setText(text == null || text.trim().isEmpty() ? "No text found in this image" : text);
        }
    }
}
