/*
 * Static getters over a native bill record. Amounts and flow values are ints, while BillTime and
 * Contents come back as longs, the same type as the handle passed in.
 */
package com.torvira.music.modal;

public class JNSTunesBillInfo {
	
	static public native int BillId(long pBill);

	static public native int AccountBalance(long pBill);  

	static public native int TotalNetFlow(long pBill);  

	static public native long BillTime(long pBill);

	static public native int AmountPayable(long pBill);  

	static public native int TotalNetFlowBalance(long pBill);

	static public native int FlowUnit(long pBill);	

	static public native long Contents(long pBill);
}
