/*
 * Reads one native answer record: the QuestionID and AnswerID as ints, and its Description,
 * MediaURL and ImageURL as Strings.
 */
package com.torvira.music.modal;

public class JNSTunesQuestionAnswer {

	static public native long newObject();
	
	static public native int QuestionID(long pQuestion); 

	static public native int AnswerID(long pQuestion);  

	static public native String Description(long pQuestion);  

	static public native String MediaURL(long pQuestion); 

	static public native String ImageURL(long pQuestion); 
}
