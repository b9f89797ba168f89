// Stand-in for the business server's entity managers: Entity opens a document (a new draft, or a saved one with its lines) under a ManagerKey, and EntityAction changes, checks, saves and releases it, driven by the EntityDef, MetaAttribute and DataSourceDef tables of seed.sql; each entity type's properties are the columns of its table.
package standin.server;

import static standin.server.BusinessServer.el;
import static standin.server.BusinessServer.message;
import static standin.server.BusinessServer.num;
import static standin.server.BusinessServer.one;
import static standin.server.BusinessServer.run;
import static standin.server.BusinessServer.status;
import static standin.server.BusinessServer.text;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Documents {

	static final String ZERO = "00000000-0000-0000-0000-000000000000";
	/** Columns of a document table that are not properties. */
	static final Set<String> SYSTEM = Set.of("ID", "GUID", "PARENTGUID");

	static class Item {
		String type, guid, parent;
		long id;
		final Map<String, String> values = new LinkedHashMap<>();
	}

	/** One open document: its header and lines, changed in memory until Save. */
	static class Manager {
		String key, token, user;
		int company;
		Item head;
		final List<Item> lines = new ArrayList<>();
	}

	private final Map<String, Manager> managers = new ConcurrentHashMap<>();

	void release(String token) {
		managers.values().removeIf(m -> m.token.equals(token));
	}

	String entity(Connection c, Map<String, String> q, String token, String user) throws SQLException {
		String type = one(c, "SELECT EntityType FROM EntityDef WHERE EntityType = ? AND ParentType IS NULL", q.get("EntityType"));
		if (type == null)
			return status(false, "InvalidRequest", "Entity type " + q.get("EntityType") + " is not defined.");
		int id = num(q, "EntityID");
		Manager m = new Manager();
		m.key = UUID.randomUUID().toString();
		m.token = token;
		m.user = user;
		m.company = num(q, "CompanyID");
		if (id == 0) {
			m.head = blank(c, type, null);
			if (m.head.values.containsKey("CompanyID")) {
				m.head.values.put("CompanyID", String.valueOf(m.company));
				// the company derives as when it is set, so the Entity reply carries what it gives
				setProperty(c, m, Map.of("EntityType", type, "PropertyName", "CompanyID", "PropertyStringValue", String.valueOf(m.company)));
			}
			// the form view asked for presets its new documents (ViewDefault), e.g. the kind of job card
			try (PreparedStatement p = c.prepareStatement("SELECT Code, DefaultValue FROM ViewDefault WHERE ViewID = ?")) {
				p.setInt(1, num(q, "EntityViewID"));
				ResultSet r = p.executeQuery();
				Map<String, String> columns = columns(c, type);
				while (r.next())
					if (columns.containsKey(r.getString(1).toUpperCase()))
						m.head.values.put(columns.get(r.getString(1).toUpperCase()), r.getString(2));
			}
		} else {
			List<Item> found = load(c, type, "ID", id);
			if (found.isEmpty())
				return status(false, "InvalidRequest", type + " " + id + " does not exist.");
			m.head = found.get(0);
			if (m.head.values.get("CompanyID") != null)
				m.company = Integer.parseInt(m.head.values.get("CompanyID"));
			for (String part : parts(c, type))
				m.lines.addAll(load(c, part, "ParentGuid", m.head.guid));
		}
		// a ComputeSql property is worked out as the document opens, from its stored lines (the one parameter: the document's Guid)
		try (PreparedStatement p = c.prepareStatement("SELECT Code, ComputeSql FROM MetaAttribute WHERE EntityType = ? AND ComputeSql IS NOT NULL")) {
			p.setString(1, type);
			ResultSet r = p.executeQuery();
			while (r.next())
				m.head.values.put(r.getString(1), one(c, r.getString(2), m.head.guid));
		}
		managers.put(m.key, m);
		StringBuilder b = new StringBuilder(status(true, "None", null)).append("<a:EntityDataMap>").append(added(c, type)).append(anonymous(m.head, m.head.values));
		Set<String> listed = listed(c);
		for (Item line : m.lines)
			b.append(listed.contains(line.type) ? listing(line) : anonymous(line, line.values));
		return b.append("</a:EntityDataMap>").append(el("EntityKey", m.head.guid)).append(el("ManagerKey", m.key)).toString();
	}

	String action(Connection c, Map<String, String> q, String token, String user) throws SQLException {
		String act = String.valueOf(q.get("ActionType"));
		Manager m = managers.get(String.valueOf(q.get("ManagerKey")));
		if (m == null && act.equalsIgnoreCase("ReleaseManager"))
			m = managers.get(String.valueOf(q.get("RequestID")));
		if (m == null || !m.token.equals(token))
			return status(false, "InvalidRequest", "No document is open on the server under this ManagerKey.");
		synchronized (m) {
			if (act.equalsIgnoreCase("SetProperty"))
				return setProperty(c, m, q);
			if (act.equalsIgnoreCase("DeleteDependent"))
				return deleteDependent(m, q);
			if (act.equalsIgnoreCase("Save"))
				return save(c, m);
			if (act.equalsIgnoreCase("StoreAction"))
				return storeAction(c, m, num(q, "ActionId"), q.get("Guid"));
			if (act.equalsIgnoreCase("ReleaseManager")) {
				if (!m.head.guid.equalsIgnoreCase(String.valueOf(q.get("Guid"))))
					return done(false, "The " + m.head.type + " '" + q.get("Guid") + "' is not the document open under this ManagerKey.", "", null);
				managers.remove(m.key);
				return done(true, "", "", null);
			}
		}
		return status(false, "InvalidRequest", "Unknown action type " + act + ".");
	}

	/** Sets one property of the header or of a line (Guid zero or null: a new line); a property with a lookup must match a row of it (unless LookupOptional), whose columns give the derived properties;
	 * a SeedLine property starts the document's first line of that type, and a header property's DeriveLines rows replace lines. */
	private String setProperty(Connection c, Manager m, Map<String, String> q) throws SQLException {
		String name = q.get("PropertyName"), value = q.get("PropertyStringValue"), seed = null;
		if (value != null && value.isEmpty())
			value = null;
		if (value != null && BusinessServer.DISPLAY_DATE_TEXT.matcher(value).matches())
			value = BusinessServer.isoDates(value);
		boolean header = m.head.type.equalsIgnoreCase(q.get("EntityType"));
		String type = header ? m.head.type : one(c, "SELECT EntityType FROM EntityDef WHERE EntityType = ? AND ParentType = ?", q.get("EntityType"), m.head.type);
		if (type == null)
			return done(false, q.get("EntityType") + " is not a part of " + m.head.type + ".", "", null);
		Item target = header ? m.head : line(m, q.get("Guid"));
		if (target == null && !isNew(q.get("Guid")))
			return done(false, "The " + type + " line is no longer on this document.", "", null);
		Map<String, String> columns = columns(c, type);
		String column = name == null ? null : columns.get(name.toUpperCase());
		if (column == null)
			return done(false, "'" + name + "' is not a property of " + type + ".", "", null);
		String caption = one(c, "SELECT Caption FROM MetaAttribute WHERE EntityType = ? AND Code = ?", type, column);
		if (value != null && !fits(c, type, column, value))
			return done(false, "'" + value + "' is not a valid " + (caption == null ? column : caption) + ".", "", null);
		Map<String, String> changed = new LinkedHashMap<>();
		changed.put(column, value);
		try (PreparedStatement p = c.prepareStatement("SELECT a.Caption, a.LookupColumn, a.Derive, s.SelectSql, a.LookupOptional, a.SeedLine FROM MetaAttribute a"
				+ " LEFT JOIN DataSourceDef s ON s.ID = a.LookupFieldID WHERE a.EntityType = ? AND a.Code = ?")) {
			p.setString(1, type);
			p.setString(2, column);
			ResultSet a = p.executeQuery();
			if (a.next()) {
				Map<String, String> row = new HashMap<>();
				if (value != null && a.getString(4) != null) {
					try (ResultSet r = BusinessServer.select(c, a.getString(4), m.company, "\"" + a.getString(2) + "\" = ?", null, value)) {
						boolean found = r.next();
						if (!found && !a.getBoolean(5))
							return done(false, "'" + value + "' is not a valid " + a.getString(1) + ".", "", null);
						ResultSetMetaData md = r.getMetaData();
						for (int i = 1; found && i <= md.getColumnCount(); i++)
							row.put(md.getColumnLabel(i).toUpperCase(), text(r.getObject(i)));
					} catch (SQLException e) {
						if (e.getSQLState() == null || !e.getSQLState().startsWith("22"))
							throw e;
						return done(false, "'" + value + "' is not a valid " + a.getString(1) + ".", "", null);
					}
				}
				// Derive is "LookupColumn=Property,...": clearing the value clears what it derived, an unknown optional value derives
				// nothing, and the value a property already has fills only the blanks (the reply names what it keeps)
				boolean same = target != null && Objects.equals(value, target.values.get(column));
				for (String pair : a.getString(3) == null || value != null && row.isEmpty() ? new String[0] : a.getString(3).split(",")) {
					String[] kv = pair.split("=");
					String to = columns.get(kv[1].trim().toUpperCase());
					if (to != null)
						changed.put(to, same && target.values.get(to) != null ? target.values.get(to) : row.get(kv[0].trim().toUpperCase()));
				}
				seed = a.getString(6);
			}
		}
		boolean created = target == null;
		if (created) {
			target = blank(c, type, m.head.guid);
			m.lines.add(target);
		}
		target.values.putAll(changed);
		if (header && column.equalsIgnoreCase("CompanyID") && value != null)
			m.company = Integer.parseInt(value);
		// a line's formulas are worked out first: its reply carries them, and the header's totals follow it
		String totals = header ? "" : totals(c, m, target, changed);
		// a new line answers with all its values, defaults included; the added attributes come first, as the forms read them before the lines
		StringBuilder entities = new StringBuilder(added(c, type)).append(anonymous(target, created ? target.values : changed)).append(totals);
		if (header) {
			entities.append(deriveLines(c, m, column, value));
			for (Item line : fill(c, m, column, value))
				entities.append(listing(line));
		}
		boolean seeded = seed == null || value == null;
		for (Item l : m.lines)
			seeded |= l.type.equalsIgnoreCase(seed);
		if (!seeded) {
			Item line = blank(c, seed, m.head.guid);
			m.lines.add(line);
			entities.append(anonymous(line, line.values));
		}
		return done(true, "", entities.toString(), header || value == null ? null : target.guid);
	}

	/** Removes the line Guid names; without one, the latest line of that entity type (of those holding PropertyStringValue, when it is given). */
	private String deleteDependent(Manager m, Map<String, String> q) {
		Item it = line(m, q.get("Guid"));
		if (it == null && isNew(q.get("Guid")))
			for (Item l : m.lines)
				if (l.type.equalsIgnoreCase(q.get("EntityType")) && (q.get("PropertyStringValue") == null || l.values.containsValue(q.get("PropertyStringValue"))))
					it = l;
		if (it == null)
			return done(false, "There is no " + q.get("EntityType") + " to delete.", "", null);
		m.lines.remove(it);
		return done(true, "", "", null);
	}

	/** Checks the mandatory properties and lines, writes header and lines, and numbers a new document DocPrefix/0000ID. */
	private String save(Connection c, Manager m) throws SQLException {
		formulas(c, m, m.head);
		List<Item> all = new ArrayList<>(m.lines);
		all.add(0, m.head);
		for (Item it : all)
			try (PreparedStatement p = c.prepareStatement("SELECT Code, Caption FROM MetaAttribute WHERE EntityType = ? AND Mandatory = TRUE ORDER BY Seq")) {
				p.setString(1, it.type);
				ResultSet r = p.executeQuery();
				while (r.next()) {
					String code = r.getString(1);
					// a Code naming a line type: the document needs one such line
					if ((value(it, code) == null || value(it, code).isBlank()) && m.lines.stream().noneMatch(l -> l.type.equalsIgnoreCase(code)))
						return done(false, "You cannot leave " + r.getString(2) + " blank, Since it is Mandatory field.", "", null);
				}
			}
		String prefix = one(c, "SELECT DocPrefix FROM EntityDef WHERE EntityType = ?", m.head.type);
		String docName = m.head.values.get("DocName");
		long id;
		c.setAutoCommit(false);
		try {
			id = store(c, m.head);
			if (prefix != null && m.head.values.containsKey("DocName") && (docName == null || docName.isBlank())) {
				docName = prefix + "/" + String.format("%04d", id);
				run(c, "UPDATE \"" + m.head.type + "\" SET DocName = ? WHERE ID = ?", docName, id);
			}
			for (String part : parts(c, m.head.type))
				run(c, "DELETE FROM \"" + part + "\" WHERE ParentGuid = ?", m.head.guid);
			for (Item line : m.lines) {
				line.id = 0;
				line.id = store(c, line);
			}
			c.commit();
		} catch (SQLException e) {
			c.rollback();
			return done(false, message(e), "", null);
		} finally {
			c.setAutoCommit(true);
		}
		m.head.id = id;
		if (m.head.values.containsKey("DocName"))
			m.head.values.put("DocName", docName);
		// a numbered document comes back with its print files
		return done(true, "", anonymous(m.head, m.head.values), null) + (prefix == null ? "" : Prints.files(c, m.head.type, id));
	}

	/** DeriveLines: setting the header property replaces the lines of LineType by new ones made from the rows of SourceID whose LinkColumn equals the value. */
	private String deriveLines(Connection c, Manager m, String column, String value) throws SQLException {
		StringBuilder b = new StringBuilder();
		try (PreparedStatement p = c.prepareStatement("SELECT d.LineType, s.SelectSql, d.LinkColumn FROM DeriveLines d JOIN DataSourceDef s ON s.ID = d.SourceID"
				+ " WHERE d.EntityType = ? AND d.Code = ?")) {
			p.setString(1, m.head.type);
			p.setString(2, column);
			ResultSet r = p.executeQuery();
			while (r.next()) {
				String type = r.getString(1);
				m.lines.removeIf(l -> l.type.equalsIgnoreCase(type));
				if (value == null)
					continue;
				try (ResultSet rows = BusinessServer.select(c, r.getString(2), m.company, "\"" + r.getString(3) + "\" = ?", null, value)) {
					for (Item line : addLines(c, m, type, rows))
						b.append(anonymous(line, line.values));
				}
			}
		}
		return b.toString();
	}

	/** Runs a stored action (MetaAction.ActionID) on the open document, which Guid names. */
	private String storeAction(Connection c, Manager m, int actionId, String guid) throws SQLException {
		String name = one(c, "SELECT Name FROM MetaAction WHERE ActionID = ? AND EntityType = ?", actionId, m.head.type);
		if (name == null)
			return done(false, "Action " + actionId + " is not defined for " + m.head.type + ".", "", null);
		if (!m.head.guid.equalsIgnoreCase(String.valueOf(guid)))
			return done(false, "The " + m.head.type + " '" + guid + "' is not the document open under this ManagerKey.", "", null);
		if (m.head.id == 0)
			return done(false, "Please save the document before " + name + ".", "", null);
		run(c, "INSERT INTO ActionLog (ActionID, EntityType, EntityID, UserName, DoneAt) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)", actionId, m.head.type, m.head.id, m.user);
		return done(true, "", "", null);
	}

	/** Replaces the lines a header property brings (LineSource, e.g. a vehicle's checklist) with the rows its SelectSql gives for the new value. */
	private List<Item> fill(Connection c, Manager m, String column, String value) throws SQLException {
		List<Item> filled = new ArrayList<>();
		try (PreparedStatement p = c.prepareStatement("SELECT LineType, SelectSql FROM LineSource WHERE EntityType = ? AND Code = ?")) {
			p.setString(1, m.head.type);
			p.setString(2, column);
			ResultSet s = p.executeQuery();
			while (s.next()) {
				String type = s.getString(1);
				m.lines.removeIf(l -> l.type.equalsIgnoreCase(type));
				if (value == null)
					continue;
				try (PreparedStatement q = c.prepareStatement(s.getString(2))) {
					q.setString(1, value);
					filled.addAll(addLines(c, m, type, q.executeQuery()));
				}
			}
		}
		return filled;
	}

	/** Adds a new line of type to the document for each row, its values from the row's columns that are the type's properties. */
	private List<Item> addLines(Connection c, Manager m, String type, ResultSet rows) throws SQLException {
		List<Item> added = new ArrayList<>();
		Map<String, String> columns = columns(c, type);
		ResultSetMetaData md = rows.getMetaData();
		while (rows.next()) {
			Item line = blank(c, type, m.head.guid);
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (columns.containsKey(md.getColumnLabel(i).toUpperCase()))
					line.values.put(columns.get(md.getColumnLabel(i).toUpperCase()), text(rows.getObject(i)));
			m.lines.add(line);
			added.add(line);
		}
		return added;
	}

	/** Recomputes a changed line's formulas into its changes, then the header's; gives the header's changed ones as an AnonymousEntity, or "". */
	private String totals(Connection c, Manager m, Item line, Map<String, String> changed) throws SQLException {
		Map<String, String> own = formulas(c, m, line);
		changed.putAll(own);
		own = own.isEmpty() ? own : formulas(c, m, m.head);
		return own.isEmpty() ? "" : anonymous(m.head, own);
	}

	/** Recomputes the item's MetaAttribute.Formula properties, SQL over v (its properties as one row) and lines (every value of the document's lines as EntityType, Property, "Value"); returns those that changed. */
	private Map<String, String> formulas(Connection c, Manager m, Item it) throws SQLException {
		Map<String, String> changed = new LinkedHashMap<>(), formula = new LinkedHashMap<>();
		try (PreparedStatement p = c.prepareStatement("SELECT Code, Formula FROM MetaAttribute WHERE EntityType = ? AND Formula IS NOT NULL ORDER BY Seq")) {
			p.setString(1, it.type);
			ResultSet r = p.executeQuery();
			while (r.next())
				formula.put(r.getString(1), r.getString(2));
		}
		if (formula.isEmpty())
			return changed;
		List<Object> params = new ArrayList<>();
		StringBuilder v = new StringBuilder(), lines = new StringBuilder("(CAST(NULL AS NVARCHAR(50)), CAST(NULL AS NVARCHAR(50)), CAST(NULL AS NVARCHAR(400)))");
		try (PreparedStatement p = c.prepareStatement("SELECT * FROM \"" + it.type + "\" WHERE 1 = 0")) {
			ResultSetMetaData md = p.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (!SYSTEM.contains(md.getColumnLabel(i).toUpperCase()) && !isBinary(md.getColumnType(i))) {
					boolean decimal = md.getColumnType(i) == Types.DECIMAL || md.getColumnType(i) == Types.NUMERIC;
					v.append(v.length() == 0 ? "" : ", ").append("CAST(? AS ").append(md.getColumnTypeName(i))
							.append(decimal ? "(" + md.getPrecision(i) + ", " + md.getScale(i) + ")" : "").append(") AS \"").append(md.getColumnLabel(i)).append('"');
					params.add(stored(md.getColumnType(i), value(it, md.getColumnLabel(i))));
				}
		}
		for (Item l : m.lines)
			for (Map.Entry<String, String> e : l.values.entrySet())
				if (e.getValue() != null) {
					lines.append(", (?, ?, ?)");
					params.addAll(java.util.Arrays.asList(l.type, e.getKey(), e.getValue()));
				}
		for (Map.Entry<String, String> f : formula.entrySet()) {
			String value = one(c, "WITH v AS (SELECT " + v + "), lines(EntityType, Property, \"Value\") AS (VALUES " + lines + ") SELECT " + f.getValue() + " FROM v", params.toArray());
			if (!Objects.equals(value, it.values.put(f.getKey(), value)))
				changed.put(f.getKey(), value);
		}
		return changed;
	}

	/** Inserts (id 0) or updates the item's row; returns its ID. */
	private long store(Connection c, Item it) throws SQLException {
		List<String> names = new ArrayList<>(columns(c, it.type).values());
		Map<String, Integer> types = types(c, it.type);
		StringBuilder sql = new StringBuilder();
		if (it.id == 0) {
			sql.append("INSERT INTO \"").append(it.type).append("\" (Guid").append(it.parent != null ? ", ParentGuid" : "");
			for (String n : names)
				sql.append(", \"").append(n).append('"');
			sql.append(") VALUES (?").append(it.parent != null ? ", ?" : "").append(", ?".repeat(names.size())).append(')');
		} else {
			sql.append("UPDATE \"").append(it.type).append("\" SET Guid = ?");
			for (String n : names)
				sql.append(", \"").append(n).append("\" = ?");
			sql.append(" WHERE ID = ?");
		}
		try (PreparedStatement p = c.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			p.setString(i++, it.guid);
			if (it.id == 0 && it.parent != null)
				p.setString(i++, it.parent);
			for (String n : names)
				p.setObject(i++, stored(types.get(n), it.values.get(n)));
			if (it.id != 0)
				p.setLong(i, it.id);
			p.executeUpdate();
			if (it.id != 0)
				return it.id;
			ResultSet keys = p.getGeneratedKeys();
			keys.next();
			return keys.getLong(1);
		}
	}

	/** A new item: every property empty, then the defaults MetaAttribute.DefaultSql gives. */
	private Item blank(Connection c, String type, String parent) throws SQLException {
		Item it = new Item();
		it.type = type;
		it.guid = UUID.randomUUID().toString();
		it.parent = parent;
		Map<String, String> columns = columns(c, type);
		for (String n : columns.values())
			it.values.put(n, null);
		try (PreparedStatement p = c.prepareStatement("SELECT Code, DefaultSql FROM MetaAttribute WHERE EntityType = ? AND DefaultSql IS NOT NULL")) {
			p.setString(1, type);
			ResultSet r = p.executeQuery();
			while (r.next())
				if (columns.containsKey(r.getString(1).toUpperCase()))
					it.values.put(columns.get(r.getString(1).toUpperCase()), one(c, "SELECT " + r.getString(2)));
		}
		return it;
	}

	private List<Item> load(Connection c, String type, String column, Object key) throws SQLException {
		List<Item> items = new ArrayList<>();
		try (PreparedStatement p = c.prepareStatement("SELECT * FROM \"" + type + "\" WHERE " + column + " = ? ORDER BY ID")) {
			p.setObject(1, key);
			ResultSet r = p.executeQuery();
			ResultSetMetaData md = r.getMetaData();
			while (r.next()) {
				Item it = new Item();
				it.type = type;
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String n = md.getColumnLabel(i);
					if (n.equalsIgnoreCase("ID"))
						it.id = r.getLong(i);
					else if (n.equalsIgnoreCase("Guid"))
						it.guid = r.getString(i);
					else if (n.equalsIgnoreCase("ParentGuid"))
						it.parent = r.getString(i);
					else if (isBinary(md.getColumnType(i)))
						it.values.put(n, r.getBytes(i) == null ? null : Base64.getEncoder().encodeToString(r.getBytes(i)));
					else
						it.values.put(n, text(r.getObject(i)));
				}
				items.add(it);
			}
		}
		return items;
	}

	/** The entity's properties: its table's columns, upper-cased name to name. */
	private static Map<String, String> columns(Connection c, String type) throws SQLException {
		Map<String, String> columns = new LinkedHashMap<>();
		try (PreparedStatement p = c.prepareStatement("SELECT * FROM \"" + type + "\" WHERE 1 = 0")) {
			ResultSetMetaData md = p.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (!SYSTEM.contains(md.getColumnLabel(i).toUpperCase()))
					columns.put(md.getColumnLabel(i).toUpperCase(), md.getColumnLabel(i));
		}
		return columns;
	}

	/** Whether the value converts to the column's type. */
	private static boolean fits(Connection c, String type, String column, String value) throws SQLException {
		try (PreparedStatement p = c.prepareStatement("SELECT \"" + column + "\" FROM \"" + type + "\" WHERE 1 = 0")) {
			if (isBinary(p.getMetaData().getColumnType(1)))
				return bytes(value) != null;
			one(c, "SELECT CAST(? AS " + p.getMetaData().getColumnTypeName(1) + ")", value);
			return true;
		} catch (SQLException e) {
			if (e.getSQLState() == null || !e.getSQLState().startsWith("22"))
				throw e;
			return false;
		}
	}

	private static boolean isDate(int sqlType) {
		return sqlType == Types.DATE || sqlType == Types.TIMESTAMP;
	}

	private static boolean isBinary(int sqlType) {
		return sqlType == Types.BINARY || sqlType == Types.VARBINARY || sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB;
	}

	/** The SQL type of each of the entity's properties. */
	private static Map<String, Integer> types(Connection c, String type) throws SQLException {
		Map<String, Integer> types = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		try (PreparedStatement p = c.prepareStatement("SELECT * FROM \"" + type + "\" WHERE 1 = 0")) {
			ResultSetMetaData md = p.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				types.put(md.getColumnLabel(i), md.getColumnType(i));
		}
		return types;
	}

	/** A property's text as its column takes it: attachments (binary) travel as Base64, dates as the yyyy-MM-ddTHH:mm:ss that text() gives. */
	private static Object stored(int sqlType, String value) {
		if (value != null && isBinary(sqlType))
			return bytes(value);
		if (value != null && isDate(sqlType) && value.contains("T"))
			return LocalDateTime.parse(value);
		return value;
	}

	/** Base64 (line breaks allowed) as bytes; null when it is not Base64. */
	private static byte[] bytes(String base64) {
		try {
			return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Line types sent as an element of their own, named by the type, rather than as AnonymousEntity: those a LineSource fills. */
	private static Set<String> listed(Connection c) throws SQLException {
		Set<String> listed = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		try (PreparedStatement p = c.prepareStatement("SELECT LineType FROM LineSource")) {
			ResultSet r = p.executeQuery();
			while (r.next())
				listed.add(r.getString(1));
		}
		return listed;
	}

	private static List<String> parts(Connection c, String type) throws SQLException {
		List<String> parts = new ArrayList<>();
		try (PreparedStatement p = c.prepareStatement("SELECT EntityType FROM EntityDef WHERE ParentType = ?")) {
			p.setString(1, type);
			ResultSet r = p.executeQuery();
			while (r.next())
				parts.add(r.getString(1));
		}
		return parts;
	}

	private static Item line(Manager m, String guid) {
		for (Item l : m.lines)
			if (l.guid.equalsIgnoreCase(String.valueOf(guid)))
				return l;
		return null;
	}

	private static boolean isNew(String guid) {
		return guid == null || guid.isEmpty() || guid.equals(ZERO);
	}

	private static String value(Item it, String name) {
		for (Map.Entry<String, String> e : it.values.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		return null;
	}

	/** The attributes MetaAttribute.Added lists for the type and its line types (a model's taxes), as the AddedMetadatAttributes the app reads captions from; none gives "". */
	private static String added(Connection c, String type) throws SQLException {
		String rows = BusinessServer.rows(c, "MetadataEntityAttribute", "SELECT a.Caption, a.Code FROM MetaAttribute a JOIN EntityDef d ON d.EntityType = a.EntityType"
				+ " WHERE a.Added = TRUE AND ? IN (d.EntityType, d.ParentType) ORDER BY a.Seq", type);
		return rows.isEmpty() ? "" : "<a:AddedMetadatAttributes>" + rows + "</a:AddedMetadatAttributes>";
	}

	/** EntityAction's reply: ActionSuccessful is what the forms read; NewEntityGuid only for a line given a value. */
	private static String done(boolean ok, String message, String entities, String newGuid) {
		return status(true, "None", null) + el("ActionMessage", message) + el("ActionSuccessful", String.valueOf(ok)) + el("NewEntityGuid", newGuid)
				+ "<a:EntityDataMap>" + entities + "</a:EntityDataMap>";
	}

	/** A listed line: GUID, then each property as an element of that name, empty ones too. */
	private static String listing(Item it) {
		StringBuilder b = new StringBuilder("<a:").append(it.type).append('>').append(el("GUID", it.guid));
		it.values.forEach((k, v) -> b.append(el(k, v == null ? "" : v)));
		return b.append("</a:").append(it.type).append('>').toString();
	}

	/** EntityKey before EntityName, then the name/value pairs. */
	private static String anonymous(Item it, Map<String, String> properties) {
		StringBuilder b = new StringBuilder("<a:AnonymousEntity>").append(el("EntityKey", it.guid)).append(el("EntityName", it.type)).append("<a:Properties>");
		properties.forEach((k, v) -> b.append("<a:EntityProperty>").append(el("PropertyName", k)).append(el("PropertyValue", v == null ? "" : v)).append("</a:EntityProperty>"));
		return b.append("</a:Properties></a:AnonymousEntity>").toString();
	}
}
