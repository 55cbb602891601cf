/*
 * Reads native payment method records. IndexOfArray and deleteArray take a handle plus an int
 * index, while the other getters read one record's id, type, name, description and OrderNotice
 * flag.
 */
package com.torvira.music.modal;

public class JNSTunesPaymentMethod {

	static public native long newObject();
	static public native long deleteObject(long ppc);
	
	static public native long deleteArray(long ppc, int index);
	static public native long IndexOfArray(long ppc, int index);
	
	static public native int PaymentID(long ppc);

	static public native int PaymentType(long ppc);  

	static public native String PaymentName(long ppc);  

	static public native String Description(long ppc); 

	static public native boolean OrderNotice(long ppc); 
}
