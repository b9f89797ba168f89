// Stand-in for the dealer's business server: the SOAP 1.1 endpoint /ws/EntityServiceCompact.svc (LogIn, LogOff, Metadata, Layout, Entity, EntityAction, DataSource) on 127.0.0.1, its data in an in-process H2 database seeded from seed.sql (read from the class path beside this class).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Imitates the dealer's SOAP business server over a private in-memory H2 database: start loads the
 * H2 driver, runs seed.sql into that database, and then serves two loopback contexts, so it must
 * come before getPort, getUrl, database or stop. handle parses each posted envelope, reads the
 * first child of Body as the operation and its first child's elements as fields by local name, and
 * passes them to dispatch. dispatch lets LogIn through but checks every other operation's
 * AuthenticationToken against an open AppSession row, answering InvalidSession otherwise. The
 * helpers then fill the matching ...Result element, while any exception becomes a SOAP Fault with
 * status 500. catalogFile separately zips the CatalogFile rows of a catalogue path, drawing a PNG
 * for each row that has no Html.
 */
public class BusinessServer {

	static final String HOST_NS = "http://Excellon.FW5.Host";
	static final String RESP_NS = "http://schemas.datacontract.org/2004/07/Excellon.FW5.SDK.DataContracts.Responses";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String PATH = "/ws/EntityServiceCompact.svc";
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	/** Dates as the app writes them (dd/MMM/yyyy, pickers adding " H:m"; a document's dd-MM-yyyy hh:mm AM), which the dealer's SQL Server reads and H2 does not. */
	static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("d/MMM/yyyy[ H:m]", Locale.ENGLISH);
	static final DateTimeFormatter DOCUMENT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
	static final Pattern DISPLAY_DATE_TEXT = Pattern.compile("\\b(\\d{1,2}/[A-Za-z]{3}/\\d{4}(?: \\d{1,2}:\\d{1,2})?|\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2} [AP]M)\\b");

	private final int port;
	private final String url = "jdbc:h2:mem:standin-" + UUID.randomUUID()
			+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
	private final Documents documents = new Documents();
	/** Sends each DataSource row set indented, one element a line, as a .NET DataSet writes it. */
	public boolean indentedRows;
	private HttpServer http;
	private ExecutorService pool;

	/** port 0 takes a free port; getPort tells which after start. */
	public BusinessServer(int port) {
		this.port = port;
	}

