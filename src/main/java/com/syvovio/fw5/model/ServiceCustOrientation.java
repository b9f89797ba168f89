/*
 * Holds customer and vehicle details as strings, with an optional array of extra customer info and
 * a picture. The picture is not a field. setPicture writes it as a PNG file named "picture" in the
 * external cache directory, and getPicture reads a file of that name through FileCache. getPicture
 * deletes the file after decoding it. When no file is returned, getPicture falls back to a bundled
 * icon.
 */
package com.syvovio.fw5.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syvovio.fw5.caching.FileCache;
import com.syvovio.fw5.view.re.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

public class ServiceCustOrientation implements Serializable {
/**
 * Every string starts as "", so its getter returns an empty string rather than null until set;
 * customerInfoArray alone starts as null.
 */
private String DOB="",DOA="",DOI="",custDetails="",city="",vehicle="",installBase="",gender="",maritialstatus="",salutation="",vehicleId="";
private String[] customerInfoArray=null;

public String getVehicleId() {
	return vehicleId;
}

public void setVehicleId(String vehicleId) {
	this.vehicleId = vehicleId;
}

public String getVehicle() {
	return vehicle;
}

public void setVehicle(String vehicle) {
	this.vehicle = vehicle;
}

public String getInstallBase() {
	return installBase;
}

public void setInstallBase(String installBase) {
	this.installBase = installBase;
}

public String getGender() {
	return gender;
}

public void setGender(String gender) {
	this.gender = gender;
}

public String getMaritialstatus() {
	return maritialstatus;
}

public void setMaritialstatus(String maritialstatus) {
	this.maritialstatus = maritialstatus;
}

public String getSalutation() {
	return salutation;
}

public void setSalutation(String salutation) {
	this.salutation = salutation;
}

public String[] getCustomerInfoArray() {
	return customerInfoArray;
}

public void setCustomerInfoArray(String[] customerInfoArray) {
	this.customerInfoArray = customerInfoArray;
}

public String getDOB() {
	return DOB;
}

public void setDOB(String dOB) {
	DOB = dOB;
}

public String getDOA() {
	return DOA;
}

public void setDOA(String dOA) {
	DOA = dOA;
}

public String getDOI() {
	return DOI;
}

public void setDOI(String dOI) {
	DOI = dOI;
}

public Drawable getPicture(Context context)
{ 
	// The bundled icon is decoded first and replaced only when FileCache returns a file, so the
	// method always returns a drawable.
	File pictureFile = FileCache.getFile(context, "picture");
	Bitmap bit=BitmapFactory.decodeResource(context.getResources(),R.drawable.picture_icon);
	BitmapDrawable draw=new BitmapDrawable(bit);
	if (pictureFile != null) {
		Bitmap bmp = BitmapFactory.decodeFile(pictureFile
				.getAbsolutePath());
		draw = new BitmapDrawable(bmp);
		// The file is deleted after decoding, so the stored picture is read once per setPicture
		// call.
		pictureFile.delete();
	}
	return draw;
}
public void setPicture(Drawable drawable,Context context)
{
	File tempFile;
	try {
		// The cast needs a BitmapDrawable; any other Drawable throws ClassCastException, which the
		// catch below swallows, and then no file is written.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		tempFile = new File(context
				.getExternalCacheDir(), "picture");
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(tempFile)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					out);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
} 



public String getCustDetails() {
	return custDetails;
}

public void setCustDetails(String custDetails) {
	this.custDetails = custDetails;
}

public String getCity() {
	return city;
}

public void setCity(String city) {
	this.city = city;
}


}
