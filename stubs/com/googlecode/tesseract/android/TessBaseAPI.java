// Stand-in for tess-two's TessBaseAPI (the Tesseract OCR engine as native Android code, which can't run here): it
// hands on to Debian's Tesseract (the `tesseract` command of tesseract-ocr, with its language packages). init answers
// whether the engine and the language are there (Debian's own tessdata serves; tess-two's data path is not read);
// getUTF8Text runs the engine on the image that setImage took and answers the text it finds.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TessBaseAPI {

    private Bitmap image;
    private String language;

    public boolean init(String dataPath, String language) {
        this.language = language;
        try {
            return Arrays.asList(tesseract("--list-langs").split("\\s+")).contains(language);
        } catch (IOException e) {
            return false; // no engine
        }
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /**
     * Null when there is no image or the engine fails.
     */
    public String getUTF8Text() {
        if (image == null) return null;
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return tesseract(png.getPath(), "stdout", "-l", language).trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (png != null) png.delete();
        }
    }

    public void end() {
        image = null;
    }

    private static String tesseract(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("tesseract");
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("tesseract exited with " + process.exitValue());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }
}
