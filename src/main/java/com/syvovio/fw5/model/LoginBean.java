/*
 * Collects a login response one element at a time. checkElements stores the success flag and token
 * and handles a profile change, while checkAuthorizedCompanies builds the company list. bindAll
 * must run after parsing to publish that list and save the default company ID.
 */
package com.syvovio.fw5.model;

import android.content.Context;

import com.syvovio.fw5.control.ApplicationUtils;
import com.syvovio.fw5.control.Storage;

import java.util.ArrayList;

public class LoginBean 
{
	ArrayList<Company> companyList=new ArrayList<Company>(); 
	
	int defaultCompId=0;
	String profileName;
	
	Context context;
	Storage storeStorage;
	
	public LoginBean(Context context) 
	{
		this.context=context;
		storeStorage=new Storage(context);
	}
	
	
	/*
	 * Check Response Values and store them 
	 * 
	 * 1) 	IsLogInSuccessful
	 * 2) 	AuthenticationToken
	 * 3) 	DefaultCompanyID
	 * 4) 	ProfileID
	 */
	public void checkElements(String nodeName,String nodeValue)
	{
		/* '1' */
		if(nodeName.equalsIgnoreCase("IsLogInSuccessful")) 
		{
			storeStorage.setBoolean("IsLogInSuccessful", Boolean.valueOf(nodeValue));
		}
		/* '2' */
		else if( nodeName.equalsIgnoreCase("AuthenticationToken") )
		{	
			 storeStorage.setString(nodeName, nodeValue);
		}
		/* '3' */
		else if( nodeName.equalsIgnoreCase("DefaultCompanyID") )
		{
			// A non-numeric value throws NumberFormatException out of this method; the number
			// stays in memory until bindAll saves it.
			defaultCompId=Integer.valueOf(nodeValue);	
		}
		/* '4' */
		else if ( nodeName.equalsIgnoreCase("ProfileID"))
		{
			// When the stored ProfileID differs from the incoming one, all local data is cleared
			// first; an exception here is printed and ignored, so setClientType still runs.
			try{
				profileName=storeStorage.getString("ProfileID");
				if(profileName!=null && !profileName.equalsIgnoreCase(nodeValue)){
					ApplicationUtils.ClearAllData(context);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			ApplicationUtils.setClientType(context,nodeName,nodeValue,storeStorage);
		}
	}
	/*
	 * 1) CompanyCompactModel
			1)	Code 	
			2)	ID		
			3)	Name	
	 */
	public void checkAuthorizedCompanies(String nodeName,String nodeValue,Company company)
	{
		
		// Name closes an entry: the company joins companyList only when its Name arrives, so Code
		// and ID must come before it.
		if (nodeName.equalsIgnoreCase("Code"))
		{
			company.setCode(nodeValue);
	    } 
	    else if (nodeName.equalsIgnoreCase("ID")) 
	    {
	    	company.setId(nodeValue);
	    } 
	    else if (nodeName.equalsIgnoreCase("Name")) 
	    {
	    	company.setName(nodeValue);
	    	
	    	companyList.add(company);
	    	company=new Company();
	    } 
	}
	public void bindAll()
	{
		try
		{
			/* Create holder model class */
			ObjectsHolder holder=new ObjectsHolder();
			/* Create companies list */
			CompanyNameList companies=new CompanyNameList();
			
			companies.setCompanyList(companyList);	
			holder.setCompanyNameList(companies);
			ApplicationUtils.setHolderInstance(context,holder,"objectHolder");
			// With no DefaultCompanyID in the response, the first company's ID is used; companies
			// with IDs "7" and "9" give 7. If the list is also empty, 0 is stored.
			if(defaultCompId==0 && !companyList.isEmpty())
			{
				defaultCompId=Integer.valueOf(companyList.get(0).getId());
			}
			
			storeStorage.setInteger("DefaultCompanyID", defaultCompId);
		}catch(Exception e){e.printStackTrace();}
		
	}
	
}
