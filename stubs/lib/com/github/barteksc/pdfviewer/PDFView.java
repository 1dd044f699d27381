// Stand-in for android-pdf-viewer's PDFView (not served; its Pdfium renderer is native code): a
// text view that checks the loaded file is a PDF and shows its page count and size instead of the
// rendered pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    // A page object: "/Type /Page" or "/Type/Page", but not "/Pages".
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        // Swipe, double tap and annotations have no effect on a text view.
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                setText("Cannot read " + file.getName() + ": " + e.getMessage());
                return;
            }
            String content = new String(data, StandardCharsets.ISO_8859_1);
            if (!content.startsWith("%PDF")) {
                setText("Not a PDF file: " + file.getName());
                return;
            }
            int pages = 0;
            Matcher matcher = PAGE.matcher(content);
            while (matcher.find()) pages++;
            setText("PDF " + file.getName() + ": page " + (defaultPage + 1) + " of " + pages
                    + ", " + data.length + " bytes");
        }
    }
}
