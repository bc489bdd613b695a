/*
 * Background task that takes the first ReceiveCommand passed to it and stops early when none or
 * null is given. It then reads the command's list and builds a folder path under external storage
 * named after the app package. Every path ends by returning null.
 */
package com.melverio.ide;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.processor.ProcessorUpdate;

import java.io.File;

public class SyncFileTask extends AsyncTask<ReceiveCommand, ProcessorUpdate.SyncListenr, Void>{

	private Context mContext;
	
	private ProcessorUpdate.SyncListenr SyncListenr;


	public SyncFileTask(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	protected Void doInBackground(ReceiveCommand... params) {
		if(params == null || params.length == 0){
			return null;
		}
		ReceiveCommand command = params[0];
		if(command == null ){
			return null;
		}
		command.getList();
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + mContext.getPackageName();

		return null;
	}
	
	
	
	
}
