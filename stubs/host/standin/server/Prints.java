// Stand-in for the business server's print layouts: the print files a Save reply carries for a saved numbered document (EntityDef.DocPrefix), made from its stored rows: PrintText, the text slip a Bluetooth receipt printer takes, and PrintImage / PrintImage_Large, the same lines as a one-page A5 / A4 PDF in base64.
package standin.server;

import static standin.server.BusinessServer.el;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class Prints {

	/** The three print elements of the document's stored row and lines. */
	static String files(Connection c, String type, long id) throws SQLException {
		List<String> lines = new ArrayList<>();
		String guid = BusinessServer.one(c, "SELECT Guid FROM \"" + type + "\" WHERE ID = ?", id);
		print(c, type, "ID = ?", id, true, lines);
		try (PreparedStatement p = c.prepareStatement("SELECT EntityType FROM EntityDef WHERE ParentType = ? ORDER BY TypeID")) {
			p.setString(1, type);
			ResultSet r = p.executeQuery();
			while (r.next())
				print(c, r.getString(1), "ParentGuid = ? ORDER BY ID", guid, false, lines);
		}
		return el("PrintImage", pdf(lines, 420, 595)) + el("PrintImage_Large", pdf(lines, 595, 842)) + el("PrintText", String.join("\n", lines) + "\n");
	}

	/** PrintField picks the printed values (SQL over the type's row, in Seq order; a caption prefixes its value): a document's each on a line, a line row's
	 *  joined on one; a document type without fields prints its captioned columns (MetaAttribute). Blank values are left out. */
	private static void print(Connection c, String type, String where, Object key, boolean document, List<String> lines) throws SQLException {
		List<String[]> fields = fields(c, "SELECT Caption, Code FROM PrintField WHERE EntityType = ? ORDER BY Seq", type);
		if (fields.isEmpty() && document)
			fields = fields(c, "SELECT a.Caption, a.Code FROM MetaAttribute a JOIN INFORMATION_SCHEMA.COLUMNS k ON UPPER(k.TABLE_NAME) = UPPER(a.EntityType)"
					+ " AND UPPER(k.COLUMN_NAME) = UPPER(a.Code) WHERE a.EntityType = ? ORDER BY a.Seq", type);
		if (fields.isEmpty())
			return;
		StringBuilder sql = new StringBuilder("SELECT ");
		for (String[] f : fields)
			sql.append(f[1]).append(", ");
		sql.setLength(sql.length() - 2);
		try (PreparedStatement p = c.prepareStatement(sql + " FROM \"" + type + "\" WHERE " + where)) {
			p.setObject(1, key);
			ResultSet r = p.executeQuery();
			while (r.next()) {
				List<String> values = new ArrayList<>();
				for (int i = 0; i < fields.size(); i++) {
					Object o = r.getObject(i + 1);
					String v = o instanceof Timestamp ? BusinessServer.DOCUMENT_DATE.format(((Timestamp) o).toLocalDateTime()) : BusinessServer.text(o);
					if (v != null && !v.isBlank())
						values.add(fields.get(i)[0] == null ? v : fields.get(i)[0] + ": " + v);
				}
				if (document)
					lines.addAll(values);
				else if (!values.isEmpty())
					lines.add(String.join("  ", values));
			}
		}
	}

	private static List<String[]> fields(Connection c, String sql, String type) throws SQLException {
		List<String[]> fields = new ArrayList<>();
		try (PreparedStatement p = c.prepareStatement(sql)) {
			p.setString(1, type);
			ResultSet r = p.executeQuery();
			while (r.next())
				fields.add(new String[] { r.getString(1), r.getString(2) });
		}
		return fields;
	}

	/** One page of the lines in 10 pt Helvetica, as base64 of the PDF. */
	static String pdf(List<String> lines, int width, int height) {
		StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 36 " + (height - 48) + " Td");
		for (String l : lines)
			text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
		text.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		// Latin-1 keeps one byte a character, so the offsets hold
		return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
	}
}