	public void start() throws IOException, SQLException {
		// registers the driver of this class loader: a test in another Robolectric sandbox (e.g. native graphics) sees only its own
		org.h2.Driver.load();
		try (Connection c = DriverManager.getConnection(url);
				Reader seed = new InputStreamReader(BusinessServer.class.getResourceAsStream("seed.sql"), StandardCharsets.UTF_8)) {
			RunScript.execute(c, seed);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext(PATH, this::handle);
		http.createContext("/Catalog/", this::catalogFile);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The server's database, for reading what the app stored. */
	public Connection database() throws SQLException {
		return DriverManager.getConnection(url);
	}

	/** What the app's server-address field takes. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (Connection c = DriverManager.getConnection(url)) {
			c.createStatement().execute("SHUTDOWN");
		} catch (SQLException e) {
			// already gone
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try (Connection c = DriverManager.getConnection(url); InputStream in = ex.getRequestBody()) {
			if (!"POST".equals(ex.getRequestMethod()))
				throw new IllegalArgumentException("Only POST is served here");
			// read to the end first: bytes left unread (the request's trailing CRLF) make the socket close with a reset
			Element op = operation(new ByteArrayInputStream(in.readAllBytes()));
			String name = op.getLocalName();
			body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + name + "Response xmlns=\"" + HOST_NS + "\"><"
					+ name + "Result xmlns:a=\"" + RESP_NS + "\" xmlns:i=\"" + XSI + "\">" + dispatch(c, name, fields(op), ex) + "</" + name
					+ "Result></" + name + "Response></s:Body></s:Envelope>";
		} catch (Exception e) {
			status = 500;
			body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
					+ esc(String.valueOf(e.getMessage())) + "</faultstring></s:Fault></s:Body></s:Envelope>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// said aloud, or the client pools the connection this server closes after each reply
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String dispatch(Connection c, String op, Map<String, String> q, HttpExchange ex) throws SQLException {
		if (op.equals("LogIn"))
			return logIn(c, q, ex);
		String token = q.get("AuthenticationToken");
		String user = one(c, "SELECT UserName FROM AppSession WHERE Token = ? AND Ended = FALSE", token);
		if (user == null)
			return status(false, "InvalidSession", "Your session is not valid or has ended. Please sign in again.");
		switch (op) {
		case "LogOff":
			// the session's own manager key releases it, as the login handed it out
			if (!String.valueOf(one(c, "SELECT ProfileManagerKey FROM AppSession WHERE Token = ?", token)).equals(q.get("ManagerKey")))
				return status(false, "InvalidRequest", "The manager key does not belong to this session.");
			run(c, "UPDATE AppSession SET Ended = TRUE WHERE Token = ?", token);
			documents.release(token);
			return status(true, "None", null);
		case "Metadata":
			return metadata(c, q, user);
		case "Layout":
			return layout(c, q);
		case "DataSource":
			return dataSource(c, q);
		case "Entity":
			return documents.entity(c, q, token, user);
		case "EntityAction":
			return documents.action(c, q, token, user);
		default:
			throw new IllegalArgumentException("Unknown operation " + op);
		}
	}

	private String logIn(Connection c, Map<String, String> q, HttpExchange ex) throws SQLException {
		String user = one(c, "SELECT UserName FROM AppUser WHERE UPPER(UserName) = UPPER(?) AND Password = ?", q.get("UserName"), q.get("Password"));
		if (user == null)
			return el("ErrorCode", "None") + el("IsLogInSuccessful", "false") + el("LastErrorMessage", "Invalid user name or password.");
		String token = UUID.randomUUID().toString(), managerKey = UUID.randomUUID().toString(), cookie = UUID.randomUUID().toString().replace("-", "");
		run(c, "INSERT INTO AppSession (Token, UserName, ProfileManagerKey, Cookie, Ended) VALUES (?, ?, ?, ?, FALSE)", token, user, managerKey, cookie);
		ex.getResponseHeaders().add("Set-Cookie", "SessionId=" + cookie + "; path=/; HttpOnly");
		return el("ErrorCode", "None") + el("AuthenticationToken", token)
				+ "<a:AuthorizedCompanies>" + rows(c, "CompanyDataCompact", "SELECT c.Code, c.ID, c.Name FROM UserCompany u JOIN Company c ON c.ID = u.CompanyID WHERE u.UserName = ? ORDER BY c.ID", user)
				+ "</a:AuthorizedCompanies>" + el("DefaultCompanyID", one(c, "SELECT DefaultCompanyID FROM AppUser WHERE UserName = ?", user))
				+ el("IsLogInSuccessful", "true") + el("ProfileID", one(c, "SELECT ProfileID FROM AppUser WHERE UserName = ?", user))
				+ el("ProfileManagerKey", managerKey);
	}

	private String metadata(Connection c, Map<String, String> q, String user) throws SQLException {
		String type = q.get("EntityType");
		if (!"Profile".equalsIgnoreCase(type) && one(c, "SELECT EntityType FROM EntityDef WHERE EntityType = ?", type) == null)
			return status(false, "InvalidRequest", "Entity type " + type + " is not defined.");
		StringBuilder b = new StringBuilder(status(true, "None", null));
		if ("true".equalsIgnoreCase(q.get("IncludeActions")))
			b.append("<a:Actions>").append(rows(c, "MetadataEntityActionCompact", "SELECT a.ActionEntityType, d.TypeID AS ActionEntityTypeID, a.ActionEntityViewID,"
					+ " a.ActionType, a.Group1, a.HandlerType, a.Name FROM MetaAction a LEFT JOIN EntityDef d ON d.EntityType = a.ActionEntityType"
					+ " WHERE a.EntityType = ? AND (a.ProfileID IS NULL OR a.ProfileID = (SELECT ProfileID FROM AppUser WHERE UserName = ?)) ORDER BY a.Seq", type, user))
					.append("</a:Actions>");
		if ("true".equalsIgnoreCase(q.get("IncludeAttributes")))
			b.append("<a:Attributes>").append(rows(c, "MetadataEntityAttributeCompact", "SELECT Caption, Code FROM MetaAttribute WHERE EntityType = ? ORDER BY Seq", type))
					.append("</a:Attributes>");
		// a view's ID closes before its ViewGroup, and the first view of a group is its menu view
		if ("true".equalsIgnoreCase(q.get("IncludeViews")))
			b.append("<a:Views>").append(rows(c, "MetadataEntityViewCompact", "SELECT ID, Name, ViewGroup, ViewType FROM MetaView WHERE EntityType = ? ORDER BY ViewGroup, Seq", type))
					.append("</a:Views>");
		return b.toString();
	}

	private String layout(Connection c, Map<String, String> q) throws SQLException {
		StringBuilder xml = new StringBuilder("<layout>");
		int index = 0;
		try (PreparedStatement p = c.prepareStatement("SELECT l.Tag, l.Caption, l.Width FROM LayoutColumn l JOIN MetaView v ON v.EntityType = l.EntityType AND v.ViewGroup = l.ViewGroup"
				+ " WHERE v.ID = ? AND l.EntityType = ? AND l.LayoutType = ? ORDER BY l.Seq")) {
			p.setInt(1, num(q, "EntityViewID"));
			p.setString(2, q.get("EntityType"));
			p.setString(3, q.get("LayoutType"));
			ResultSet r = p.executeQuery();
			while (r.next())
				xml.append("<element name=\"").append(esc(r.getString(2))).append("\" width=\"").append(r.getInt(3)).append("\" tag=\"")
						.append(esc(r.getString(1))).append("\" visibleIndex=\"").append(index++).append("\"/>");
		}
		if (index == 0)
			return status(false, "InvalidRequest", "No " + q.get("LayoutType") + " is defined for view " + q.get("EntityViewID") + " of " + q.get("EntityType") + ".");
		// the app cuts the text between the literal <a:LayoutXML> and </a:LayoutXML> after unescaping
		return status(true, "None", null) + el("LayoutXML", xml.append("</layout>").toString());
	}

	/** FieldID names a lookup source, otherwise ViewID a list view; FilterString is the app's own T-SQL condition. */
	private String dataSource(Connection c, Map<String, String> q) throws SQLException {
		int field = num(q, "FieldID"), view = num(q, "ViewID"), size = num(q, "PageSize");
		String select, order, where = null;
		try (PreparedStatement p = c.prepareStatement(field != 0 ? "SELECT SelectSql, OrderBy, NULL FROM DataSourceDef WHERE ID = ?"
				: "SELECT s.SelectSql, s.OrderBy, v.ViewFilter FROM MetaView v JOIN DataSourceDef s ON s.ID = v.SourceID WHERE v.ID = ?")) {
			p.setInt(1, field != 0 ? field : view);
			ResultSet r = p.executeQuery();
			if (!r.next())
				return status(false, "InvalidRequest", field != 0 ? "Data source " + field + " is not defined." : "View " + view + " has no data source.");
			select = r.getString(1);
			order = r.getString(2);
			where = r.getString(3);
		}
		String filter = isoDates(q.get("FilterString"));
		if (filter != null && !filter.isBlank())
			where = (where == null ? "" : "(" + where + ") AND ") + "(" + filter + ")";
		StringBuilder rows = new StringBuilder("<NewDataSet>");
		try (ResultSet r = select(c, select, num(q, "FilterCompanyID"), where, "ORDER BY " + (order == null ? "1" : order) + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
				num(q, "PageNumber") * size, size > 0 ? size : Integer.MAX_VALUE)) {
			ResultSetMetaData md = r.getMetaData();
			while (r.next()) {
				rows.append("<Table>");
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String v = text(r.getObject(i));
					if (v != null)
						rows.append('<').append(md.getColumnLabel(i)).append('>').append(esc(v)).append("</").append(md.getColumnLabel(i)).append('>');
				}
				rows.append("</Table>");
			}
		} catch (SQLException e) {
			return status(false, "InvalidRequest", message(e));
		}
		String data = rows.append("</NewDataSet>").toString();
		return status(true, "None", null) + el("Data", indentedRows ? data.replaceAll("><(?!/)|(?<=</\\w{1,99})><", ">\n  <") : data);
	}

	/** A catalogue row's ProductHTML file (its path, e.g. /Catalog/TRAIL.zip): a zip of the row's CatalogFile entries, each picture one solid shape in its colour. */
	private void catalogFile(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int entries = 0;
		try (Connection c = DriverManager.getConnection(url); ZipOutputStream zip = new ZipOutputStream(bytes);
				PreparedStatement p = c.prepareStatement("SELECT f.FileName, f.Colour, f.Html FROM CatalogFile f JOIN CatalogItem i ON i.ID = f.ItemID WHERE i.ProductHTML = ?")) {
			p.setString(1, ex.getRequestURI().getPath().substring(1));
			for (ResultSet r = p.executeQuery(); r.next(); entries++) {
				zip.putNextEntry(new ZipEntry(r.getString(1)));
				if (r.getString(3) != null) {
					zip.write(r.getString(3).getBytes(StandardCharsets.UTF_8));
				} else {
					BufferedImage picture = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = picture.createGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, 96, 64);
					g.setColor(Color.decode(r.getString(2)));
					g.fillOval(8, 8, 80, 48);
					ImageIO.write(picture, "png", zip);
				}
			}
		} catch (SQLException e) {
			entries = 0;
		}
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(entries > 0 ? 200 : 404, entries > 0 ? bytes.size() : -1);
		try (OutputStream out = ex.getResponseBody()) {
			bytes.writeTo(out);
		}
	}

