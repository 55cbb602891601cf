/*
 * Caches the child views of one inflated complist_item row. Each getter looks its view up by id
 * under the row root on the first call and keeps it for later calls. ComplistRowAdapter keeps one
 * wrapper per row as the view's tag, so a recycled row skips repeated findViewById searches.
 */
package com.torvira.music.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.music.R;

/**    
 *    
 * 项目名称：music    
 * 类名称：ComplistRowViewWrapper    
 * 类功能说明： 
 * 一个view的封装，内部重新封装了xml具体实现的内容
 * 	主要包含下面的一些内容
 * 		ItemNumber		
 * 		ItemTitle
 * 		ItemSubtitle
 * 		ItemSubTitleExt
 * 		LeftEdgeIcon
 * 		RightEdgeIcon
 */
public class ComplistRowViewWrapper {
	
	/**
	 * Row root under which every lookup searches; set once by the constructor.
	 */
	private View base;
	private TextView iItemNumber		= null;
	private TextView iItemTitle			= null;
	private TextView iItemSubtitle		= null;
	private TextView iItemSubtitleExt	= null;
	private ImageView iLeftEdgeIcon		= null;
	private ImageView iRightEdgeIcon	= null;
	
	/**
	 • 构造方法中,将当前行的视图传入进来
	 ******************************************************************/
	 public ComplistRowViewWrapper(View base)
	 {
	 // No lookups happen here; each child is found lazily by its getter.
	 this.base = base;
	 }
	 
	 
	 
	 /**
	  • Get the ItemNumber
	  ******************************************************************/
	  public TextView getItemNumber()
	  {
		  // If the layout lacks this id, findViewById returns null, so the field stays null, the
		  // search repeats on every call and the caller receives null.
		  if (iItemNumber == null)
		  {
			  this.iItemNumber = (TextView)base.findViewById(R.id.ComplistItemNumber);
		  }
		  return iItemNumber;
	  }
	 
	 
		 /**
		  • Get the ItemSubtitle
		  ******************************************************************/
		  public TextView getItemSubtitle()
		  {
			  if (iItemSubtitle == null)
			  {
				  this.iItemSubtitle = (TextView)base.findViewById(R.id.ComplistItemSubtitle);
			  }
			  return iItemSubtitle;
		  }
		  
		  /**
		  • Get the ItemSubtitleExt
		  ******************************************************************/
		  public TextView getItemSubtitleExt()
		  {
			  if (iItemSubtitleExt == null)
			  {
				  this.iItemSubtitleExt = (TextView)base.findViewById(R.id.ComplistItemSubtitleExt);
			  }
			  return iItemSubtitleExt;
		  }
		  
		  /**
		  • Get the ItemTitle
		  ******************************************************************/
		  public TextView getItemTitle()
		  {
			  // The title is fetched on every getView call, since its text and layout are always
			  // reset.
			  if (iItemTitle == null)
			  {
				  this.iItemTitle = (TextView)base.findViewById(R.id.ComplistItemTitle);
			  }
			  return iItemTitle;
		  }
		  
			 
		  /**
	       • Get the LeftEdgeIcon
		   ******************************************************************/
		   public ImageView getLeftEdgeIcon()
		   {
			   if (iLeftEdgeIcon == null)
			   {
				   this.iLeftEdgeIcon = (ImageView)base.findViewById(R.id.ComplistItemImageLeftEdge);
			   }
			   return iLeftEdgeIcon;
		   }
		   
		   /**
		    • Get the RightEdgeIcon
			******************************************************************/
			public ImageView getRightEdgeIcon()
			{
				// The adapter also sets this view's tag to the row id, separate from the wrapper
				// tag stored on the row root.
				if (iRightEdgeIcon == null)
				{
					this.iRightEdgeIcon = (ImageView)base.findViewById(R.id.ComplistItemImageRightEdge);
				}
				return iRightEdgeIcon;
			}
}
