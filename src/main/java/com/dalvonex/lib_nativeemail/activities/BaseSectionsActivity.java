/*
 * Base activity for screens that show tool tiles, a home navigation card and a quick-apps grid;
 * subclasses call RenderNavigation, RenderTools and FetchTopApps after setting a layout that holds
 * the matching view ids. populateToolInfo fills each tile, and the PDF and image tiles check
 * storage-read permission before launching a chooser for a result. onActivityResult forwards the
 * picked Uri to the PDF viewer or OCR screen. Quick apps come from the top-apps.json asset and
 * open their URL when tapped. Navigation runs inside the Callable passed to
 * AdHelpMain.showInterstitial, so it happens after the ad step.
 */
package com.dalvonex.lib_nativeemail.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.activities.tools.OCRActivity;
import com.dalvonex.lib_nativeemail.activities.tools.PDFViewerActivity;
import com.dalvonex.lib_nativeemail.activities.tools.QRScanActivity;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;
import com.dalvonex.lib_nativeemail.utils.CustomGridAppsAdapter;
import com.utils.CustomGridView;
import com.utils.UtilsApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSectionsActivity extends AppCompatActivity {

    public static String TAG = BaseSectionsActivity.class.getSimpleName();
    /**
     * Keys for populateToolInfo; they must stay compile-time constants because its switch uses
     * them as case labels.
     */
    final String PDF_VIEWER = "pdf_viewer";
    final String IMAGE_TO_TEXT = "image_to_text";
    final String QR_SCANNER ="qr_scanner";
    final String SCAN_DOC ="scan_doc";

    LinearLayout toolPdfViewer;
    LinearLayout toolImageToText;
    LinearLayout toolQrCode;
    LinearLayout toolScanDoc;
    /**
     * Request codes routed by onActivityResult; any other code that reaches it throws
     * IllegalStateException.
     */
    final int PICK_PDF = 1001;
    final int PICK_IMAGE_FOR_OCR = 1002;
    /**
     * Passed to requestPermissions when read access is missing; that tap does nothing more, so the
     * picker opens on a later tap once access has been granted.
     */
    public static final int READ_PERMISSION_CODE = 42042;

    /**
     * Builds a GET_CONTENT intent limited to the PDF MIME type; callers wrap it in a chooser.
     */
    public static Intent pickPdf(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Renders top-apps.json from assets into topAppsGrid, then wires the view-all button to open
     * QuickAppsActivity. If parsing throws JSONException, the grid stays empty but the button is
     * still wired.
     */
    public void FetchTopApps()
    {
        String jsonFilePath = "top-apps.json";
        Log.d(TAG,"opening "+jsonFilePath);
        try {
            JSONObject jo = new JSONObject(loadJSONFromAsset(jsonFilePath));
            // findViewById's result is cast to CustomGridView by type inference, so the view with
            // this id must be one.
            renderData(findViewById(R.id.topAppsGrid), jo);
        } catch (JSONException e) {
        }

        findViewById(R.id.view_all_quickapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(BaseSectionsActivity.this,QuickAppsActivity.class));
                        return null;
                    }
                },true,"view_all_quickapps");

            }
        });
    }

    /**
     * Inflates the home card into nav_container and makes it open WelComeActivity. Each call
     * appends another card, so it should run once per layout.
     */
    public void RenderNavigation()
    {
        LinearLayout nav_container = findViewById(R.id.nav_container);
        // Inflated with a null parent, so the XML root's layout params are not applied before
        // addView.
        CardView iv_home = (CardView)getLayoutInflater().inflate(R.layout.item_nav_home,null);
        nav_container.addView(iv_home);

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(BaseSectionsActivity.this,WelComeActivity.class));
                        return null;
                    }
                },true,TAG+".HomeNav");
            }
        });
    }

    /**
     * Looks up the four tool tiles by id and fills each one; populateToolInfo hides the
     * scan-document tile.
     */
    public void RenderTools()
    {
        toolPdfViewer = findViewById(R.id.tool_view_pdf);
        populateToolInfo(toolPdfViewer,PDF_VIEWER);

        toolImageToText = findViewById(R.id.tool_ocr);
        populateToolInfo(toolImageToText,IMAGE_TO_TEXT);

        toolQrCode = findViewById(R.id.tool_scan_qr);
        populateToolInfo(toolQrCode,QR_SCANNER);

        toolScanDoc = findViewById(R.id.tool_scan_pdf);
        populateToolInfo(toolScanDoc,SCAN_DOC);
    }

    /**
     * Reads the whole asset into a buffer sized from available(), decodes it as UTF-8, and returns
     * null on IOException.
     */
    public String loadJSONFromAsset(String jsonFilePath) {
        String json = null;
        try {
            InputStream is = getAssets().open(jsonFilePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes on the request code only; resultCode is not examined, and null data, as on
        // cancel, skips navigation.
        switch (requestCode) {
            case PICK_PDF: {
                Log.d(TAG, "picked pdf");
                final Intent openPDFIntent = new Intent(this, PDFViewerActivity.class);
                if (data != null) {
                    // The picked content Uri is set as the data of the viewer intent.
                    openPDFIntent.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(openPDFIntent);
                            return null;
                        }
                    },true,"open_pdf");
                }
                break;
            }
            case PICK_IMAGE_FOR_OCR: {
                Log.d(TAG, "picked image");
                final Intent openOCRIntent = new Intent(this, OCRActivity.class);
                if (data != null) {
                    openOCRIntent.setData(data.getData());
                    AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startActivity(openOCRIntent);
                            return null;
                        }
                    },true,"open_pdf");
                }
                break;
            }
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Sets a tile's icon, title, description and click behaviour from the given type; an unknown
     * type leaves the tile as it was. The tile layout must contain tool_icon, tool_title and
     * tool_desc.
     */
    void populateToolInfo(LinearLayout toolLL,String type)
    {
        ImageView iv = toolLL.findViewById(R.id.tool_icon);
        TextView tv = toolLL.findViewById(R.id.tool_title);
        TextView tvDesc = toolLL.findViewById(R.id.tool_desc);
        switch (type)
        {
            case PDF_VIEWER:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.pdf_100));
                tv.setText("PDF Viewer");
                tvDesc.setText("View any PDF file from your device");
                toolLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without read permission the tap only requests it; with permission it
                        // opens a PDF chooser whose result comes back as PICK_PDF.
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                        } else {
                            startActivityForResult(Intent.createChooser(pickPdf(), "Open with"), PICK_PDF);
                        }
                    }
                });
                break;

            case IMAGE_TO_TEXT:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ocr_100));
                tv.setText("Image to Text");
                tvDesc.setText("Convert any image to text");
                toolLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContextCompat.checkSelfPermission(BaseSectionsActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(BaseSectionsActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    READ_PERMISSION_CODE);
                        } else {
                            // Accepts any image type through GET_CONTENT; the result comes back as
                            // PICK_IMAGE_FOR_OCR.
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_FOR_OCR);
                        }
                    }
                });
                break;

            case QR_SCANNER:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.qr_100));
                tv.setText("Scan QR Code");
                tvDesc.setText("Scan any QR code");
                toolLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QR scanning needs no picked file, so it opens its screen directly.
                        AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                startActivity(new Intent(BaseSectionsActivity.this, QRScanActivity.class));
                                return null;
                            }
                        },true,"scan_qr");
                    }
                });
                break;

            case SCAN_DOC:
                // The tile is hidden and given no click listener, so it is filled in but never
                // shown or usable.
                toolLL.setVisibility(View.GONE);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.scan_100));
                tv.setText("Scan Documents");
                tvDesc.setText("Make your own PDF Files using images or by clicking a photo");
                break;
        }
    }

    /**
     * Builds one QuickAppInstance per element of the apps array, in order, and binds them to the
     * grid through CustomGridAppsAdapter. Each element needs vendor, url and title strings; a
     * missing key throws JSONException before the adapter is set, so the grid shows nothing.
     */
    void renderData(CustomGridView cgv, JSONObject jo) throws JSONException {

        JSONArray json_apps = jo.getJSONArray("apps");
        List<QuickAppInstance> quickApps = new ArrayList<>();

        for (int i = 0; i < json_apps.length(); i++) {
            JSONObject jsonObject = json_apps.getJSONObject(i);

            // Pulling items from the array
            jsonObject.getString("vendor");
            String appURL = jsonObject.getString("url");
            String appTitle = jsonObject.getString("title");

            QuickAppInstance qa = new QuickAppInstance(appURL, appTitle);

            quickApps.add(qa);
        }

        CustomGridAppsAdapter gridAdapter = new CustomGridAppsAdapter(this, quickApps);
        cgv.setAdapter(gridAdapter);

        // implement setOnItemClickListener event on GridView
        cgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Log.d("a","parent tag = "+parent.getTag() + " and position = "+position);
                // The cast assumes the adapter's items are the QuickAppInstance objects it was
                // built from.
                Object parentItem = parent.getItemAtPosition(position);
                Log.d("a",parentItem + " clicked");
                final QuickAppInstance appInstance = (QuickAppInstance) parentItem;
                Toast.makeText(getApplicationContext(), "opening " + appInstance.getTitle(), Toast.LENGTH_SHORT).show();
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The app URL is opened through UtilsApp.openURLUsingCCT.
                        UtilsApp.openURLUsingCCT(BaseSectionsActivity.this, appInstance.getUrl());
                        return null;
                    }
                },true,TAG+".QuickAppClicked");

            }
        });
    }
}