	// ---- shared helpers (Documents uses them too)

	/** Rows of a stored source, narrowed to a company when it has a CompanyID column. */
	static ResultSet select(Connection c, String source, int company, String where, String tail, Object... params) throws SQLException {
		Set<String> columns = new HashSet<>();
		try (PreparedStatement p = c.prepareStatement("SELECT * FROM (" + source + ") v WHERE 1 = 0")) {
			ResultSetMetaData md = p.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				columns.add(md.getColumnLabel(i).toUpperCase());
		}
		boolean byCompany = company > 0 && columns.contains("COMPANYID");
		PreparedStatement p = c.prepareStatement("SELECT * FROM (" + source + ") v WHERE " + (byCompany ? "CompanyID = ?" : "1 = 1")
				+ (where == null ? "" : " AND (" + where + ")") + (tail == null ? "" : " " + tail));
		p.closeOnCompletion();
		int i = 1;
		if (byCompany)
			p.setInt(i++, company);
		for (Object o : params)
			p.setObject(i++, o);
		return p.executeQuery();
	}

	/** Each row as <a:wrapper> with one element per non-null column, named by its label. */
	static String rows(Connection c, String wrapper, String sql, Object... params) throws SQLException {
		StringBuilder b = new StringBuilder();
		try (PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			ResultSetMetaData md = r.getMetaData();
			while (r.next()) {
				b.append("<a:").append(wrapper).append('>');
				for (int i = 1; i <= md.getColumnCount(); i++)
					b.append(el(md.getColumnLabel(i), text(r.getObject(i))));
				b.append("</a:").append(wrapper).append('>');
			}
		}
		return b.toString();
	}

