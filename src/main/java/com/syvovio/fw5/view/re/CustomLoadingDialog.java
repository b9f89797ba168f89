/*
 * Shows a titleless loading dialog with a progress bar, a message line and an animated download
 * image. The views are looked up in onCreate, which runs on the first show, so setProgress and
 * setMessage called before then hit null fields. Their catches log the error instead of throwing.
 */
package com.syvovio.fw5.view.re;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomLoadingDialog extends Dialog {
	private ProgressBar progressBarDialog;
	private ImageView downloadImg;
	public TextView textViewMsg,textViewPercent;
	private AnimationDrawable animation;

	public CustomLoadingDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloading_dialog_layout);
		progressBarDialog=(ProgressBar)findViewById(R.id.anim_progressBar1);
		textViewMsg=(TextView)findViewById(R.id.progress_anim_file);
		textViewPercent=(TextView)findViewById(R.id.progress_anim_percentage);
		textViewPercent.setVisibility(View.GONE);
		downloadImg = (ImageView) findViewById(R.id.btnProductCatalogDownload);
		// The image's drawable must be an AnimationDrawable, or this cast throws during creation.
		animation = (AnimationDrawable)downloadImg.getDrawable();
		setCancelable(true);
		setCanceledOnTouchOutside(false);	
	}
	
	public void setProgress(int progress)
	{
		try
		{
			// Progress is set here and again through onProgressUpdate, and the animation is
			// started on every update.
			progressBarDialog.setProgress(progress);
			onProgressUpdate(progress);
			animation.start();
		}
		catch(Exception e)
		{
			Log.e("Error CustomPrograssDailog setProgress", e.getMessage()+"ErrorError");
		}
	}
	
	public void onProgressUpdate(Integer... progress)
	{
		        // Nothing guards this line: called with no arguments it throws
		        // ArrayIndexOutOfBoundsException, and before onCreate it throws
		        // NullPointerException.
		        progressBarDialog.setProgress(progress[0]);
	}
	
	public void setMessage(String message)
	{
		try
		{
			textViewMsg.setText(message);
		}
		catch(Exception e)
		{
			Log.e("Error CustomPrograssDailog setMessage", e.getMessage()+"ErrorError");
		}
	}
	
}
