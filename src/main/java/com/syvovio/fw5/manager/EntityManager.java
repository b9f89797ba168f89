/*
 * Sends SOAP 1.1 requests for entity metadata, layouts, entity records, entity actions and
 * data-source lookups to the server URL kept in Storage, then passes each XML response to a parser
 * or SAX handler. Every public call follows the same path: read the authentication token and a
 * manager key from Storage, fill a request object slot by slot, wrap it as a "request" element
 * under NAMESPACE, post it with a 15-minute timeout, and parse the raw XML (caching it first in
 * all but entityAction). Each call sets its own Boolean flag in Storage at the start, returns that
 * flag as read back at the end, and writes failure text to LastErrorDetails. entityAction and
 * DataSource lock on the class, so those two never overlap, even across instances.
 */
package com.syvovio.fw5.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Xml;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Parser;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.handler.EntityActionHandler;
import com.syvovio.fw5.handler.MetadataHandler;
import com.syvovio.fw5.model.DatasourceParameter;
import com.syvovio.fw5.model.MetadataResponse;
import com.syvovio.fw5.model.TagNames;
import com.syvovio.fw5.request.DataSourceRequest;
import com.syvovio.fw5.request.EntityActionRequest;
import com.syvovio.fw5.request.EntityRequest;
import com.syvovio.fw5.request.LayoutRequest;
import com.syvovio.fw5.request.MetaDataRequestRE;
import com.splunk.mint.Mint;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.SAXException;

@SuppressLint("NewApi")
public class EntityManager {

	/**
	 * Used both as the namespace of the outgoing method element and in the envelope mapping that
	 * ties the "request" element to its request class.
	 */
	final String NAMESPACE = "http://Excellon.FW5.Host";
	/**
	 * Set by the two-argument constructor, or created lazily by the first metadata call and then
	 * reused by later calls on the same instance.
	 */
	MetadataHandler metadataHandler = null;
	/**
	 * Static, so every instance shares it; DataSource appends the parameter of each call that
	 * times out, and nothing in this class removes entries.
	 */
	public static ArrayList<DatasourceParameter> datasourceParameters = new ArrayList<DatasourceParameter>();

	/**
	 * Serves as both the source of token, keys and server URL and the channel through which each
	 * call reports its outcome.
	 */
	Storage storeStorage;

	public EntityManager(Context context) {
		storeStorage = new Storage(context);
	}

	/**
	 * A handler passed here is used by metadata in place of one built from that call's ID and
	 * TagNames.
	 */
	public EntityManager(Context context, MetadataHandler metadataHandlerHere) {
		storeStorage = new Storage(context);
		metadataHandler = metadataHandlerHere;
	}

