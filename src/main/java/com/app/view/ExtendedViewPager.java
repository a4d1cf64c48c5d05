/*
 * A ViewPager whose touch and hover-intercept handling catch an IllegalArgumentException thrown by
 * the base class. The exception is printed and false is returned, so the event counts as unhandled
 * instead of crashing.
 */
package com.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExtendedViewPager extends ViewPager
{
	
	public ExtendedViewPager(Context context)
	{
		super(context);
	}
	
	public ExtendedViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean flag = false;
		try
		{
			flag = super.onTouchEvent(event);
		}
		catch(IllegalArgumentException ex)
		{
			ex.printStackTrace();
		}
		
		return flag;
	}
	
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event)
    {
        boolean flag = false;
        try
        {
            flag = super.onInterceptHoverEvent(event);
        }
        catch(IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }

        return flag;
    }

	
}