	static String one(Connection c, String sql, Object... params) throws SQLException {
		try (PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			ResultSet r = p.executeQuery();
			return r.next() ? text(r.getObject(1)) : null;
		}
	}

	static int run(Connection c, String sql, Object... params) throws SQLException {
		try (PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			return p.executeUpdate();
		}
	}

	/** IsRequestSuccessful before ErrorCode (EntityAction reads it so), ErrorCode before LastErrorMessage (DataSource keeps the later one). */
	static String status(boolean ok, String code, String message) {
		return el("IsRequestSuccessful", String.valueOf(ok)) + el("ErrorCode", code) + el("LastErrorMessage", message);
	}

	static String el(String name, String value) {
		return value == null ? "" : "<a:" + name + ">" + esc(value) + "</a:" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Values as the server's data contracts write them: dates as yyyy-MM-ddTHH:mm:ss, decimals plain. */
	static String text(Object o) {
		if (o instanceof java.sql.Timestamp)
			o = ((java.sql.Timestamp) o).toLocalDateTime();
		else if (o instanceof java.sql.Date)
			o = ((java.sql.Date) o).toLocalDate();
		if (o instanceof LocalDate)
			o = ((LocalDate) o).atStartOfDay();
		if (o instanceof LocalDateTime)
			return DATE_TIME.format((LocalDateTime) o);
		if (o instanceof BigDecimal)
			return ((BigDecimal) o).stripTrailingZeros().toPlainString();
		return o == null ? null : o.toString();
	}

	/** Each such date in the text as yyyy-MM-dd, or yyyy-MM-dd HH:mm:ss with its time. */
	static String isoDates(String s) {
		return s == null ? null : DISPLAY_DATE_TEXT.matcher(s).replaceAll(d -> {
			try {
				TemporalAccessor t = (d.group().contains("/") ? DISPLAY_DATE : DOCUMENT_DATE).parseBest(d.group(), LocalDateTime::from, LocalDate::from);
				return t instanceof LocalDate ? t.toString() : DATE_TIME.format(t).replace('T', ' ');
			} catch (DateTimeParseException e) {
				return d.group();
			}
		});
	}

	static String message(SQLException e) {
		String m = String.valueOf(e.getMessage());
		int cut = m.indexOf("; SQL statement:");
		return cut > 0 ? m.substring(0, cut) : m;
	}

	static int num(Map<String, String> q, String name) {
		String v = q.get(name);
		return v == null || v.isBlank() ? 0 : Integer.parseInt(v.trim());
	}

	private static Element operation(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element body = child(f.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
		Element op = body == null ? null : child(body, null);
		if (op == null)
			throw new IllegalArgumentException("No SOAP Body operation");
		return op;
	}

	/** The request's fields by local name; i:null or i:nil gives null. */
	private static Map<String, String> fields(Element op) {
		Map<String, String> q = new HashMap<>();
		Element request = child(op, null);
		for (Node n = request == null ? null : request.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				Element e = (Element) n;
				boolean nil = "true".equals(e.getAttributeNS(XSI, "null")) || "true".equals(e.getAttributeNS(XSI, "nil"));
				q.put(e.getLocalName(), nil ? null : e.getTextContent());
			}
		return q;
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}
}
