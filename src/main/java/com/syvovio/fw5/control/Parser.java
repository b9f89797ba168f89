/*
 * Each constructor parses one XML file from the file cache with SAX, and the handler it registers
 * does the real work, so building a Parser is the whole call. The first reads a data-source file
 * chosen by field, view, filter and company and feeds DataSourceHandler. The next two feed
 * LayoutHandler from "layout" plus EntityType. The last feeds EntityHandler from "entity" plus
 * EntityType. Errors are caught inside; only a missing data-source file is reported, through
 * Storage.
 */
package com.syvovio.fw5.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.handler.DataSourceHandler;
import com.syvovio.fw5.handler.EntityHandler;
import com.syvovio.fw5.handler.LayoutHandler;
import com.syvovio.fw5.model.Table;
import com.syvovio.fw5.model.TagNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class Parser {
	public Parser(Context context, Integer FieldID, Integer ViewID,
			Table table, TagNames tagNames, String FilterString,
			Integer FilterCompanyID) {
		Storage storage = new Storage(context);
		String source = "";
		try {
			// FieldID is unboxed for this comparison, so a null FieldID throws and the exception
			// is only printed below.
			if (FieldID == 57793) {
				// Comparison ignores case but not spacing, so the filter text must match these
				// padded strings exactly. Otherwise the prefix "2wo" is used.
				if (FilterString.equalsIgnoreCase(" (Make = 8) ")) {
					source = FileUtils.readFileToString(FileCache.getFile(
							context,
							"4w" + ViewID + FieldID
									+ storage.getInteger("DefaultCompanyID")));
				} else if (FilterString.equalsIgnoreCase(" (Make = 1) ")) {
					source = FileUtils.readFileToString(FileCache.getFile(
							context,
							"2wb" + ViewID + FieldID
									+ storage.getInteger("DefaultCompanyID")));
				} else {
					source = FileUtils.readFileToString(FileCache.getFile(
							context,
							"2wo" + ViewID + FieldID
									+ storage.getInteger("DefaultCompanyID")));
				}
			} else {
				// The leading "" makes this string concatenation: ViewID 12, FieldID 34 and
				// company 5 give "12345", and a null part appears as "null".
				source = FileUtils.readFileToString(FileCache.getFile(context,
						"" + ViewID + FieldID + FilterCompanyID));
			}

			// Turns escaped markup such as "&lt;ID&gt;5&lt;/ID&gt;" back into "<ID>5</ID>" so that
			// SAX sees elements.
			String unescapeXml = StringEscapeUtils.unescapeXml(source);
			// Runs after unescaping, so every ampersand becomes &amp; and parses as text.
			InputStream is = IOUtils.toInputStream(unescapeXml.replaceAll("&",
					"&amp;"));

			// /// SAX XMl PArser///

			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// The reader does not load external general or parameter entities named in the file.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Without caller tags, the keys are ID, Code, Name and Description. The four keys
			// below are added in both cases, including to the caller's own object.
			if (tagNames == null) {
				tagNames = new TagNames();
				tagNames.setKeySequence("ID");
				tagNames.setKeySequence("Code");
				tagNames.setKeySequence("Name");
				tagNames.setKeySequence("Description");
			}

			tagNames.setKeySequence("customer");
			tagNames.setKeySequence("docname");
			tagNames.setKeySequence("LedgerType");
			tagNames.setKeySequence("GroupFlag");
			DataSourceHandler saxHandler = new DataSourceHandler(table,
					tagNames, context);
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(new InputSource(is));
		} catch (FileNotFoundException e) {
			Log.e("Error Parser", e.getMessage() + "ErrorError");
			storage.setBoolean("dataSourceIsRequestSuccessful", false);
			storage.setString("LastErrorDetails",
					"Empty Data Set. Please try again");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Layout Parser
	 */
	public Parser(Context context, String EntityType, TagNames tag,
			String cut_from, String cut_to) {
		// Unlike the next constructor, this reads the whole file, unescapes it and trims it
		// between the two marker strings before parsing.
		try {

			@SuppressWarnings("deprecation")
			String source = FileUtils.readFileToString(new File(context
					.getExternalCacheDir(), "layout" + EntityType));
			String unescapeXml = StringEscapeUtils.unescapeXml(source);
			String newXML = ApplicationUtils.stringCutter(unescapeXml,
					cut_from, cut_to);
			InputStream is = IOUtils.toInputStream(ApplicationUtils
					.stringRemover(newXML, cut_from, ""));
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			LayoutHandler saxHandler = new LayoutHandler(tag, context);
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(new InputSource(is));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The file is streamed as-is, so it must already be well-formed XML. The stream is closed even
	 * if parsing throws.
	 */
	public Parser(Context context, String EntityType, TagNames tag) {
		try {

			// / SAX XMl PArser///
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			LayoutHandler saxHandler = new LayoutHandler(tag, context);
			xmlReader.setContentHandler(saxHandler);
			try (FileInputStream fis = new FileInputStream(FileCache.getFile(
					context, "layout" + EntityType))) {
				xmlReader.parse(new InputSource(fis));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * entity Parser
	 */
	public Parser(Context context, String EntityType, int EntityID) {
		// A SAXException is logged with its message; any other exception is printed.
		try {
			// / SAX XMl PArser///
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			EntityHandler handler = new EntityHandler(context, EntityType,
					EntityID);
			xmlReader.setContentHandler(handler);
			try (FileInputStream fis = new FileInputStream(FileCache.getFile(
					context, "entity" + EntityType))) {
				xmlReader.parse(new InputSource(fis));
			}
		} catch (SAXException e) {
			Log.e("Error Parser", e.getMessage() + "ErrorError");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
