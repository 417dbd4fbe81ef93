/*
 * Downloads a file through the system DownloadManager and reports progress and completion back to
 * a subclass. A subclass's init fills the request list and the notification title and description,
 * and returns the URL. start downloads only when that URL is non-empty. download enqueues the
 * request and registers a content observer on the cursor for that download's row. Each change
 * reports bytes through onProgress. When the byte count reaches the total size, onSuccess gets the
 * local file 800 ms later. mDownloadId holds the latest enqueued id, and stop and the observer
 * both read it.
 */
package com.app.net;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public abstract class NetHelper_File {
	static final String TAG = "NetHelper_File";

	Context mContext;
	DownloadManager mDM;
	long mDownloadId;

	public NetHelper_File(Context context){
		this.mContext  =context;
		this.mDM = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}



	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object. A
	 * message's obj must be a String; it is logged and passed to onComplete, and a JSONException
	 * is printed rather than rethrown.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String obj = (String) msg.obj;
			Log.e(TAG, obj);
			try {	
				onComplete(obj);
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("JSONException: "+e.toString());
			} 
		};
	};

	/**
	 * Set by start from the value init returns.
	 */
	String url = "";
	ArrayList<BasicNameValuePair> map =new  ArrayList<BasicNameValuePair>();
	Params params = new Params();

	public class Params{
		public String TipTitle = "";
		public String TipDescription = "";
	}


	/**
	 * Implementations add request values to map and fill params; returning an empty string makes
	 * start skip the download.
	 */
	abstract public String init(ArrayList<BasicNameValuePair> map,Params params);

	public void start(){
		url = init(map, params);
		if( url.length() != 0){
			download();
		}

	}

	// 实际使用重写此处代码
	public void onProgress(int bytesWritten, int totalSize){}

	public void onSuccess(int statusCode, File file){}

	public void onFailure(int statusCode, String content, Throwable error) {}


	public abstract void onComplete(String jsonString) throws JSONException;


	// 取消当前下载
	public void stop(){
		mDM.remove(mDownloadId);
	}






	// url 中必须带合法后缀
	private void download(){
		Uri resource = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(resource);

		// The file name is the text after the last '/', so a path ending "/files/app.apk" saves as
		// "app.apk" in the public Downloads directory.
		int pos = url.lastIndexOf("/");
		String FileName= url.substring(pos+1);

		request.setAllowedOverRoaming(true)
		//设置通知栏标题
		.setTitle( params.TipTitle)
		.setDescription( params.TipDescription)
		//设置文件存放目录
		.setDestinationInExternalPublicDir( 
				Environment.DIRECTORY_DOWNLOADS ,FileName
		)
		.setVisibleInDownloadsUi(false);

		// The returned id is kept so stop and the observer can find this download.
		mDownloadId = mDM.enqueue(request);
		DownloadManager.Query query = new DownloadManager.Query();  
		query = query.setFilterById(mDownloadId);  
		Cursor c = mDM.query(query);  
		// Watching this cursor makes the observer's onChange fire whenever this download's row
		// changes.
		c.registerContentObserver(mDownloadObserver);  
	}





	// 此处获取下载档的文件名
	private String getDownloadFileName(long download_id){
		mDM.getUriForDownloadedFile(download_id);
		DownloadManager.Query query = new DownloadManager.Query();  
		Cursor cursor = mDM.query(query.setFilterById(download_id));  

		// This column holds the downloaded file's path on the device, which the observer wraps in
		// a File.
		int columnIndex = cursor.getColumnIndex("local_filename");  
		cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

		// The query filters by one id, so the first row is that download.
		cursor.moveToFirst();
		cursor.getCount();
		return cursor.getString(columnIndex);
	}




	private class DownloadsChangeObserver extends ContentObserver {  

		public DownloadsChangeObserver(){  
			super(new Handler());  
		}  

		@Override  
		public void onChange(boolean selfChange){
			System.out.println("selfChange: "+selfChange);
			DownloadManager.Query query = new DownloadManager.Query();  
			Cursor c = mDM.query(query.setFilterById(mDownloadId));  

			// Throws if the bytes column is missing rather than returning -1.
			int mBytesColunmId =c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);  

			if(c.moveToFirst()){  
				int bytes = c.getInt(mBytesColunmId);  
				int size =  c.getInt( c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// 实际使用重写此处代码
				onProgress(bytes,size); 


				// Equal counts are treated as finished; for example, 1024 of 1024 bytes reaches
				// here after onProgress has already reported 1024 of 1024.
				if( bytes == size ){

					final File file =new File ( getDownloadFileName(mDownloadId) );

					// onSuccess runs 800 ms later on the class's handler, not inside onChange.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 实际使用重写此处代码
							onSuccess(HttpStatus.SC_OK, file); 
						}
					}, 800);

				}
			}  
			c.close();  
		}
	}



	/**
	 * One observer instance serves every download this object starts.
	 */
	DownloadsChangeObserver mDownloadObserver = new DownloadsChangeObserver();  

}
