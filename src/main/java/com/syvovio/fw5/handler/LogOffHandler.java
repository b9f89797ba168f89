package com.syvovio.fw5.handler;

import android.content.Context;

import com.syvovio.fw5.model.LogOffResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a log off response. Every end tag goes to LogOffResponse, which keeps only
 * IsRequestSuccessful.
 */
public class LogOffHandler extends DefaultHandler
{
	LogOffResponse logOffResponse;
	public String nodeValue;

	public LogOffHandler(Context con)
	{
		logOffResponse = new LogOffResponse(con);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		// SAX can deliver one element's text in several chunks, so they are appended.
		nodeValue += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		logOffResponse.checkElement(localName, nodeValue);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		nodeValue = "";
	}
}
