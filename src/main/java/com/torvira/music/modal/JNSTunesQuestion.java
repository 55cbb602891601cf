package com.torvira.music.modal;

/**
 * Reads a native question. pAnswers returns a long handle alongside the int nAnswerCount, and the
 * default answer, type and id come back as ints.
 */
public class JNSTunesQuestion {

	static public native long newObject();

	static public native long pAnswers(long pQuestion);

	static public native int nAnswerCount(long pQuestion); 

	static public native int nDefaultAnswer(long pQuestion);  

	static public native int nQuestionType(long pQuestion);  

	static public native int QuestionID(long pQuestion); 

	static public native String Description(long pQuestion);   
}
