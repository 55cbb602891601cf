/*
 * Reads a parsed MP3 header held in native memory. The str-, lng-, int- and bool-prefixed getters
 * give the file name, size, frame count, bit rate, mode, frequency and length. Each h...Value
 * getter returns one header field as an int. strLengthFormatted returns the length already as
 * text, beside the numeric intLength.
 */
package com.torvira.music.modal;

public class JNSTunesMp3Header {
	
	static public native String strFileName(long pMp3Hdr);
	
	static public native long lngFileSize(long pMp3Hdr);  

	static public native int intVFrames(long pMp3Hdr);
	
	static public native int intBitRate(long pMp3Hdr);

	static public native boolean boolVBitRate(long pMp3Hdr);

	static public native String strMode(long pMp3Hdr);	

	static public native int intFrequency(long pMp3Hdr);

	static public native int hMpegVersionValue(long pMp3Hdr);

	static public native int hMpegLayerValue(long pMp3Hdr);

	static public native int hPaddingValue(long pMp3Hdr); 

	static public native int hBitrateValue(long pMp3Hdr);

	static public native int hSampleRateValue(long pMp3Hdr);	

	static public native int hChannelValue(long pMp3Hdr);

	static public native int hModeExtensionValue(long pMp3Hdr);

	static public native int hCopyrightValue(long pMp3Hdr); 

	static public native int hOriginalValue(long pMp3Hdr);

	static public native int hEmphasisValue(long pMp3Hdr); 

	static public native int hCrcProtectionValue(long pMp3Hdr);

	static public native int intLength(long pMp3Hdr);

	static public native String strLengthFormatted(long pMp3Hdr);
}
