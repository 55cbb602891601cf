/*
 * Supplies the rows of a list of ComplistRowModel entries by inflating complist_item and filling
 * its views from each model. getView reuses a recycled row together with the
 * ComplistRowViewWrapper stored as its tag. It then shows or hides the number, subtitles and icons
 * according to whether each model field is null or -1. Every lookup and setter reaches the models
 * through the list adapter installed on the hosting ListActivity, so the context must be a
 * ListActivity whose list adapter is a ComplistRowAdapter, or the casts throw ClassCastException.
 */
package com.torvira.music.widget.model;

import android.app.Activity;
import android.app.ListActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.torvira.music.R;
import com.torvira.music.widget.view.ComplistRowViewWrapper;

import java.util.List;

/**    
 *    
 * 项目名称：music    
 * 类名称：ComplistRowAdapter    
 * 类功能说明： 
 * 作为ComplistActivty中经常使用到的类 
 * 	其提供了一个快捷的方式来获得一些Model
 */
public class ComplistRowAdapter extends ArrayAdapter<ComplistRowModel> {
	
	/**
	 * The hosting activity, used both for its layout inflater and, cast to ListActivity, to reach
	 * the installed list adapter.
	 */
	Activity iContext;
	
	
	public ComplistRowAdapter(Activity context , List<ComplistRowModel> items ){
		// getView is overridden and inflates complist_item itself, so the layout id given to
		// ArrayAdapter is not used to build rows here.
		super(context,R.layout.complist_item,items);
		iContext = context;
	}
	
	/**
	 • Get the associated model, given the item's id
	 ******************************************************************/
	 public ComplistRowModel getModelFromModelId(int aId)
	 {
		// Linear scan that returns the first model whose iId equals aId, or null when none matches
		// or the list is empty; with ids 5 and 7 and aId 7 it returns the second item after two
		// checks.
		ComplistRowAdapter adapter = (ComplistRowAdapter) ((ListActivity)this.iContext).getListAdapter();
		for (int index = 0; index < adapter.getCount(); index++)
		{
			ComplistRowModel item = adapter.getItem(index);
			if (item.iId == aId)
			{
				return item;
			}
		}
		return null;
	 }
	
