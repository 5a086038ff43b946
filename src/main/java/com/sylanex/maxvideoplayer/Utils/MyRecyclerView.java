/*
 * A RecyclerView with only the two-argument constructor, which layout inflation calls, so it can
 * be declared in XML.
 */
package com.sylanex.maxvideoplayer.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 *  The RecyclerView that the fragment layouts inflate
 *
 */
public class MyRecyclerView extends RecyclerView
{
    public MyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
