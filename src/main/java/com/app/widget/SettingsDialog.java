/*
 * A settings panel tied to an Activity. It shows the user name and role with department from
 * shared preferences, the version with an optional patch suffix, the upgrade status and the app
 * cache size. onCreate finds the views, then calls refreshUpdateStatus and startLoader.
 * DeviceIdLoader computes the cache size on its own thread, stores it in deviceId and posts
 * startState to a main-looper handler, which writes it to cacheText and resets the loader. Row
 * clicks log an analytics event and then run the upgrade check, open a confirm dialog that clears
 * caches through ClearCacheTask, open release notes or call the logout listener. Closing goes
 * through dismissIfShowing, and a leftward drag also closes the panel.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.App;
import com.app.activity.webView.ReleaseNoteActivity;
import com.app.bean.ApkUpgradeBean;
import com.app.util.FileUtil;
import com.app.util.PreferenceStore;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.util.UpdateManager;
import com.bumptech.glide.Glide;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.storage.AppHelper;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置dialog
 */
public class SettingsDialog extends Dialog implements View.OnClickListener {
	private LinearLayout updateLayout;
	private TextView updateText;
	private LinearLayout cacheLayout;
	private TextView cacheText;
	private LinearLayout versionLayout;
	private TextView versionText;
	private Button logoutButton;
	private FrameLayout bgLayout;
	/**
	 * Message code the cache size loader posts to the handler.
	 */
	public final int startState = 1 ;

	/**
	 * Bound to the main looper, so handleMessage updates views on the UI thread even though
	 * DeviceIdLoader sends the message.
	 */
	private Handler handler;
	private TextView nameText, addressText;

	/**
	 * Holds the formatted cache size. The loader thread writes it just before posting startState,
	 * and the handler then reads it.
	 */
	private String deviceId;
	private Activity activity;
	/**
	 * Keeps start from being called twice on the same Thread, which Thread does not allow;
	 * stopLoader clears it.
	 */
	private boolean loaderStarted;
	private DeviceIdLoader loaderThread = null;
	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	private LogoutListener logoutListener;
	
