/*
 * Runs three tool screens end to end under Robolectric, feeding them images and PDFs built in the
 * test itself. The QR test answers the camera intent with a bitmap drawn from a ZXing matrix. The
 * PDF and text-recognition tests go through picked, which clicks a tool card on ControlActivity,
 * answers the file picker with a file URI and builds whatever activity ControlActivity then
 * starts. result reads each screen's answer back from its tool_result text view.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.ControlActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;


/**
 * Native graphics mode gives Bitmap and Canvas real pixel storage, which the QR picture, the
 * rendered page check and the drawn text all need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensTest {

    @Test
    public void qrScanShowsWhatTheCodeHolds() throws Exception {
        QRScanActivity activity = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Encoding at 200 by 200 gives a matrix the same size as the bitmap, so each matrix point
        // maps to exactly one pixel in the loop below.
        BitMatrix m = new QRCodeWriter().encode("https://example.org/hello", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Set bits become opaque black and clear bits opaque white, a one-to-one copy over all 200
        // by 200 points.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) picture.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        // The extra key data is where a capture intent without an output URI returns its picture,
        // so the screen reads the bitmap from there.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals("https://example.org/hello", ((TextView) activity.findViewById(R.id.tool_result)).getText().toString());
    }

    /**
     * The Control screen's tool card, the picker's answer with the file, then the screen that it opens.
     */
    static Activity picked(int card, File file) throws Exception {
        AdHelpMain.ordering = new ArrayList<>(); // the interstitial's callback runs at once
        // The read permission is granted first; the test then expects a picker to be the next
        // activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        control.findViewById(card).performClick();
        Intent picker = shadowOf(control).getNextStartedActivityForResult().intent;
        shadowOf(control).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent opened = shadowOf(control).getNextStartedActivity();
        // The class is resolved by name from the opened intent's component, so the helper works
        // for whichever tool screen ControlActivity chooses to start.
        return Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
    }

    static String result(Activity tool) {
        return ((TextView) tool.findViewById(R.id.tool_result)).getText().toString();
    }

    @Test
    public void pdfViewerShowsEveryPageOfThePickedPdf() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                // Each A5 page gets one filled rectangle, so a rendered page holds both drawn
                // pixels and untouched background.
                PDPage page = new PDPage(PDRectangle.A5);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.addRect(50, 50, 200, 100);
                    content.fill();
                }
            }
            document.save(pdf);
        }
        Activity viewer = picked(R.id.tool_view_pdf, pdf);
        assertEquals("2 pages", result(viewer));
        // Child 1 of tool_content is taken as the first page's image; the checks below need a
        // BitmapDrawable there.
        Bitmap page = ((BitmapDrawable) ((ImageView) ((LinearLayout) viewer.findViewById(R.id.tool_content)).getChildAt(1)).getDrawable()).getBitmap();
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE)); // the page's drawing
        assertEquals(Color.WHITE, page.getPixel(0, 0)); // over the viewer's white
    }

    @Test
    public void imageToTextShowsTheWordsInThePickedPicture() throws Exception {
        // The empty string covers the no-text path, where the screen is expected to show its
        // fallback message instead of any words.
        for (String words : new String[]{"HELLO WORLD", ""}) {
            Bitmap picture = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            // Text size 72 drawn at baseline 130 keeps the glyphs inside the 200-pixel height,
            // with a 40-pixel left margin.
            paint.setTextSize(72);
            canvas.drawText(words, 40, 130, paint);
            // The same cache file is overwritten on each pass, so each call to picked reads only
            // that pass's picture.
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertEquals(words.isEmpty() ? "No text found in this image" : words, result(picked(R.id.tool_ocr, png)));
        }
    }
}
