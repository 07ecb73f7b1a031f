// Plain stand-in for tess-two's TessBaseAPI: the Tesseract OCR engine is native Android code that can't run
// here. It starts, takes the image and finds no text in it.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

public class TessBaseAPI {

    private Bitmap image;

    public boolean init(String dataPath, String language) {
        return true;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public String getUTF8Text() {
        return image == null ? null : "";
    }

    public void end() {
        image = null;
    }
}