	public SettingsDialog(Activity context, int theme) {
		super(context, theme);
		activity = context;
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case startState:
						// The message can arrive after the dialog closed or the activity began
						// finishing, so the view is updated only while both are still live.
						if (activity != null && !activity.isFinishing() && isShowing()) {
							if(cacheText != null)//设置显示
								cacheText.setText(""+deviceId);
							// Resets the loader fields so a later startLoader builds a fresh
							// thread.
							stopLoader();
						}

						break;
				}
			};
		};
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_setting_layout);

		updateLayout = (LinearLayout)findViewById(R.id.LSUpdateId);
		updateText = (TextView)findViewById(R.id.SUpdateId);
		
		cacheLayout = (LinearLayout)findViewById(R.id.LSCacheId);
		cacheText = (TextView)findViewById(R.id.SCacheId);
		
		versionLayout = (LinearLayout)findViewById(R.id.LSVersion);
		logoutButton = (Button)findViewById(R.id.log_out_but);
		versionText = (TextView)findViewById(R.id.version_txt);
		
		updateLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		bgLayout = (FrameLayout) findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);

		// Shown as V, then the version name, then any patch suffix, for example "V2.3.1_5".
		versionText.setText("V"+getVersionName() + getPatchSuffix());
		nameText = (TextView) findViewById(R.id.textView_name);
		addressText = (TextView) findViewById(R.id.customer_address);
		String userName = (String)SharePreferenceUtil.getAttributeByKey(getContext(),"userName",  0);
		String deptName = (String)SharePreferenceUtil.getAttributeByKey(getContext(),"deptName",  0);
		// Appending "" turns the stored value into text. The salesman label is used only when that
		// text is empty.
		String ruleName = SharePreferenceUtil.getAttributeByKey(getContext(),"ruleName",  0)+"";
		nameText.setText(userName);

		if(TextUtils.isEmpty(ruleName)){
			addressText.setText(getContext().getString(R.string.activityindex_saleman)+ " | " +deptName);
		}else{
			addressText.setText(ruleName + " | " +deptName);
		}
		// Both run after the views are found, since they write into updateText and cacheText.
		refreshUpdateStatus();
		startLoader();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LSUpdateId:
			MobclickAgent.onEvent(getContext(),"SETTING_UPDATE");
			onUpdateClicked();
			break;
		
		case R.id.LSCacheId:
			MobclickAgent.onEvent(getContext(),"SETTING_CACHE_DEL");
			showClearCacheDialog();
			// The confirm dialog is built on the activity, so it stays up after this panel closes.
			dismissIfShowing();
			break;
		
		case R.id.LSVersion:
			MobclickAgent.onEvent(getContext(),"SETTING_VERSION_DES");
			try{
				Intent intentWebH5 = new Intent(getContext(), ReleaseNoteActivity.class);
				getContext().startActivity(intentWebH5);
			}catch (NullPointerException e){
				e.printStackTrace();
			}finally {
				// Runs even when starting the activity throws, so this row always closes the
				// panel.
				dismissIfShowing();
			}
			break;
			
		case R.id.log_out_but:
			if(logoutListener != null)
				logoutListener.onLogout();
			dismissIfShowing();
			break;
	
		case R.id.bg_layout:
			dismissIfShowing();
			break;

		default:
			break;
		}
	}


	/**
	 * Every closing path uses this. It skips dismiss when the dialog is hidden or the activity is
	 * finishing, and it swallows any exception from dismiss.
	 */
	private void dismissIfShowing(){
		//先判断当前是否正在显示，防止重复取消
		if (isShowing() && activity != null && !activity.isFinishing()) {
			try{
				dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}


	private void showClearCacheDialog() {
		// A missing or finishing activity can't host the confirm dialog, so nothing is shown.
		if (activity == null || activity.isFinishing())
			return;
		
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.activityindex_cache));
		builder.setMessage(activity.getString(R.string.activityindex_sureclearcache));
		builder.setGravity2(1);
		builder.setPositiveButton(activity.getString(R.string.activityindex_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//显示等待对话框
				ProgressDialog clearDialog = new ProgressDialog(activity);
				clearDialog.setMessage(activity.getString(R.string.activityindex_clearcache));
				try{
					// The progress dialog is shown before the task starts; the task's
					// onPostExecute closes it.
					clearDialog.show();
				}catch (Exception e){
					e.printStackTrace();
				}
				new ClearCacheTask(clearDialog).execute(new Void[]{null});
				try{
					dialog.dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		
		builder.setNegativeButton(activity.getString(R.string.activityindex_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					dialog.dismiss();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		CustomDialog clearDialog = builder.create();
		// Not cancelable, so only its two buttons close it.
		clearDialog.setCancelable(false);
		//防止异常
		try{
			clearDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	

	/**
	 * doInBackground hands off to clearCache on the worker thread, and onPostExecute hands off to
	 * onCacheCleared on the UI thread.
	 */
	private class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		ClearCacheTask(ProgressDialog dialog) {
			progressDialog = dialog;
		}

		protected Void clearCache(Void... params) {
			//清除缓存数据
			try {
				AppHelper.clearAppCaches(App.getInstance());
			}catch (Exception e){
				e.printStackTrace();
			}
			clearImageCache(App.getInstance().getApplicationContext());
			return null;
		}

		protected void onCacheCleared(Void result) {
			// Skips all UI work if the activity is gone by the time clearing finishes.
			if (activity == null || activity.isFinishing())
				return;
			//注销进度框
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(activity,R.string.activityindex_cleardone, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return clearCache(voids);
		}

		@Override
		protected void onPostExecute(Void result) {
			onCacheCleared(result);
		}
	}
	

	/**
	 * 刷新升级按钮状态，
	 */
	private void refreshUpdateStatus(){
		// The in-memory upgrade info from App wins. The stored copy under version_update_cache is
		// read only when it is absent.
		ApkUpgradeBean bean = App.getInstance().getApkUpgradeBean();
		if ( bean == null){
			//从本地缓存读取
			PreferenceStore ps = new PreferenceStore(activity, "version_update_cache");
			bean = ps.get("version_object_key", ApkUpgradeBean.class);
		}
		//如果需要更新，则显示新版本列表，
		if (bean != null && bean.getUpgrade()){
			updateText.setText(R.string.activityindex_needupdate);
		}else {
			updateText.setText(R.string.activityindex_neednot);
		}
	}
	
	/**
	 * 版本升级按钮点击事件，
	 */
	private void onUpdateClicked() {
		ApkUpgradeBean bean = App.getInstance().getApkUpgradeBean();
		if ( bean == null){
			//从本地缓存读取
			PreferenceStore ps = new PreferenceStore(activity, "version_update_cache");
			bean = ps.get("version_object_key", ApkUpgradeBean.class);
		}
		//如果需要更新，则显示新版本列表，
		if (bean != null && bean.getUpgrade()){
			// The upgrade check runs only when the address is non-empty, but the panel closes
			// whenever an upgrade is flagged.
			if ( !TextUtils.isEmpty(bean.getAddress())){
				try {
					UpdateManager.getInstance(activity).checkUpgradeCached();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dismissIfShowing();
			return;
		}

		// No upgrade is flagged, so a toast is shown and the panel stays open.
		ToastUtil2.show(getContext(), getContext().getString(R.string.activityindex_neednot));
	}
	
	private String getVersionName(){
		String versionName = "";
		try {
			PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback shown when the package info can't be read.
			versionName = "1.0.0";
		}
		return versionName;
	}

	private String getPatchSuffix(){
		String result = "";
		try {
			String patchVersion = (String) SharePreferenceUtil.getUserAttributeByKey(getContext(), "patchVersion", 0);
			if ( !StringUtil.isEmpty(patchVersion)){
				// Adds an underscore and the patch value only when one is stored; otherwise the
				// suffix is empty.
				result = "_"+patchVersion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
 	
	/**
	 * X position in pixels recorded on ACTION_DOWN; move and up events measure the drag from it.
	 */
	private int screenRight = 0;
 	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// A drag of more than 50 px to the left closes the panel. For example, down at x 300 and
		// move to x 240 gives -60, so it dismisses.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{//按下
			screenRight = (int)event.getX();
		}
			break;
			
		case MotionEvent.ACTION_UP:{//抬起
			float nowX = event.getX()-screenRight;
			if(nowX < -50){
				dismissIfShowing();
			}
		}
			break;
			
		case MotionEvent.ACTION_MOVE:{//拖动距离
			float nowX = event.getX()-screenRight;
			if(nowX < -50){//向左拖动超过50，退出
				dismissIfShowing();
			}
			break;
		}
		}
		// The event is still passed on to Dialog after the swipe check.
		return super.onTouchEvent(event);
	}

 	public interface LogoutListener{
 		void onLogout();
 		
 	}

	/**
	 * Creates the thread lazily and returns if it is already running. loaderStarted keeps a
	 * finished thread from being started again until stopLoader clears both fields.
	 */
	private void startLoader() {
		if (loaderThread == null) {
			loaderThread = new DeviceIdLoader();
		}
		if (loaderThread.isAlive()) {
			return;
		}

		if (!loaderStarted) {
			loaderThread.start();
			loaderStarted = true;
		}
	}
	
	private void stopLoader() {
		if (loaderThread != null) {
			if (loaderThread.isAlive()) {
				// Interrupts only a thread still running; the field is dropped either way.
				loaderThread.interrupt();
			}
			loaderThread = null;
		}

		loaderStarted = false;
	}

	/**
	 * Exceptions from Glide are caught, so ClearCacheTask still reaches onCacheCleared and reports
	 * done.
	 */
	public void clearImageCache(Context context){
		try {
			Glide.get(context).clearDiskCache();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	private class DeviceIdLoader extends Thread {
		@Override
		public void run() {
			try {
				// Computes and formats the app cache size off the UI thread, then hands it to the
				// handler. On any exception no message is sent and the cache label keeps its
				// layout text.
				deviceId = FileUtil.formatFileSize(AppHelper.getCacheSize());

				if (handler != null) {
					handler.sendEmptyMessage(startState);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
