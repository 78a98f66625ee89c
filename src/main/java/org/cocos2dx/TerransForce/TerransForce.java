/*
 * Runs the game's Android activity. Before the engine starts, it hooks the platform SDK listener
 * and loads native libraries, preferring an updated library copied from private storage.
 * Afterwards it checks runtime permissions, adds background bars on tall screens and downloads a
 * missing expansion file through the downloader service. SDK init success leads to a permission
 * check, and a full grant leads to HeitaoSdkManager.resultCallback(99, ...), so the update step
 * waits on both isInit and the permissions. The static fields mContext, mView and mNotificationObj
 * are filled during creation; they let static entry points change the screen and orientation and
 * schedule local notifications through AlarmManager.
 */
package org.cocos2dx.TerransForce;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.iqiyi.cdxx.mhjhd.R;
import com.notchtools.NotchTools;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

public class TerransForce extends Cocos2dxActivity implements IDownloaderClient{
    public static final int convert = 1000;
	private static final String TAG = "[phanta]" + TerransForce.class.getSimpleName();
    private IDownloaderService mRemoteService = null;
    private IStub mDownloaderClientStub = null;
    /**
     * Holds the last downloader state reported to onDownloadStateChanged; only setObbDownloadState
     * writes it.
     */
    private int mState = 0;
	/**
	 * Assigned in onCreateView from the GL view's context; the static screen and orientation
	 * methods do nothing while it is still null.
	 */
	protected static Activity mContext = null;
	/**
	 * Decor view captured in onCreate; disableDeviceSleep toggles keep-screen-on on it.
	 */
	private static View mView;
	/**
	 * Set true only by the SDK's init-success callback; onRequestPermissionsResult starts the
	 * update only once this is true.
	 */
	private boolean isInit = false;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * carrying any other code are ignored there.
	 */
	private final int EVENT_CODE = 9527;
	private final String VALUE_DIALOG_TITLE = "提示";
	private final String VALUE_DIALOG_BUTTON = "关闭游戏";
	/**
	 * Keys are the permissions the game needs; values are the messages shown in the close-game
	 * dialog when one is refused. Its size is the count checkPhonePermission compares against.
	 */
	private HashMap<String, String> requirePermissions = new HashMap<String, String>() {
		{
			put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"需要缓存写入权限，不开启将无法正常进行游戏！");			
			put(Manifest.permission.READ_EXTERNAL_STORAGE,"需要缓存读取权限，不开启将无法正常进行游戏！");			
			put(Manifest.permission.READ_PHONE_STATE, "读取手机标识码需要电话许可权限，不开启将无法正常进行游戏！");			
		}
	};
	
    /**
     * Sorts the required permissions into granted and missing. Only when every one is already
     * granted does it fire resultCallback(99) at once; otherwise the missing ones are requested
     * together, and the update starts later from onRequestPermissionsResult.
     */
    private void checkPhonePermission(Context context) {		
		int val = 0;
		int permissionCount = 0;
		List<String> permissionList = new ArrayList<String>();
		for(Map.Entry<String, String> entry : requirePermissions.entrySet()) {
			String permission = entry.getKey();
			val = ActivityCompat.checkSelfPermission(context,permission);
			if(val != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			} else {
				permissionCount++;
			}
		}
		
		// 表示全部权限通过
		if(permissionCount >= requirePermissions.size()) {
			// 开始更新
			HeitaoSdkManager.resultCallback(99, "开始更新");
		}
		
		// The context must be an Activity, because it is cast for requestPermissions.
		if(permissionList.size() > 0) {	
			String[] permission = permissionList.toArray(new String[permissionList.size()]);
			ActivityCompat.requestPermissions((Activity)context, permission, EVENT_CODE);
		}
	}
	/**
	 * Modal notice whose only button finishes the activity, so a refused permission ends the game.
	 */
	private void showMissingPermissionDialog(Context context,String message) {
		new AlertDialog.Builder(context).setMessage(message)
		.setTitle(VALUE_DIALOG_TITLE)
		.setPositiveButton(VALUE_DIALOG_BUTTON, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
				finish();
			}
		}).create().show();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// length caps the number of grants needed at the map size, so extra entries in the result
		// cannot raise the bar. With two permissions requested and both granted, granted 2 >=
		// length 2 and the update starts.
		int length = permissions.length > requirePermissions.size() ? requirePermissions.size() : permissions.length;
		if(requestCode == EVENT_CODE) {
			int granted = 0; 
			for (int i = 0; i < permissions.length; i++) {
				// Permissions outside the map neither count as granted nor open a dialog.
				if (!requirePermissions.containsKey(permissions[i])) {
					continue;
				}
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					// The dialog appears only when the system would still show a rationale; after
					// a permanent refusal this returns false and the denial passes without a
					// prompt.
					boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
					if (result) {
						showMissingPermissionDialog(this, requirePermissions.get(permissions[i]));
					}
				} else {
					granted++;
				}
			}
			
			if(granted >= length) {
				// If SDK init has not finished yet, nothing starts here; the later init callback
				// runs checkPhonePermission again and fires the callback there.
				if(this.isInit) {
					HeitaoSdkManager.resultCallback(99, "开始更新");
				} 
			}			
		}
		
	}


	public static void LoadLibs(Context context) {
		try {	
			LoadTerransforeceLib(context);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

    /**
     * Loads version-specific helpers only on SDK levels 10 to 22, picking the first upper bound
     * the level fits. For example, level 16 gets anw.14 and iomx.14, and iomx is skipped above
     * KitKat. A failed helper load is only logged, while vlcjni and jniloader are attempted on
     * every level.
     */
    public static void LoadVlcLibs(Context context){
		if ((Build.VERSION.SDK_INT >= 10) && (Build.VERSION.SDK_INT < 23))  {
			try {
				if (Build.VERSION.SDK_INT <= 12)
					System.loadLibrary("anw.10");
				else if (Build.VERSION.SDK_INT <= 13)
					System.loadLibrary("anw.13");
				else if (Build.VERSION.SDK_INT <= 17)
					System.loadLibrary("anw.14");
				else if (Build.VERSION.SDK_INT <= 20)
					System.loadLibrary("anw.18");
				else
					System.loadLibrary("anw.21");
			} catch (Throwable t) {
				Log.d(TAG,"anw library not loaded");
			}
			try {
				if (Build.VERSION.SDK_INT <= 10)
					System.loadLibrary("iomx.10");
				else if (Build.VERSION.SDK_INT <= 13)
					System.loadLibrary("iomx.13");
				else if (Build.VERSION.SDK_INT <= 17)
					System.loadLibrary("iomx.14");
				else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
					System.loadLibrary("iomx.18");                
				else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
					System.loadLibrary("iomx.19");                 
			} catch (Throwable t) {
				if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1))
					Log.w(TAG, "Unable to load the iomx library: " + t);
			}
        }


		try {
			// vlcjni loads before jniloader; if vlcjni throws, jniloader is never attempted.
			System.loadLibrary("vlcjni");  
		    System.loadLibrary("jniloader");               
	    } catch (UnsatisfiedLinkError ule) {
	        Log.e(TAG, "Can't load vlcjni library: " + ule);
	        ule.printStackTrace();
	    } catch (SecurityException se) {
	        Log.e(TAG, "Encountered a security issue when loading vlcjni library: " + se);
	        se.printStackTrace();
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Runs CheckVersion first. Then it copies TFDebug/libTerransForceUpdate.so from the files
	 * directory into the private libs directory and loads that copy with System.load; otherwise it
	 * loads the packaged TerransForce library through ReLinker. LoadVlcLibs runs before the main
	 * library in both branches.
	 */
	public static void LoadTerransforeceLib(Context context) {		  	     	
		try {
			Cocos2dxHelper.CheckVersion(context);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// 更新库只从应用私有目录读取，共享存储上的文件其他应用也能写入
			String soPath = context.getFilesDir().getPath() + "/TFDebug/";
			
			final File updateLib = new File(soPath + "libTerransForceUpdate.so");

			String soName = "libTerransForceUpdate.so";
			// The copy overwrites any earlier copy of the same name on every launch where the
			// source exists.
			File cacheDir = context.getDir("libs", Context.MODE_PRIVATE);					
			File newLib = new File(cacheDir, soName);					
			if(updateLib.exists()){
				try (FileInputStream is = new FileInputStream(updateLib);
						FileOutputStream os = new FileOutputStream(newLib)) {
					Log.v(TAG, "FileOutputStream:"+os.toString() + ",soName:" + soName);
					
					// The whole library is buffered in memory first, so the output receives one
					// write of the full size.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int count = 0;
					while((count = is.read(buff)) != -1) {							
						bos.write(buff, 0, count);
					}
					
					os.write(bos.toByteArray());
					bos.close();
				} catch (IOException e) {
					// 拷贝失败时删掉残缺的库，改为加载自带的库
					Log.e(TAG, "Copy " + soName + " failed: " + e);
					newLib.delete();
				}
			}					

			// Both files must exist. A copy left from an earlier launch is ignored once the
			// TFDebug source is gone, and a failed copy was deleted above, so both cases fall back
			// to the packaged library.
			if (newLib.exists() && updateLib.exists()) {
				LoadVlcLibs(context);
				System.load(newLib.getAbsolutePath());
			}else {
				LoadVlcLibs(context);						
				ReLinker.loadLibrary(context, "TerransForce");	
			}
		} catch (Exception e) {
			Log.e(TAG, "LoadTerransforeceLib: " + e);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {	 
        // The SDK listener is registered first so an early init callback reaches it; native
        // libraries load before super.onCreate runs.
        initSdk(); // sdk初始化
        LoadLibs(this);// 先加载 动态库        
        NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this); 
        super.onCreate(savedInstanceState);
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this); 
	// 从桌面图标重复启动时忽略该 Activity
	if (!CallFromSplash && !this.isTaskRoot()) {
	    // Returning here skips letterboxing, the OBB check and the delayed SDK init for this
	    // instance, although super.onCreate has already run.
	    Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
	    return;
    	}
	// Clearing the flag means the next non-root launch is ignored unless the splash sets it again.
	CallFromSplash = false;

        // Runs after super.onCreate so addContentView has a content frame to add the bars to.
        correctWinSize();        
		mView = this.getWindow().getDecorView();
		mView.setKeepScreenOn(false); // 不设置为true

		TFWebView.setActivity(this, frameLayout);
		checkGoogleObbIsReady();

		mNotificationObj = this;
		// HeitaoSdkManager.init runs on the main thread 5000 ms after creation, using
		// mNotificationObj assigned just above.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){				
				HeitaoSdkManager.init(mNotificationObj);
			}
		}, 5000);		   
    }

    /**
     * Flips src upside down, then stretches the flipped copy into a new ARGB width×height bitmap.
     * The source's aspect ratio is not kept unless width and height already match it.
     */
    private Bitmap convert(Bitmap src, int width, int height)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888 );
		Canvas cv = new Canvas( newb );
		
		 Matrix m = new Matrix();
		    /*
		     * 上下翻转
		     */
		    m.postScale(1, -1);
		    /*
		     * 通过Matrix，把原始的图像文件像素写入新的图像文件中，从而得到翻转后的图像
		     */
		    src = Bitmap.createBitmap(src,                //源图像
		                                0,                        //从源图像的什么位置开始读取，本例为从（0，0）处
		                                0,
		                                w,                        //读取源图像的像素个数（宽，高）
		                                h,
		                                m,                        //m矩阵：一系列的图像线性变换算法打包成的矩阵。
		                                true);                //true：变换时启用滤波

		cv.drawBitmap( src, new Rect(0, 0, src.getWidth(), src.getHeight()),
		    	new Rect(0, 0, width, height), null);

		return newb;
	}
    
    /**
     * Maps the SDK call codes. 1 marks init done and checks permissions, and 2 finishes the
     * activity. 3 stores the user id, token and platform id on HeitaoSdkManager before reporting
     * the login. 4 and 5 report login failure and logout, 9 ends the process and 10 shows the exit
     * dialog. Other codes are ignored.
     */
    private void initSdk() {
    	// 平台初始化
		SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
			@Override
			public void onCallBack(int callCode, Map<String, String> map) {
				switch (callCode) {
				case 1: // 初始化成功
					isInit = true;
					// Relies on the static mContext, which onCreateView assigns.
					checkPhonePermission(TerransForce.mContext);	
					break;
				case 2: // 初始化失败
					finish();
					break;
				case 3: // 登录成功
					String userid = map.get("userId"); // user id
					String token = map.get("token"); // token
					String platform = map.get("platformId");
					HeitaoSdkManager.userid = userid;				
					HeitaoSdkManager.token = token;
					HeitaoSdkManager.platformId = platform;
					HeitaoSdkManager.resultCallback(1, "登录成功");
					break;
				case 4: // 登录失败
					HeitaoSdkManager.resultCallback(2, "登录失败");
					break;
				case 5: // 账号注销
					HeitaoSdkManager.resultCallback(3, "账号注销成功");
					break;

				case 9: // 退出游戏
					System.exit(0);
					break;
				case 10: // SDK 请求退出游戏
					HeitaoSdkManager.showExitGameDialog();
					break;
				default:
					break;
				}
			}
		});
    }
    /**
     * 矫正屏幕大小.
     */
    private void correctWinSize() {
    	// Uses 640/960 as the reference height-to-width ratio; only a taller screen gets bars. The
    	// extra height hh is split into two bars of m each. Example: 640×1136 gives current 1.775,
    	// hh ≈ 709, m ≈ 354.7 and cal_offset 355.
    	int width = getWindowManager().getDefaultDisplay().getWidth();
	    int height = getWindowManager().getDefaultDisplay().getHeight();
    	float standard = (float)640 / 960;
    	float current = (float)height / width;
    
	    if (current > standard) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
				 
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg, options);
		float hh = (current - standard) * width;
		float m = hh * 0.5f;
		// factor is the larger of the width fit and the bar-height fit, so the scaled image spans
		// the full width and at least one bar's height. Example: a 640×480 image with m 354.7
		// gives s1 1.0 and s2 ≈ 0.74, so factor 1.0 and w×h 640×480.
		float s1 = (float)width / options.outWidth;
		float s2 = m / options.outHeight;
		float factor = s1 > s2 ? s1 : s2;
		int w = (int)Math.ceil(options.outWidth * factor);
		int h = (int)Math.ceil(options.outHeight * factor);
		int cal_offset = (int) Math.ceil(m);		
							
		Bitmap newb = convert(bitmap,w,h);
				 
		// Top bar is the flipped copy with top margin cal_offset - h (355 - 480 = -125 in the
		// example), so its bottom edge sits at cal_offset and the excess is above the screen. The
		// constructor size is overwritten by w and h.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,cal_offset);
		layoutParams.height = h;
		layoutParams.width = w;
		layoutParams.setMargins(0, cal_offset - h, 0, 0);
		ImageView imageView1 = new ImageView(this);
		imageView1.setImageBitmap(newb);
		addContentView(imageView1, layoutParams);
			 
		// Bottom bar shows the unflipped resource at the same w×h, starting at height - cal_offset
		// and running past the bottom edge.
		ImageView imageView2 = new ImageView(this);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width,cal_offset);
		layoutParams1.setMargins(0, height - cal_offset, 0, 0);
		layoutParams1.height = h;
		layoutParams1.width = w;
		imageView2.setImageResource(R.drawable.img_bg);				 
		addContentView(imageView2, layoutParams1);	
	    }	
   }
		 
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		try {
			// A translucent surface is requested only when the fourth context attribute is
			// positive. Any failure in the chooser setup is logged, and the view is still
			// returned.
			if(mGLContextAttrs[3] > 0) glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			Cocos2dxEGLConfigChooser m = new Cocos2dxEGLConfigChooser(mGLContextAttrs);
			glSurfaceView.setEGLConfigChooser(m);
		} catch (Exception e) {
			e.printStackTrace();
		}      
		// This is where the static mContext used by the static helpers gets its value.
		mContext = (Activity) glSurfaceView.getContext();
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    /**
     * Does nothing until both mView and mContext are set. The view change is posted to the UI
     * thread so callers on any thread can use it; true keeps the screen on.
     */
    public static void disableDeviceSleep(final boolean force) {
        if (mView != null && mContext != null) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setKeepScreenOn(force);
			}
		});
        }
    }

	/**
	 * true lets the sensor pick any of the four orientations; false ignores the sensor.
	 */
	public static void enableScreenAutoRotate(boolean force) {
        Activity context = mContext;
        if (context == null) return;
        if (force) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
	}

    public static void setScreenOrientation(float screenOrientation)
    {
        Activity context = mContext;
        if (context == null) return;
        // The cast truncates toward zero, so 1.9 selects case 1; values other than 0 and 1 leave
        // the orientation unchanged.
        int orientationMode = (int)screenOrientation;

        switch(orientationMode)
        {
            case 0:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;

        }
    }

	/**
	 * Schedules a broadcast to TFBroadcastReceiver carrying mObj under SER_KEY. The id is the
	 * requestCode, so a second call with the same id updates that pending intent instead of adding
	 * another.
	 */
	public void SerializeMethod(TFNotificationMessage mObj) {
		AlarmManager myAlarmService;
		myAlarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(TerransForce.this,
				TFBroadcastReceiver.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable(SER_KEY, mObj);
		intent.putExtras(bundle);
		PendingIntent traceActivityIntent = PendingIntent.getBroadcast(
				TerransForce.this, // context
				mObj.getId(),// requestCode
				intent, // intent
				PendingIntent.FLAG_UPDATE_CURRENT // flag
		);

		long timeStamp = System.currentTimeMillis();
		// Fires mark seconds from now; for example, mark 60 gives now + 60000 ms. Using 1000L
		// keeps the product in long.
		timeStamp += mObj.getMark() * 1000L;

		if(mObj.getRepeatTimes() <= 1) {
			Log.v("MyService", "alarmManager ");
			myAlarmService.set(AlarmManager.RTC, timeStamp, traceActivityIntent);
		}else {
			Log.v("MyService", "alarmManager repeat");
			// With more than one repeat, the alarm recurs every mark seconds after the first
			// firing.
			myAlarmService.setRepeating(AlarmManager.RTC, timeStamp, mObj.getMark()*1000L, traceActivityIntent);

		}
	}

	public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";

	/**
	 * Assigned in onCreate; pushMessage dereferences it, so it must only be called after creation.
	 */
	public static TerransForce mNotificationObj;

	/**
	 * Builds a single notification: a repeat count of 1 takes the one-shot alarm path, second is
	 * the delay and iid decides which earlier alarm it replaces.
	 */
	public static void pushMessage(String message,int second,int iid) {
		System.out.println("TFNotification.passFromJni()"+second);
		TFNotificationMessage nInstance = new TFNotificationMessage();
		nInstance.setMessage(message);
		nInstance.setMark(second);
		nInstance.setId(iid);
		nInstance.setRepeatTimes(1);

		mNotificationObj.SerializeMethod(nInstance);
	}

	/**
	 * Only logs; alarms that are already scheduled stay in place.
	 */
	public static void removeNotification() {
		System.out.println("TFNotification.removeNotification()");
	}

    @Override
    protected void onPause() {
        super.onPause();
        
        // The window-level keep-screen-on flag is added on both pause and resume, apart from the
        // decor view's own setting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SPluginWrapper.onPause();
    }

	@Override
	protected void onResume() {
        try {
            // The stub exists only after an OBB download was started, so otherwise there is
            // nothing to connect. This connect pairs with the disconnect in onStop.
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.connect(TerransForce.this);
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		super.onResume();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SPluginWrapper.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SPluginWrapper.onStart();
	}
	
	@Override
	protected void onStop() {
        try {
            if (null != mDownloaderClientStub) {
                mDownloaderClientStub.disconnect(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		super.onStop();
		SPluginWrapper.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        SPluginWrapper.onDestroy();
        // The process exits with status 1 right after the plugin teardown.
        System.exit(1);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
        SPluginWrapper.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SPluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SPluginWrapper.onConfigurationChanged(newConfig);
	}
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Fullscreen is reapplied each time the window regains focus.
		if (hasFocus) {
		    NotchTools.getFullScreenTools().fullScreenDontUseStatusForOnWindowFocusChanged(this);
		}
		super.onWindowFocusChanged(hasFocus);
		SPluginWrapper.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SPluginWrapper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SPluginWrapper.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SPluginWrapper.onNewIntent(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to HeitaoSdkManager.loginExit instead of the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			HeitaoSdkManager.loginExit();
			return true;			
		}
		return super.onKeyDown(keyCode, event);
	}

    /* OBB逻辑处理||start */
    private void showObbMissingDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("程序资源文件损坏, 请删除应用重新下载")
            .setTitle(VALUE_DIALOG_TITLE)
            .setPositiveButton(VALUE_DIALOG_BUTTON, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).create().show();
    }

    /**
     * When the main expansion file cannot be opened, starts ObbDownloaderService with a pending
     * intent that relaunches this activity with the same action and categories. The client stub is
     * created only when a download is required; connecting it in onResume then leads to
     * onServiceConnected.
     */
    private void checkGoogleObbIsReady() {
		if (!isGoogleObbExists()) {
	 
			try {
	    		// Build an Intent to start this activity from the Notification
	    		Intent notifierIntent = getIntent();
	    		Intent launchIntent = new Intent(this, getClass());
	    		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		launchIntent.setAction(notifierIntent.getAction());
	    		Set<String> categories = notifierIntent.getCategories();
	    		if (categories != null)
	    		{
					for (String category : notifierIntent.getCategories()) {
	    			    launchIntent.addCategory(category);
					}
	    		}
	
	    		int startResult;
	    		startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, PendingIntent.getActivity(this, 0, launchIntent,
	                PendingIntent.FLAG_UPDATE_CURRENT), ObbDownloaderService.class);
	
	            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
	                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
	            }
	    	} catch (PackageManager.NameNotFoundException e) {
	    		Log.e(TAG, "Cannot find own package!");
	            e.printStackTrace();
	    	}		
		}
    }

    /**
     * Looks for the main expansion file of the current versionCode with patch version 0. Returns
     * true only if it opens, and false on a missing package or an IO error.
     */
    private boolean isGoogleObbExists() {
        boolean result = false;
        try {
    		ApplicationInfo ai = getApplicationInfo();
    		PackageInfo info = getPackageManager().getPackageInfo(ai.packageName, 0);
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, info.versionCode, 0);
            if (null != expansionFile) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        return result;
    }

    @Override
    public void onServiceConnected(Messenger m) {
        try {
            // Builds a proxy to the download service, allows cellular downloads, registers this
            // client's messenger and resumes any paused download. mDownloaderClientStub is
            // non-null here because only the stub connects to the service.
            mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
            mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
            mRemoteService.requestContinueDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        try {
			// Records the state, logs its text, then reports to Cocos2dxHelper. Completion sends
			// "0" and then calls resetGoogleObbFile, and every failure state sends "-1"; other
			// states are only logged.
			setObbDownloadState(newState);
            String stateString = getString(Helpers.getDownloaderStringResourceIDFromState(newState));
            Log.e(TAG, "<Google Obb State>  " + stateString);
            switch (newState) {
				case STATE_COMPLETED: { // 下载完成
					Cocos2dxHelper.setGooGleObbState("0");
					Cocos2dxHelper.resetGoogleObbFile();
					break;
				}
				case STATE_FAILED_UNLICENSED:
				case STATE_FAILED_FETCHING_URL:
				case STATE_FAILED_CANCELED:
				case STATE_FAILED: { // 下载失败
					Cocos2dxHelper.setGooGleObbState("-1");
					break;
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setObbDownloadState(int newState) {
		if (mState != newState) {
			mState = newState;
		}
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
	try {
        // Sends the engine one comma-separated string of overall progress, total, time remaining
        // and current speed, such as "52428800,104857600,30000,1.500000". The first three values
        // are cast to int.
        Cocos2dxHelper.setGooGleObbState(String.format("%d,%d,%d,%f"
    			, (int)progress.mOverallProgress
    			, (int)progress.mOverallTotal
    			, (int)progress.mTimeRemaining
    			, progress.mCurrentSpeed));
	} catch (Exception e) {
		e.printStackTrace();
	}
    }
    /* OBB逻辑处理||end */
}
