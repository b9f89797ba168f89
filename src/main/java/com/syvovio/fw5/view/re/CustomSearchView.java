/*
 * A SearchView that asks the hosting EntityList to toggle its view visibility when the search icon
 * is clicked.
 */
package com.syvovio.fw5.view.re;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SearchView;

public class CustomSearchView extends SearchView implements View.OnClickListener {

		Context context;
		public CustomSearchView(Context context,AttributeSet attrs) {
			super(context, attrs);
			this.context=context;
			setOnSearchClickListener(this);
		}
		public CustomSearchView(Context context) {
			super(context);
			this.context=context;
			setOnSearchClickListener(this);	
		}
		@Override
		public void onClick(View v) {
			try{
			   // This works only when the context is an EntityList; otherwise the
			   // ClassCastException is printed and nothing toggles.
			   EntityList datatSourceView = (EntityList) context;
			   datatSourceView.toggleViewVisibility();
			 
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
}
