/*
 * Base for the app's activities. During onCreate it fetches a ContentResolver and then calls the
 * subclass's initView. It owns a single LoadingDialog, and the show, update and dismiss calls
 * share it under a lock on the activity. The dialog is created only when none exists and is
 * dropped on dismiss, so each show–dismiss pair gets a fresh dialog.
 */
package com.bellaza.invoice.main;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bellaza.invoice.ui.view.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
	protected LoadingDialog progressDialog;
	public ContentResolver contentResolver=null;
	
    protected abstract void initView();
    
    public void updateDialogMessage(Context context, String info)
    {
    	synchronized (this) 
    	{
			if (progressDialog != null) 
			{
				// Dismissing and showing again puts the new message on screen; when no dialog is
				// open, the call does nothing.
				progressDialog.dismiss();
				
				progressDialog.setMessage(info);
				progressDialog.show();
			}
		}
    }
    
	public void showLoadingDialog(Context context,String info,boolean progress, boolean cancel)
	{
    	synchronized (this) 
    	{
			// A second call while a dialog exists is ignored, including its message;
			// updateDialogMessage changes the text instead.
			if (progressDialog == null) 
			{
				progressDialog=new LoadingDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
				
				progressDialog.setMessage(info);
				progressDialog.setShowProgress(progress);
				progressDialog.setCancelable(cancel);
				progressDialog.show();	
			}
		}
	}
	
	public void setDialogListener(View.OnClickListener lis)
	{
		// The listener goes only to the current dialog; a dialog created after a dismiss needs it
		// set again.
		if(progressDialog != null)
			progressDialog.setCloseListener(lis);
	}
	
	protected void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void dismissLoadingDialog()
	{
		synchronized (this) 
    	{
			if(progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog.cancel();
				// Clearing the reference lets the next showLoadingDialog build a new dialog.
				progressDialog=null;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Context baseContext=getBaseContext();
		if(baseContext != null)
			contentResolver = baseContext.getContentResolver();
		
		// initView runs after contentResolver is set, so subclasses can use it there.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
