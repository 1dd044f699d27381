// Stand-in for the app maker's server (which cannot be had here): writes the PDF report of a finished
// diagnosis task, by hand (Helvetica, ASCII only, ~40 lines a page).
package com.telvovan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ReportPdf {

    private static final int LINES_PER_PAGE = 40;
    private static final int WRAP = 90;
    private static final String[] DISEASES = {"", "Hypertension", "Diabetes", "COPD", "Stroke"};

    private ReportPdf() {
    }

    /** The report of a task; patient may be null. */
    static byte[] write(JsonObject task, JsonObject patient) {
        List<String> lines = new ArrayList<>();
        int type = task.get("type").getAsInt();
        lines.add("Diagnosis report");
        lines.add("");
        lines.add("Task " + task.get("id").getAsInt() + "    Disease: " + (type > 0 && type < DISEASES.length ? DISEASES[type] : "type " + type));
        if (patient != null) {
            lines.add("Patient: " + patient.get("name").getAsString() + "  (profile " + patient.get("profileId").getAsInt()
                    + ")  Sex: " + (patient.get("sex").getAsInt() == 0 ? "male" : "female")
                    + "  Birthday: " + patient.get("birthday").getAsString());
        }
        lines.add("Requested: " + task.get("time").getAsString() + "  Finished: " + task.get("finishTime").getAsString());
        lines.add("");
        section(lines, "Complaint", task.get("complaint"));
        section(lines, "Diagnosis", task.get("resultDiagnosis"));
        section(lines, "Illness", task.get("resultIllness"));
        section(lines, "Medicine", task.get("resultMedicine"));
        lines.add("Submitted data:");
        for (Map.Entry<String, JsonElement> e : task.getAsJsonObject("form").entrySet()) {
            if (e.getKey().equals("imageGroups")) {
                for (JsonElement g : e.getValue().getAsJsonArray()) {
                    JsonObject group = g.getAsJsonObject();
                    JsonElement images = group.get("imageDataList");
                    wrap(lines, "  images of examination " + group.get("id") + ": " + (images == null ? 0 : images.getAsJsonArray().size()));
                }
            } else {
                flatten(lines, e.getKey(), e.getValue());
            }
        }
        return pdf(lines);
    }

    private static void section(List<String> lines, String title, JsonElement text) {
        lines.add(title + ":");
        wrap(lines, "  " + (text == null || text.isJsonNull() ? "-" : text.getAsString()));
        lines.add("");
    }

    private static void flatten(List<String> lines, String key, JsonElement value) {
        if (value.isJsonObject()) {
            if (value.getAsJsonObject().has("pic")) { // an uploaded image
                wrap(lines, "  " + key + ": " + value.getAsJsonObject().get("pic").getAsString());
                return;
            }
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                flatten(lines, key + "." + e.getKey(), e.getValue());
            }
        } else if (value.isJsonArray()) {
            for (int i = 0; i < value.getAsJsonArray().size(); i++) {
                flatten(lines, key + "[" + i + "]", value.getAsJsonArray().get(i));
            }
        } else if (!value.isJsonNull()) {
            wrap(lines, "  " + key + ": " + value.getAsString());
        }
    }

    private static void wrap(List<String> lines, String text) {
        for (String part : text.split("\n", -1)) {
            do {
                int n = Math.min(WRAP, part.length());
                lines.add(part.substring(0, n));
                part = "    " + part.substring(n);
            } while (part.length() > 4);
        }
    }

    /** Header, catalog, pages, font, one content stream a page, xref, trailer. */
    static byte[] pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (String line : lines.subList(p * LINES_PER_PAGE, Math.min(lines.size(), (p + 1) * LINES_PER_PAGE))) {
                content.append('(').append(escape(line)).append(") Tj T*\n");
            }
            content.append("ET");
            object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            object(out, offsets, "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void object(StringBuilder out, List<Integer> offsets, String body) {
        offsets.add(out.length());
        out.append(offsets.size()).append(" 0 obj\n").append(body).append("\nendobj\n");
    }

    /** ASCII only: anything else becomes '?'; ( ) \ are escaped. */
    private static String escape(String line) {
        StringBuilder s = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                s.append('\\').append(c);
            } else {
                s.append(c >= 32 && c < 127 ? c : '?');
            }
        }
        return s.toString();
    }
}
