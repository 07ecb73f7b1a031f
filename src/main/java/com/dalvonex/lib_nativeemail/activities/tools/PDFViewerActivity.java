/*
 * Opens the PDF at the intent's data URI read-only. Each page is rendered into a bitmap as wide as
 * the screen, one ImageView per page is added to the layout, and then the page count is shown. Any
 * exception, even in the middle of rendering, replaces the status with an error message. Pages
 * already added stay on screen.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;

/**
 * Shows every page of the PDF given as the intent's data, rendered by Android's PdfRenderer.
 */
public class PDFViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_result);
        LinearLayout pages = findViewById(R.id.tool_content);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Try-with-resources closes the renderer and then the file descriptor, even when a page
        // fails.
        try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(getIntent().getData(), "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed by its
                // own try before the next one is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio, using integer division. For
                    // example, a 1080-pixel screen and a 612×792 page give 1080*792/612 = 1397.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // render draws onto the bitmap as it is, so the bitmap is filled white first
                    // to give the page an opaque background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView iv = new ImageView(this);
                    iv.setImageBitmap(bitmap);
                    pages.addView(iv);
                }
            }
            ((TextView) findViewById(R.id.tool_result)).setText(renderer.getPageCount() + " pages");
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tool_result)).setText("This PDF could not be opened");
        }
    }
}
