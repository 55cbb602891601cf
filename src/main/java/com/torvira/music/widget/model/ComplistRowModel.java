/*
 * Holds the display values for one list row as public mutable fields that ComplistRowAdapter reads
 * in getView and changes through its setters. A null string or an icon id of -1 tells the adapter
 * to hide that element. The extra subtitle and the right icon listener are not set by either
 * constructor and are assigned later through the fields.
 */
package com.torvira.music.widget.model;

import android.view.View;

/**    
 *    
 * 项目名称：music    
 * 类名称：ComplistRowModel    
 * 类功能说明： 
 * 一个数据模型类，其中包含布局中主要的一些属性，通过
 * 	其的get和set方法，对页面进行操作
 */
public class ComplistRowModel {
	// 主要包含如下的一些属性
	public int				iId							= -1;
	/**
	 * Null hides the number view in the row.
	 */
	public String			iItemNumber					= null;
	public String			iItemTitle					= null;
	public String			iItemSubtitle				= null;
	public String			iItemSubtitleExt			= null;
	/**
	 * -1 hides the icon; otherwise it holds a drawable resource id.
	 */
	public int				iLeftEdgeIcon				= -1;
	public int				iRightEdgeIcon				= -1;
	public String			iItemExtraHidden			= null;
	public int				iProgBarPercent				= 0;     //进度条中的百分比情况
	/**
	 * Attached only while iRightEdgeIcon is not -1.
	 */
	public View.OnClickListener iRightIconOnClickListerner   = null;
	
	/**
	 • Constructor
	 ******************************************************************/
	public  ComplistRowModel(int 	aId, 
			String 	aItemNumber,
			String 	aItemTitle,
			String 	aItemSubtitle,
			int 	aLeftEdgeIcon,
			int 	aRightEdgeIcon)
	{
		// Delegates with a null iItemExtraHidden.
		this(aId, aItemNumber, aItemTitle, aItemSubtitle, aLeftEdgeIcon, aRightEdgeIcon, null);
	}
	
	/**
	 • Constructor
	 ******************************************************************/
	public  ComplistRowModel(int 	aId, 
							String 	aItemNumber,
							String 	aItemTitle,
							String 	aItemSubtitle,
							int 	aLeftEdgeIcon,
							int 	aRightEdgeIcon,
							String 	aItemExtraHidden)
	{
		iId					= aId;
		iItemNumber			= aItemNumber;
		iItemTitle			= aItemTitle;
		iItemSubtitle		= aItemSubtitle;
		iLeftEdgeIcon		= aLeftEdgeIcon;
		iRightEdgeIcon		= aRightEdgeIcon;
		iItemExtraHidden	= aItemExtraHidden;
	}
	
	
	/**
	 • Return the row details for debugging
	 ******************************************************************/
	@Override
	public String toString()
	{
		// Prints only the id and title, for example "ComplistRowModel with iId:[3]
		// iItemTitle:[Intro]".
		return "ComplistRowModel with iId:[" + iId + "] iItemTitle:[" + iItemTitle + "]";
	}
	
}