	/**
	 * Returns the stored MetadataIsRequestSuccessful flag, not a local result, so the answer is
	 * whatever was last written under that key once the call and parse finish.
	 */
	public Boolean metadata(Context context, String EntityType, Boolean IncludeActions, Boolean IncludeAttributes, Boolean IncludeViews, String ID, TagNames TagNamesObject) {
		// SOAP_ACTION Assigning Here

		String Metadata_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/Metadata";
		// Cleared before any network work, so an early exception leaves the method returning
		// false.
		storeStorage.setBoolean("MetadataIsRequestSuccessful", false);
		String authenticationToken = storeStorage.getString("AuthenticationToken");
		String managerKey = storeStorage.getString("ProfileManagerKey");

		MetaDataRequestRE metaDataRequestRE = new MetaDataRequestRE();

		setMetaDataRequestRE(metaDataRequestRE, authenticationToken, managerKey, EntityType, IncludeActions, IncludeAttributes, IncludeViews);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		setSoapSerializationEnvelopeRE(envelope, metaDataRequestRE);

		String URL = storeStorage.getString("server");
		// 15 * 60 * 1000 = 900000 ms, a 15-minute timeout for this request.
		HttpTransportSE htse = new HttpTransportSE(URL, 15 * 60 * 1000);
		String metaDataXml = null;
		try {
			// Setting debug makes the transport keep the raw response text in responseDump, which
			// is read below instead of the parsed envelope body.
			htse.debug = true;
			htse.call(Metadata_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));
			// The response is already buffered in responseDump, so closing the connection first
			// does not lose it.
			htse.getConnection().disconnect();
			metaDataXml = htse.responseDump;

			// If responseDump is null, isEmpty throws a NullPointerException, which the generic
			// catch turns into the "Incorrect response" message.
			if (!metaDataXml.isEmpty()) {
				FileCache.fileCache(context, EntityType, metaDataXml);
				// Because the handler is created once, the ID and TagNames from the first call
				// stay in use for later calls on this instance.
				if (metadataHandler == null) {
					metadataHandler = new MetadataHandler(context, new MetadataResponse(), ID, TagNamesObject);
				}
				// The handler reads the XML back from the cache file written on the previous line,
				// not from the in-memory string, so caching must come first.
				metadataHandler.xmlFileParser(FileCache.getFile(context, EntityType), EntityType);
			}
		} catch (SocketTimeoutException exp) {
			Mint.logException(exp);
			exp.printStackTrace();
			storeStorage.setBoolean("MetadataIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Server is too busy. Please try again later");
		} catch (Exception e) {
			Mint.logException(e);
			e.printStackTrace();
			
			storeStorage.setBoolean("MetadataIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Incorrect response from server while downloading " + EntityType + " metadata. Please contact your application administrator");

		}
		return storeStorage.getBoolean("MetadataIsRequestSuccessful");

	}

	/**
	 * Wraps the filled request in a "Metadata" element under NAMESPACE and sets it as the envelope
	 * body.
	 */
	private void setSoapSerializationEnvelopeRE(SoapSerializationEnvelope envelope, MetaDataRequestRE metaDataRequestRE) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(MetaDataRequestRE.class);
		pi.setValue(metaDataRequestRE);

		String Metadata_Method = "Metadata";
		SoapObject soapRequest = new SoapObject(NAMESPACE, Metadata_Method);
		soapRequest.addProperty(pi);
		// dotNet makes ksoap2 encode the body in the style expected by .NET services;
		// implicitTypes leaves out xsi:type attributes.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		// Maps the "request" element name to the request class so ksoap2 serializes the object
		// through its numbered properties.
		envelope.addMapping(NAMESPACE, "request", MetaDataRequestRE.class);
	}

	/**
	 * Each setProperty call writes one numbered slot, so the order of calls is free; slots 6 and 7
	 * are not written here.
	 */
	private void setMetaDataRequestRE(MetaDataRequestRE metaDataRequestRE, String authenticationToken, String managerKey, String EntityType, Boolean IncludeActions, Boolean IncludeAttributes, Boolean IncludeViews) {

		// The comparison ignores case, so "profile" and "PROFILE" also put 6 into slot 1, and
		// every other type puts 7.
		if (EntityType.equalsIgnoreCase("Profile")) {
			metaDataRequestRE.setProperty(1, 6);
		} else {
			metaDataRequestRE.setProperty(1, 7);
		}
		metaDataRequestRE.setProperty(0, authenticationToken);
		metaDataRequestRE.setProperty(2, managerKey);
		metaDataRequestRE.setProperty(3, EntityType);
		metaDataRequestRE.setProperty(4, IncludeActions);
		metaDataRequestRE.setProperty(5, IncludeAttributes);
		metaDataRequestRE.setProperty(8, IncludeViews);
	}

	/**
	 * The flag starts as true here and only the catch blocks set it false, so a response that
	 * parses without throwing returns true unless something else rewrites the key.
	 */
	public Boolean layout(Context context, String EntityType, int EntityViewID, String LayoutType, int LayoutID, String PrintLayoutType, int PrintLayoutID, TagNames TagNamesObject) {
		String layout_Method = "Layout";
		String layout_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/Layout";

		storeStorage.setBoolean("layoutIsRequestSuccessful", true);

		String authenticationToken = storeStorage.getString("AuthenticationToken");
		String managerKey = storeStorage.getString("ProfileManagerKey");
		LayoutRequest layoutRequest = new LayoutRequest();
		layoutRequest.setProperty(0, authenticationToken);
		layoutRequest.setProperty(1, managerKey);
		layoutRequest.setProperty(2, EntityType);
		layoutRequest.setProperty(3, EntityViewID);
		layoutRequest.setProperty(4, LayoutType);
		layoutRequest.setProperty(5, LayoutID);
		layoutRequest.setProperty(6, PrintLayoutType);
		layoutRequest.setProperty(7, PrintLayoutID);

		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(LayoutRequest.class);
		pi.setValue(layoutRequest);

		SoapObject soapRequest = new SoapObject(NAMESPACE, layout_Method);
		soapRequest.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "request", LayoutRequest.class);

		String URL = storeStorage.getString("server");
		HttpTransportSE htse = new HttpTransportSE(URL, 15 * 60 * 1000);
		String LayoutRequestXml = null;
		try {
			htse.debug = true;
			htse.call(layout_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));
			LayoutRequestXml = htse.responseDump;
			// The raw XML is cached as "layout" plus the entity type, for example "layoutOrder"
			// for type "Order".
			if (!LayoutRequestXml.isEmpty()) {
				FileCache.fileCache(context, "layout" + EntityType, LayoutRequestXml);

				String cut_from = "<a:LayoutXML>";
				String cut_to = "</a:LayoutXML>";


				// With no print layout type, both markers become empty strings and the Parser gets
				// no LayoutXML element bounds; a null PrintLayoutType throws here and ends in the
				// generic catch.
				if (PrintLayoutType.isEmpty()) {
					cut_from = "";
					cut_to = "";
				}
				new Parser(context, EntityType, TagNamesObject, cut_from, cut_to);
			}
		} catch (SocketTimeoutException exp) {
			Mint.logException(exp);
			exp.printStackTrace();
			storeStorage.setBoolean("layoutIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Server is too busy. Please try again later");
		} catch (Exception e) {
			Mint.logException(e);
			e.printStackTrace();
			storeStorage.setBoolean("layoutIsRequestSuccessful", false);

			storeStorage.setString("LastErrorDetails", "Incorrect response from server while downloading " + EntityType + " Layout. Please contact your application administrator");

		}
		return storeStorage.getBoolean("layoutIsRequestSuccessful");
	}

	/**
	 * Writes EntityId to Storage before sending, so it is stored even when the request fails.
	 */
	public Boolean entityRequest(Context context, String EntityType, int CompanyID, int EntityId, int EntityViewId) {
		String entityRequest_Method = "Entity";
		String entityRequest_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/Entity";
		String authenticationToken = storeStorage.getString("AuthenticationToken");
		String managerKey = storeStorage.getString("ProfileManagerKey");
		storeStorage.setBoolean("entityIsRequestSuccessful", false);

		EntityRequest entityRequest = new EntityRequest();
		// A positive EntityId sends a blank manager key and a fresh random UUID as the client
		// request id; zero or below sends the profile manager key and a blank id.
		if (EntityId > 0) {
			entityRequest.setProperty(0, authenticationToken);
			entityRequest.setProperty(1, "");
			entityRequest.setProperty(5, EntityType);
			entityRequest.setProperty(3, CompanyID);
			entityRequest.setProperty(4, EntityId);
			entityRequest.setProperty(6, EntityViewId);
			String ClientEntityRequestID = UUID.randomUUID().toString();
			entityRequest.setProperty(2, ClientEntityRequestID);
		} else {
			entityRequest.setProperty(0, authenticationToken);
			entityRequest.setProperty(1, managerKey);
			entityRequest.setProperty(5, EntityType);
			entityRequest.setProperty(3, CompanyID);
			entityRequest.setProperty(4, EntityId);
			entityRequest.setProperty(6, EntityViewId);
			entityRequest.setProperty(2, ""); // EntityId <= 0 so ClientEntityRequestID is blank
		}

		storeStorage.setInteger("EntityId", EntityId);

		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(EntityRequest.class);
		pi.setValue(entityRequest);

		SoapObject soapRequest = new SoapObject(NAMESPACE, entityRequest_Method);
		soapRequest.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "request", EntityRequest.class);

		String URL = storeStorage.getString("server");
		HttpTransportSE htse = new HttpTransportSE(URL, 15 * 60 * 1000);
		String entityXml = null;
		try {
			htse.debug = true;
			htse.call(entityRequest_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));
			htse.getConnection().disconnect();

			entityXml = htse.responseDump;
			// Unlike metadata and layout, the response is cached before the empty check, so an
			// empty reply still overwrites the "entity"-prefixed cache file.
			FileCache.fileCache(context, "entity" + EntityType, entityXml);

			if (!entityXml.isEmpty()) {
				new Parser(context, EntityType, EntityId);
			}
		} catch (SocketTimeoutException exp) {
			Mint.logException(exp);
			exp.printStackTrace();
			storeStorage.setBoolean("entityIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Server is too busy. Please try again later");
		} catch (Exception e) {
			Mint.logException(e);
			// If the failure came after the response arrived, for example in disconnect or in the
			// Parser, responseDump still holds the XML, so it is cached and parsed again; the flag
			// is set false afterwards either way.
			try {
				entityXml = htse.responseDump;
				FileCache.fileCache(context, "entity" + EntityType, entityXml);
				if (entityXml != null && !entityXml.isEmpty()) {
					new Parser(context, EntityType, EntityId);
				}
			} catch (Exception retryException) {
				Mint.logException(retryException);
			}
			e.printStackTrace();
			storeStorage.setBoolean("entityIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Incorrect response from server while downloading " + EntityType + " Entity. Please contact your application administrator");

		}
		return storeStorage.getBoolean("entityIsRequestSuccessful");
	}

	/**
	 * Declares SAXException, but exceptions from both the first attempt and the re-parse in the
	 * catch block are caught.
	 */
	public Boolean entityAction(Context context, String EntityType, String ActionType, String PropertyStringValue, String RelationName, int EntityId, String PropertyName, String GUID, String parentGuid, String ClientEntityRequestID, int viewID) throws SAXException {
		// One action at a time: its outcome is read back from a flag that every action shares.
		synchronized (EntityManager.class) {

		String entityRequest_Method = "EntityAction";
		String entityRequest_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/EntityAction";
		// The manager key is looked up per entity type, for example "OrderManagerKey" for type
		// "Order", unlike the other calls, which use ProfileManagerKey.
		storeStorage.setBoolean("entityactionIsRequestSuccessful", false);

		String authenticationToken = storeStorage.getString("AuthenticationToken");
		String managerKey = storeStorage.getString(EntityType + "ManagerKey");
		EntityActionRequest entityActionRequest = new EntityActionRequest();

		entityActionRequest.setProperty(0, authenticationToken);
		entityActionRequest.setProperty(1, managerKey);
		entityActionRequest.setProperty(2, viewID);
		entityActionRequest.setProperty(3, ActionType);
		entityActionRequest.setProperty(4, EntityId);
		entityActionRequest.setProperty(5, EntityType);
		entityActionRequest.setProperty(6, GUID);
		entityActionRequest.setProperty(7, parentGuid);
		entityActionRequest.setProperty(8, PropertyName);
		entityActionRequest.setProperty(9, PropertyStringValue);
		entityActionRequest.setProperty(10, RelationName);
		// For a ReleaseManager action, slot 11 carries that same per-type manager key; for any
		// other action it carries the caller's ClientEntityRequestID.
		if (ActionType.equalsIgnoreCase("ReleaseManager")) {
			entityActionRequest.setProperty(11, storeStorage.getString(EntityType + "ManagerKey"));
		} else {
			entityActionRequest.setProperty(11, ClientEntityRequestID);
		}

		PropertyInfo pi = new PropertyInfo();

		pi.setName("request");
		pi.setType(EntityActionRequest.class);
		pi.setValue(entityActionRequest);

		SoapObject soapRequest = new SoapObject(NAMESPACE, entityRequest_Method);
		soapRequest.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "request", EntityActionRequest.class);

		String URL = storeStorage.getString("server");
		HttpTransportSE htse = new HttpTransportSE(URL, 15 * 60 * 1000);

		String entityXml = null;
		try {
			htse.debug = true;
			htse.call(entityRequest_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));
			htse.getConnection().disconnect();

			entityXml = htse.responseDump;

			// Unlike the other calls, the response is parsed straight from the string with a SAX
			// handler and is not written to the file cache.
			if (entityXml.length() > 0) {
				EntityActionHandler entityActionHandler = new EntityActionHandler(context, PropertyName, PropertyStringValue, ActionType);
				Xml.parse(entityXml, entityActionHandler);
			}
		} catch (SocketTimeoutException exp) {
			Mint.logException(exp);
			exp.printStackTrace();
			storeStorage.setBoolean("entityactionIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Server is too busy. Please try again later");
		} catch (Exception e) {
			// Read before logging so the retry below can parse a response that arrived before the
			// exception.
			entityXml = htse.responseDump;
			Mint.logException(e);
			try {
				if (entityXml != null && !entityXml.isEmpty()) {
					EntityActionHandler actionHandler = new EntityActionHandler(context, PropertyName, PropertyStringValue, ActionType);
					// A failure here is logged; the flag and error text below are still written.
					Xml.parse(entityXml, actionHandler);
				}
			} catch (Exception retryException) {
				Mint.logException(retryException);
			}
			e.printStackTrace();
			storeStorage.setBoolean("entityactionIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Incorrect response from server while performing "+ActionType+" at "+ EntityType + " EntityAction. Please contact your application administrator");

		}
		return storeStorage.getBoolean("entityactionIsRequestSuccessful");
		}
	}

	public Boolean DataSource(Context context, DatasourceParameter datasourceParameter) {
		// One data source at a time, for the same reason as entityAction.
		synchronized (EntityManager.class) {
		String DataSource_METHOD = "DataSource";
		String DataSource_SOAP_ACTION = "http://Excellon.FW5.Host/EntityService/DataSource";
		// Reset before the request, so the generic Exception catch below, which does not write the
		// flag, returns whatever it held when the exception was thrown.
		storeStorage.setBoolean("dataSourceIsRequestSuccessful", false);

		String authenticationToken = storeStorage.getString("AuthenticationToken");
		String managerKey = storeStorage.getString("ProfileManagerKey");
		DataSourceRequest dataSourceRequest = new DataSourceRequest();

		dataSourceRequest.setProperty(0, authenticationToken);
		dataSourceRequest.setProperty(1, managerKey);
		dataSourceRequest.setProperty(2, datasourceParameter.getFieldID());
		dataSourceRequest.setProperty(3, datasourceParameter.getFilterCompanyID());
		dataSourceRequest.setProperty(4, datasourceParameter.getFilterString());
		dataSourceRequest.setProperty(5, datasourceParameter.getPageNumber());
		// Slot 6 is always sent as the constant 25, whatever the parameter holds.
		dataSourceRequest.setProperty(6, 25);
		dataSourceRequest.setProperty(7, datasourceParameter.getSelectString());
		dataSourceRequest.setProperty(8, datasourceParameter.getViewID());

		PropertyInfo pi = new PropertyInfo();
		pi.setName("request");
		pi.setType(DataSourceRequest.class);
		pi.setValue(dataSourceRequest);

		SoapObject soapRequest = new SoapObject(NAMESPACE, DataSource_METHOD);
		soapRequest.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.implicitTypes = true;
		envelope.addMapping(NAMESPACE, "request", DataSourceRequest.class);

		String URL = storeStorage.getString("server");
		HttpTransportSE htse = new HttpTransportSE(URL, 15 * 60 * 1000);
		String DataSourceXML = null;
		try {
			htse.debug = true;
			htse.call(DataSource_SOAP_ACTION, envelope, ApplicationUtils.getCookie(context));
			htse.getConnection().disconnect();
			DataSourceXML = htse.responseDump;
			// Without a file name, the cache name joins view ID, field ID and filter company ID as
			// text, for example 12, 3 and 45 giving "12345".
			if(datasourceParameter.getFileName()==null){
				FileCache.fileCache(context, ""+datasourceParameter.getViewID()+datasourceParameter.getFieldID()+datasourceParameter.getFilterCompanyID(), DataSourceXML);	
			}else{
				FileCache.fileCache(context, datasourceParameter.getFileName(), DataSourceXML);
			}
			
			if (!DataSourceXML.isEmpty()) {
				new Parser(context, datasourceParameter.getFieldID(), datasourceParameter.getViewID(), datasourceParameter.getTable(), datasourceParameter.getTagNames(), datasourceParameter.getFilterString(), datasourceParameter.getFilterCompanyID());
			}
		} catch (SocketTimeoutException exp) {
			storeStorage.setBoolean("dataSourceIsRequestSuccessful", false);
			storeStorage.setBoolean(""+datasourceParameter.getViewID()+datasourceParameter.getFieldID()+datasourceParameter.getFilterCompanyID(), true);
			storeStorage.setString("LastErrorDetails", "Server is too busy. Please try again later");
			Mint.logException(exp);
			datasourceParameters.add(datasourceParameter);
		} catch (NullPointerException npe) {
			Mint.logException(npe);
			storeStorage.setBoolean("dataSourceIsRequestSuccessful", false);
			storeStorage.setString("LastErrorDetails", "Empty Data Set");

		} catch (Exception e) {
			Mint.logException(e);
			storeStorage.setString("LastErrorDetails", "Incorrect response from server.Please contact your application administrator");
		}
		return storeStorage.getBoolean("dataSourceIsRequestSuccessful");
		}
	}
}
