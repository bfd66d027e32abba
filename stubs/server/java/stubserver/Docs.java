package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in server's renderer: plain HTML pages, one-page PDFs and spreadsheets made from the
 * rows of catalog items. It names the item and lists its rows; it has none of the real server's
 * page scripts.
 */
final class Docs {

    record Section(String caption, List<String> columns, List<List<Object>> rows) {}

    static String cell(Object v) {
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.2f", d);
        }
        return String.valueOf(v);
    }

    /** The sections an item shows: its own rows, or those of the items it embeds (page: a dashboard page name). */
    static List<Section> sections(Catalog c, Catalog.Item i, String page) {
        List<Section> out = new ArrayList<>();
        if (i == null) return out;
        switch (i.kind) {
            case "analysis":
            case "kpi":
            case "publisher":
                out.add(new Section(i.caption(), i.columns, i.rows));
                break;
            case "page":
                for (String a : i.analyses) out.addAll(sections(c, c.item(a), null));
                break;
            case "dashboard":
                out.addAll(sections(c, page(c, i, page), null));
                break;
            case "briefingbook":
                for (String a : i.contents) out.addAll(sections(c, c.item(a), null));
                break;
            case "agent":
                out.add(matching(c, i));
                break;
            case "folder": {
                List<List<Object>> rows = new ArrayList<>();
                for (Catalog.Item k : c.items) if (k.parent().equals(i.path) && !k.hidden) rows.add(List.of(k.caption(), k.kind));
                out.add(new Section(i.caption(), List.of("Name", "Kind"), rows));
                break;
            }
            default:
        }
        return out;
    }

    /** The named page of a dashboard, or its first page. */
    static Catalog.Item page(Catalog c, Catalog.Item dashboard, String name) {
        List<Catalog.Item> pages = c.children(dashboard.path, "page");
        for (Catalog.Item p : pages) if (p.name().equals(name) || p.caption().equals(name)) return p;
        return pages.isEmpty() ? null : pages.get(0);
    }

    /** The rows of an agent's source that meet its condition. */
    static Section matching(Catalog c, Catalog.Item agent) {
        Catalog.Item src = c.item(agent.source);
        List<List<Object>> rows = new ArrayList<>();
        if (src == null) return new Section(agent.title, List.of(), rows);
        int col = Catalog.column(src, agent.condition.column);
        for (List<Object> r : src.rows) if (col >= 0 && agent.condition.test(r.get(col))) rows.add(r);
        return new Section(agent.title + " (" + src.caption() + ": " + agent.condition + ")", src.columns, rows);
    }

    /** Rows grouped by one column (default the first), the other numeric columns summed, with a row count. */
    static Section summary(Catalog.Item i, String groupBy) {
        int key = Math.max(0, groupBy == null ? 0 : Catalog.column(i, groupBy));
        List<String> cols = new ArrayList<>(List.of(i.columns.get(key)));
        List<Integer> numeric = new ArrayList<>();
        for (int k = 0; k < i.columns.size(); k++) {
            final int col = k;
            if (k != key && !i.rows.isEmpty() && i.rows.stream().allMatch(r -> r.get(col) instanceof Number)) {
                numeric.add(k);
                cols.add(i.columns.get(k));
            }
        }
        cols.add("Count");
        Map<Object, List<Object>> groups = new LinkedHashMap<>();
        for (List<Object> r : i.rows) {
            List<Object> g = groups.computeIfAbsent(r.get(key), v -> {
                List<Object> n = new ArrayList<>(List.of(v));
                for (int k = 0; k <= numeric.size(); k++) n.add(0.0);
                return n;
            });
            for (int k = 0; k < numeric.size(); k++) g.set(k + 1, (Double) g.get(k + 1) + ((Number) r.get(numeric.get(k))).doubleValue());
            g.set(numeric.size() + 1, (Double) g.get(numeric.size() + 1) + 1);
        }
        return new Section(i.caption() + " by " + i.columns.get(key), cols, new ArrayList<>(groups.values()));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain page: heading, optional links ({label, href}), then one table per section. */
    static String html(String title, String subtitle, List<String[]> links, List<Section> secs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title))
                .append("</title></head><body>\n<h1>").append(esc(title)).append("</h1>\n");
        if (subtitle != null) b.append("<p>").append(esc(subtitle)).append("</p>\n");
        if (!links.isEmpty()) {
            b.append("<ul>");
            for (String[] l : links) b.append("<li><a href=\"").append(esc(l[1])).append("\">").append(esc(l[0])).append("</a></li>");
            b.append("</ul>\n");
        }
        for (Section s : secs) {
            b.append("<h2>").append(esc(s.caption())).append("</h2>\n<table border=\"1\"><tr>");
            for (String col : s.columns()) b.append("<th>").append(esc(col)).append("</th>");
            b.append("</tr>\n");
            for (List<Object> r : s.rows()) {
                b.append("<tr>");
                for (Object v : r) b.append("<td>").append(esc(cell(v))).append("</td>");
                b.append("</tr>\n");
            }
            b.append("</table>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    /** Text lines of the sections, for the PDF. */
    static List<String> lines(List<Section> secs) {
        List<String> out = new ArrayList<>();
        for (Section s : secs) {
            out.add("");
            out.add(s.caption());
            out.add(String.join(" | ", s.columns()));
            for (List<Object> r : s.rows()) {
                List<String> cells = new ArrayList<>();
                for (Object v : r) cells.add(cell(v));
                out.add(String.join(" | ", cells));
            }
        }
        return out;
    }

    /** A one-page PDF (A4, Helvetica) of a title and text lines; lines past the page end are cut. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 16 TL 50 790 Td (").append(pdfText(title)).append(") Tj T* /F1 10 Tf 13 TL");
        int max = 56;
        for (int k = 0; k < lines.size() && k < max; k++) {
            text.append(" T* (").append(pdfText(k == max - 1 && lines.size() > max ? "..." : lines.get(k))).append(") Tj");
        }
        String content = text.append(" ET").toString();
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) {
            offsets.add(pdf.length());
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') b.append('\\').append(ch);
            else b.append(ch >= 32 && ch < 127 ? ch : '?');
        }
        return b.toString();
    }

    /** A one-sheet workbook (.xlsx) with the sections one under the other. */
    static byte[] xlsx(List<Section> secs) {
        StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        int row = 0;
        for (Section s : secs) {
            List<List<Object>> all = new ArrayList<>();
            all.add(List.of(s.caption()));
            all.add(new ArrayList<>(s.columns()));
            all.addAll(s.rows());
            all.add(List.of());
            for (List<Object> r : all) {
                row++;
                sheet.append("<row r=\"").append(row).append("\">");
                for (int k = 0; k < r.size(); k++) {
                    String ref = (char) ('A' + k) + String.valueOf(row);
                    Object v = r.get(k);
                    if (v instanceof Number) sheet.append("<c r=\"").append(ref).append("\"><v>").append(((Number) v).doubleValue()).append("</v></c>");
                    else sheet.append("<c r=\"").append(ref).append("\" t=\"inlineStr\"><is><t>").append(esc(String.valueOf(v))).append("</t></is></c>");
                }
                sheet.append("</row>");
            }
        }
        sheet.append("</sheetData></worksheet>");
        String ns = "http://schemas.openxmlformats.org/";
        String[][] parts = {
            {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"" + ns + "package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>"},
            {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"" + ns + "package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>"},
            {"xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"" + ns + "spreadsheetml/2006/main\" xmlns:r=\""
                + ns + "officeDocument/2006/relationships\"><sheets><sheet name=\"Sheet1\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
            {"xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"" + ns + "package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
            {"xl/worksheets/sheet1.xml", sheet.toString()}
        };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
