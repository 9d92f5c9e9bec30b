/*
 * Connects the game's Lua scripts to Android through one shared instance. Static entry points
 * called from Lua return "1" (or "0") and forward to that instance, which holds the activity given
 * to init. Results go back to Lua as strings of Lua code such as " return { true }", run on the GL
 * thread. Movie playback runs in stages: playMovie_ adds an overlay on the UI thread,
 * surfaceCallback builds the MediaPlayer once the surface exists, and preparedListener starts it.
 * Completion, a tap or a failure then removes the overlay and reports through mvCallback. Other
 * members report memory figures, forward keyboard state and pass a local push list to
 * LocalPushService. init must run before any method that uses the context.
 */
package com.cyvedor.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.cyvedor.xy.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SYNative {
	/**
	 * Created on first use by getInstance and cleared by Clean.
	 */
	private static SYNative s_Instance;
	/**
	 * Set by init; callbackLuaFunc, getMemoryInfo, playMovie_ and setLocalPushList all dereference
	 * it, so init must come first.
	 */
	private Cocos2dxActivity mContext = null; 
	/**
	 * Lua function id for memory warnings; 0 until startListenMemoryWarning stores one.
	 */
	private int mMemoryWarningFuncId = 0;
	/**
	 * Position in milliseconds; when positive, onPrepared seeks there once and then resets it to
	 * -1.
	 */
	public static int pausePoint = -1;
	private SurfaceView m_sv;
	private MediaPlayer m_mp;
	private View MovieLayout;
	private TextView m_tvstop;
    /**
     * Blocks playMovie_ from opening a second overlay; set true in onPrepared and false by each
     * teardown path.
     */
    private boolean isplaying=false;
    /*1:canjump,0:cannotjump*/
    private int mvCanJump=1;
    /**
     * Lua function id told the movie result by mvCallback; 0 means nobody is told.
     */
    private int mvCompleteCallBack = 0;
    private String mvPath;
    private boolean cancount=true;
    /**
     * Lua function id for keyboard state; 0 means none is registered.
     */
    private int m_keyboardstateFunId = 0;

	public void init(Cocos2dxActivity context) {
		mContext = context;
	}
	public Cocos2dxActivity getContext() {
		return mContext;
	}
	public static SYNative getInstance() {
		if(s_Instance == null)
			s_Instance = new SYNative();
		return s_Instance;
	}
	/**
	 * After this, the next getInstance builds a new instance with no context, so init is needed
	 * again.
	 */
	public void Clean() {
		mContext = null;
		if(s_Instance != null)
			s_Instance = null;
	}
	/**
	 * Lua runs on the GL thread, so the call is posted there; the id stays registered so it can be
	 * called again, as the memory warning is.
	 */
	public void callbackLuaFunc(final int luaFunctionId_,final String strResult_) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId_,strResult_);
			}
		});
	}
    /**
     * Same as callbackLuaFunc, but releases the id after the call, for one-shot callbacks such as
     * movie completion.
     */
    public void callbackLuaFuncNRelease(final int luaFunctionId_,final String strResult_) {
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId_,strResult_);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId_);
            }
        });        
    }
	//return			bytes
	public long getTotalMemory() {
		// The first line of /proc/meminfo is the total, e.g. "MemTotal: 2048000 kB"; keeping only
		// its digits gives "2048000", and times 1024 gives 2097152000 bytes. On IOException the
		// result stays 0.
		String meminfoPath = "/proc/meminfo";
        BufferedReader reader;
        
        long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(meminfoPath);
			reader = new BufferedReader(fileReader, 8192);
			String line = reader.readLine();

			String availStr = "";
			for (int i = 0; i < line.length(); ++i) {
				char c = line.charAt(i);
				if (c >= '0' && c <= '9')
					availStr += c;
			}
			// The 1024L makes the multiply long, so a large kB value does not overflow int.
			initial_memory = Integer.parseInt(availStr) * 1024L;
			reader.close();
		} catch (IOException e) {

		}

		return initial_memory;
	}
	public void setMemoryWarningFuncId(int funcId) {
		mMemoryWarningFuncId = funcId;
	}
	/**
	 * Sends an empty string to the stored id, which is 0 if no listener was ever registered.
	 */
	public void ReceiveMemoryWarning() {
		callbackLuaFunc(mMemoryWarningFuncId, "");
	}
	public static String startListenMemoryWarning(int functionId) {
		getInstance().setMemoryWarningFuncId(functionId);
		return ("1");
	}
	/**
	 * Builds a Lua table in megabytes with two decimals. total comes from /proc/meminfo and avail
	 * from ActivityManager, both in bytes. selfUse is total PSS in kB, hence /1024.0. Locale.US
	 * keeps a dot as the decimal mark for the Lua parser.
	 */
	public static String getMemoryInfo() {
		ActivityManager activityManager = (ActivityManager) getInstance().getContext().getSystemService(
	                Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
        activityManager.getMemoryInfo(outInfo); 
        double bytesPerMB = 1048576.0;
        Debug.MemoryInfo memoryInfo= new Debug.MemoryInfo();  
        Debug.getMemoryInfo(memoryInfo); 
        int selfUse = memoryInfo.getTotalPss();
        long sumMem = getInstance().getTotalMemory();
        return String.format(Locale.US, " return { total = %.2f, avail = %.2f, selfUse = %.2f }",sumMem/bytesPerMB,outInfo.availMem/bytesPerMB,selfUse/1024.0);
	}
    /*obtain now devicename*/
    public static String getDeviceName() {
        return Build.MODEL;
    }
    /**
     * Ignores both arguments and always returns "10003".
     */
    public static String getAppChannelInfo(String mkey,String mdef) {
        String str_now_version = "10003";
        return str_now_version;
    }
    /* when return 1 then  playMovie can is good*/
    public static String canPlayCG() {
        return "1"; 
    }
   	/*
   	 * playMovie("moviePath",finishbehavior(0--donothing))
   	 * */
   	public static String playMovie(String moviePath,int finishListener/*0 means doing nothing*/,int canSkip) {
   		return getInstance().playMovie_(moviePath,finishListener,canSkip);
   	}	
    /*play a movie from the assets over the game view*/
    public String playMovie_(String moviePath,int finishListener/*0 means doing nothing*/,int canSkip) {
        // A call made while isplaying is true changes nothing, yet still returns "1".
        if(!isplaying){
            mvCanJump = canSkip; 
            mvCompleteCallBack = finishListener;
            mvPath=moviePath;
            cancount=true;
            // Views must be built on the UI thread, so this call returns before the overlay
            // exists.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflater = getContext().getLayoutInflater();
                    MovieLayout = inflater.inflate(R.layout.movieplay,null);
                    m_sv = MovieLayout.findViewById(R.id.mv_display);
                    // The player is created in surfaceCreated, because MediaPlayer needs a live
                    // surface to draw on.
                    m_sv.getHolder().addCallback(surfaceCallback);
                    // Puts the movie surface above the game's GL surface.
                    m_sv.setZOrderMediaOverlay(true);
                    m_sv.setFocusableInTouchMode(true); 
                    m_tvstop = MovieLayout.findViewById(R.id.mv_stop);
                    m_sv.setKeepScreenOn(true);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
                    getContext().addContentView(MovieLayout,layoutParams);
                    // The stop label starts hidden; its click listener does the same teardown as a
                    // skip tap.
                    m_tvstop.setVisibility(View.GONE);
                    m_tvstop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Teardown order: release the player, drop keep-screen-on, detach the
                            // overlay, null the views, report success, then clear isplaying.
                            if (m_mp != null) {
                                m_mp.stop();
                                m_mp.reset();
                                m_mp.release();
                                m_mp = null;
                            }
                            if (MovieLayout != null) {
                                if (m_sv != null) {
                                    m_sv.setKeepScreenOn(false);
                                }
                                ViewParent vp = MovieLayout.getParent();
                                if (vp != null) {
                                    ((ViewGroup) vp).removeView(MovieLayout);
                                }
                                MovieLayout = null;
                                m_tvstop = null; 
                                m_sv = null;
                            }
                            mvCallback(true);
                            isplaying = false;
                        }
                    });
                    // Returning true consumes every touch, so the game below gets none while the
                    // movie shows. Only ACTION_UP skips, and only when mvCanJump is nonzero.
                    m_sv.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
								case MotionEvent.ACTION_UP:
									if(mvCanJump != 0){
										if (m_mp != null) {
		                                    m_mp.stop();
		                                    m_mp.reset();
		                                    m_mp.release();
		                                    m_mp = null;
		                                }
		                                if (MovieLayout != null) {
		                                    if (m_sv != null) {
		                                        m_sv.setKeepScreenOn(false);
		                                    }
		                                    ViewParent vp = MovieLayout.getParent();
		                                    if (vp != null) {
		                                        ((ViewGroup) vp).removeView(MovieLayout);
		                                    }
		                                    MovieLayout = null;
		                                    m_tvstop = null; 
		                                    m_sv = null;
		                                }
		                                mvCallback(true);
		                                isplaying = false;
		                            }
		                            break;
							}
							return true;
						}	
						});
                }
            });	        
        }


        return ("1");
    }  
    public MediaPlayer.OnPreparedListener preparedListener =new MediaPlayer.OnPreparedListener() {   
        @Override  
        public void onPrepared(MediaPlayer mp) {  
            // Seeks to the saved position once, then clears it so the next movie starts from the
            // beginning.
            if (pausePoint > 0) {  
                // 断接之前的播放位置   
                m_mp.seekTo(pausePoint);  
                pausePoint = -1;  
            }  
            m_mp.start();  
            isplaying = true;
        }   
    };   
    public MediaPlayer.OnCompletionListener completionListener =new MediaPlayer.OnCompletionListener() {   
        @Override 
        public void onCompletion(MediaPlayer mp) { 
            // The completion callback posts to the UI thread because it removes views.
            getContext().runOnUiThread(new Runnable() {
                public void run() {
                    if (m_mp != null) {
                        m_mp.stop();
                        m_mp.reset();
                        m_mp.release();
                        m_mp = null;
                    }
                    if (MovieLayout != null) {
                        if (m_sv != null) {
                            m_sv.setKeepScreenOn(false);
                        }
                        ViewParent vp = MovieLayout.getParent();
                        if (vp != null) {
                            ((ViewGroup) vp).removeView(MovieLayout);
                        }
                        // Unlike the tap path, m_sv is left set here.
                        MovieLayout = null;
                        m_tvstop = null; 
                    }
                    isplaying = false;
                    mvCallback(true);
                    // mvCallback has just released this id, so it is zeroed to stop a later
                    // mvCallback from calling a released function.
                    mvCompleteCallBack = 0;
                    mvCanJump=1;
                }
            });
        } 
    };
    
    
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
    	@Override
        public void surfaceDestroyed(SurfaceHolder holder) {
    	}       
    	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
     	}
     	public void surfaceCreated(SurfaceHolder holder) {
     		// A recreated surface always gets a fresh player, which starts over unless pausePoint
     		// is positive.
     		if (m_mp != null) {
     			m_mp.stop();
     			m_mp.reset();
     			m_mp.release();
     			m_mp = null;
     		}
     		if (m_mp == null) {
     			try {
     				AssetManager am = getContext().getAssets();
     				// mvPath is relative to the APK assets; openFd throws if the asset is missing
     				// or stored compressed, which lands in the catch.
     				AssetFileDescriptor afd =am.openFd(mvPath);
     				m_mp = new MediaPlayer();	                      
     				m_mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
     				m_mp.setDisplay(m_sv.getHolder());
     				// Offset and length are needed because the asset lies inside the APK file, not
     				// in a file of its own.
     				m_mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
     				afd.close();
     				m_mp.setOnPreparedListener(preparedListener);
     				m_mp.setOnCompletionListener(completionListener);
     				m_mp.setLooping(false);
     				// Synchronous prepare, run on the UI thread inside surfaceCreated.
     				m_mp.prepare();
     			}catch(Exception ex) {
     				ex.printStackTrace();		                	
     				// Failure is reported as false before the overlay is removed; unlike
     				// completion, mvCompleteCallBack is not zeroed here.
     				mvCallback(false);
     				if (m_mp != null) {
     					m_mp.stop();
     					m_mp.reset();
     					m_mp.release();
     					m_mp = null;
     				}
     				if (MovieLayout != null) {
     					if (m_sv != null) {
     						m_sv.setKeepScreenOn(false);
     					}
     					ViewParent vp = MovieLayout.getParent();
     					if (vp != null) {
     						((ViewGroup) vp).removeView(MovieLayout);
     					}
     					MovieLayout = null;
     					m_tvstop = null;
     				}
                    isplaying = false;
                }
    		}
    	}
    };
    public void mvCallback(boolean result) {
    	// Ids of 0 or below mean no listener. Otherwise the string is " return { true }" or "
    	// return { false }", and the id is released after the call.
    	if(mvCompleteCallBack > 0){
    		String strresult = " return { true }";
    		if (!result) {
                strresult = " return { false }";
            }
    		callbackLuaFuncNRelease(mvCompleteCallBack, strresult);
    	}
    }
   	//keyboard 事件回调监听
    public void _initKeyBoardCallBack(int fid)
    {
        // Unlike the movie callback, this id is never released, because every keyboard change
        // reuses it.
        m_keyboardstateFunId = fid;
    }
    public static String initKeyBoardCallBack(int fid)
    {   	
        Log.i("",""+fid);
        getInstance()._initKeyBoardCallBack(fid);
        return "1";
    }
    /**
     * Sends " return { k_s = n }" on the GL thread when a listener is registered; with id 0 it
     * only logs.
     */
    public void _KeyBoardStateChange(final int k_state) {
        Log.i("",k_state+""+m_keyboardstateFunId);

        if(m_keyboardstateFunId>0)
        {   		    			
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String resultstr = String.format(" return { k_s = %d }",k_state);
                    Log.i("============>>>> resultstr ", resultstr);

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_keyboardstateFunId, resultstr);
                }
            });
        }
        else
        {
            Log.e("","");
        }	

    }
    public static void KeyBoardStateChange(final int k_state)
    {
        getInstance()._KeyBoardStateChange(k_state);
    }
    /*hand the push list (a JSON array in the layout LocalPushService stores) to LocalPushService*/
    public static String setLocalPushList(String pushList) {
        // Each array element needs mNameString, mMsgString, mRepeatType and mPushTime. The extras
        // are "size" plus "data0" to "data(size-1)"; two entries give size=2, data0 and data1.
        Intent intent = new Intent(getInstance().getContext(), LocalPushService.class);
        try {
            JSONArray jarr = new JSONArray(pushList);
            intent.putExtra("size", jarr.length());
            for (int i = 0; i < jarr.length(); ++i) {
                JSONObject jobj = jarr.getJSONObject(i);
                intent.putExtra(String.format("data%d", i), new LocalPushData(jobj.getString("mNameString"),
                        jobj.getString("mMsgString"), jobj.getInt("mRepeatType"), jobj.getDouble("mPushTime")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
        // The whole list goes to the service in one intent.
        getInstance().getContext().startService(intent);
        return "1";
    }
}
