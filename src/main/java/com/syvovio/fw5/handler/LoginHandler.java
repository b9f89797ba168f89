/*
 * Parses a login response with SAX, writing the error message and the profile manager key to
 * Storage and handing element values to a LoginBean, which binds them when the document ends. Text
 * is collected from each start tag until the next end tag. Once LogInResult opens, every later end
 * tag is passed to the bean, and inside each CompanyDataCompact the values also go to a new
 * Company.
 */
package com.syvovio.fw5.handler;

import android.content.Context;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;
import com.syvovio.fw5.model.Company;
import com.syvovio.fw5.model.LoginBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginHandler extends DefaultHandler
{		
	Boolean containElement = false;
	Boolean AuthorizedCompanies = false;
	LoginBean lBean;
	Company company = null;
	Storage storage;
	private Context context_;
	public String nodeValue;

	public LoginHandler(Context con)
	{
		lBean = new LoginBean(con);
		storage=new Storage(con);
		context_ = con;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		String localStr = new String(ch, start, length);
		nodeValue+=localStr;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{

		// An error code of None still stores a fixed message about a failed sign-in, while any
		// other code is turned into a message by ApplicationUtils.
		if(localName.equalsIgnoreCase("ErrorCode")&&nodeValue.equalsIgnoreCase("None")){
			storage.setString("LastErrorDetails", "Please check the user name or password and try again. If the problem persists please contact your Administrator to reset the password");	
		}else if(localName.equalsIgnoreCase("ErrorCode")&&!nodeValue.equalsIgnoreCase("None")){
			ApplicationUtils.setMessage(nodeValue, storage);	
		}else if(localName.equalsIgnoreCase("LastErrorMessage")&&nodeValue==null){
		}else if(localName.equalsIgnoreCase("ProfileManagerKey")){
			storage.setString("ProfileManagerKey", nodeValue);
		}
		if (containElement)
			lBean.checkElements(localName, nodeValue);
		if (AuthorizedCompanies)
			lBean.checkAuthorizedCompanies(localName, nodeValue, company);
		// The flag is cleared after the check above, so the closing CompanyDataCompact tag itself
		// still reaches checkAuthorizedCompanies with the current company.
		if (localName.equalsIgnoreCase("CompanyDataCompact"))
			AuthorizedCompanies = false;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		if (localName.equalsIgnoreCase("LogInResult"))
			containElement = true;
		if (localName.equalsIgnoreCase("CompanyDataCompact"))
		{
			AuthorizedCompanies = true;
			company = new Company();
		}
		nodeValue="";
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		lBean.bindAll();
	}
}