	@Override
	public View getView(int position , View convertView , ViewGroup parent ){
		View row = convertView ;
        ComplistRowViewWrapper wrapper = null;
        // A fresh row is inflated and its wrapper is stored as the view tag, so later recycled
        // rows reuse the cached child lookups.
        if (row == null) {
            LayoutInflater inflater = iContext.getLayoutInflater();
            row = inflater.inflate(R.layout.complist_item, null);
            wrapper = new ComplistRowViewWrapper(row);
            row.setTag(wrapper);
        } else {
            // A recycled row still shows the previous item's values, which is why each field below
            // is set or hidden on every call rather than only when present.
            wrapper = (ComplistRowViewWrapper) row.getTag();
        }
        
		
		// The model is read from the adapter installed on the ListActivity at this position, not
		// through this instance's own getItem.
		ComplistRowAdapter allItemsAdapter = (ComplistRowAdapter) ((ListActivity)iContext).getListAdapter();
	  
	    ComplistRowModel item = allItemsAdapter.getItem(position);
	    
	  
            // Item Number
            if (item.iItemNumber != null)
            {
            	// The number is shown only when non-null; GONE also removes its space from the
            	// layout.
            	wrapper.getItemNumber().setText(item.iItemNumber);
            	wrapper.getItemNumber().setVisibility(View.VISIBLE);
            }
            else
            {
            	wrapper.getItemNumber().setVisibility(View.GONE);
            }
            
            // Item Title
           wrapper.getItemTitle().setText(item.iItemTitle);
            
            // Item Subtitle 
            if (item.iItemSubtitle != null){
                wrapper.getItemSubtitle().setText(item.iItemSubtitle);
                wrapper.getItemSubtitle().setVisibility(View.VISIBLE);
            }else{
                wrapper.getItemSubtitle().setVisibility(View.GONE);
            }
            
      // Same rule as the subtitle: a null extra subtitle hides the view.
      if(item.iItemSubtitleExt != null){
            wrapper.getItemSubtitleExt().setText(item.iItemSubtitleExt);
            wrapper.getItemSubtitleExt().setVisibility(View.VISIBLE);
      }else{
           wrapper.getItemSubtitleExt().setVisibility(View.GONE);
      }
            
            // If both Subtitle and Extra Subtitle fields are null, then center the item title vertically, 
            // otherwise, position the title right at the top
            if ((item.iItemSubtitle == null) && (item.iItemSubtitleExt == null))
            {
            	// Title-only rows get the one-line style, fill the height with weight 16 and get 3
            	// pixels of top and bottom padding; both branches reset all three values because a
            	// recycled row may carry the other case's settings.
            	wrapper.getItemTitle().setTextAppearance(this.getContext(), R.style.TextAppear_Theme_ListTitleIn1Line);
    			wrapper.getItemTitle().setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 
    																						 LayoutParams.FILL_PARENT, 
    																						 16));
    			wrapper.getItemTitle().setPadding(0, 3, 0, 3);
            }
            else
            {
            	// When either subtitle is present, the title wraps its content with weight 48 and
            	// no padding.
            	wrapper.getItemTitle().setTextAppearance(this.getContext(), R.style.TextAppear_Theme_ListTitleIn2Line);
            	wrapper.getItemTitle().setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 
    				 LayoutParams.WRAP_CONTENT, 
    				 48));
            	wrapper.getItemTitle().setPadding(0, 0, 0, 0);
            }
            
            // Left Edge Icon
            ImageView leftEdgeIcon = wrapper.getLeftEdgeIcon();
            // -1 is the model's default and means no icon; any other value is passed to
            // setImageResource as a drawable resource id.
            if (item.iLeftEdgeIcon != -1)
            {
            	leftEdgeIcon.setVisibility(View.VISIBLE);
            	leftEdgeIcon.setImageResource(item.iLeftEdgeIcon);
            }
            else
            {
            	leftEdgeIcon.setVisibility(View.GONE);
            }
            
            // Right Edge Icon
            ImageView rightEdgeIcon = wrapper.getRightEdgeIcon();
            // Tags the right icon with the row's id, so a click listener, which receives this
            // view, can read which row it belongs to, for example through getModelFromModelId.
            rightEdgeIcon.setTag(new Integer(item.iId));
            
            
            if (item.iRightEdgeIcon != -1)
            {
            	rightEdgeIcon.setVisibility(View.VISIBLE);
            	rightEdgeIcon.setImageResource(item.iRightEdgeIcon);
            	
            	 // A listener is attached only while the icon is visible; with no listener the
            	 // icon is made non-clickable.
            	 if(item.iRightIconOnClickListerner != null){
                 	rightEdgeIcon.setClickable(true);
                 	rightEdgeIcon.setOnClickListener(item.iRightIconOnClickListerner);
                 }else{
                 	rightEdgeIcon.setClickable(false);
                 }
            }
            else
            {
            	rightEdgeIcon.setVisibility(View.GONE);
            }
            
            
            
    return row;
	}
	/**
	 • Set the right edge icon, given the row item's position
	 ******************************************************************/
	public void setRightEdgeIcon(int aPosition, int aRightEdgeIcon)
	{
		// aPosition is used as a list position for getItem, not matched against iId, and an out-of-range
		// value throws. Nothing here refreshes the list, so the change shows when the row is next
		// drawn.
		ComplistRowAdapter adapter = (ComplistRowAdapter) ((ListActivity)this.iContext).getListAdapter();
		
		ComplistRowModel item = adapter.getItem(aPosition);
		
		item.iRightEdgeIcon = aRightEdgeIcon;
	}
    /**
	 • Set the right edge icon's click listener, given the row item's position
	 ******************************************************************/
	public void setREdgeOnClkListern(int aPosition, View.OnClickListener aOnClickListerner)
	{
		// Like setRightEdgeIcon, this works by list position; the listener is used only if the
		// row's right icon is not -1 when getView draws it.
		ComplistRowAdapter adapter = (ComplistRowAdapter) ((ListActivity)this.iContext).getListAdapter();
		ComplistRowModel item = adapter.getItem(aPosition);
		
		item.iRightIconOnClickListerner = aOnClickListerner;
	}
	
	/**
	 • Set the left edge icon, given the row item's position
	 ******************************************************************/
	public void setLeftEdgeIcon(int aPosition, int aLeftEdgeIcon)
	{
		ComplistRowAdapter adapter = (ComplistRowAdapter) ((ListActivity)this.iContext).getListAdapter();
		// aPosition is a list position; -1 hides the left icon at the next draw.
		ComplistRowModel item = adapter.getItem(aPosition);
		item.iLeftEdgeIcon = aLeftEdgeIcon;
	}
	
	/**
	 • Set the subtitle-ext, given the row item's position
	 ******************************************************************/
	public void setSubtitleExt(int aPosition, String aSubTitleExt)
	{
		ComplistRowAdapter adapter = (ComplistRowAdapter) ((ListActivity)this.iContext).getListAdapter();
		// Setting null hides the extra subtitle and, if the subtitle is also null, switches the
		// title to the one-line layout.
		ComplistRowModel item = adapter.getItem(aPosition);
		item.iItemSubtitleExt = aSubTitleExt;
	}
	
}
