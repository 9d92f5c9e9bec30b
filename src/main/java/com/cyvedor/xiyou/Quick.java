/*
 * Lazily created shared holder for the Cocos2d-x activity and a Lua function id, passing strings
 * from Java to Lua. init and setMsgListener must come before pushMessage; Clean drops the context
 * and the instance, so the next getInstance builds a fresh one.
 */
package com.cyvedor.xiyou;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Quick {
    private static Quick s_Instance = null;
    /**
     * -1 means unset; pushMessage skips ids of zero or below.
     */
    private int          mListenerForMessage = -1;
    private Cocos2dxActivity mContext = null;

    public void init(Cocos2dxActivity context)
    {
        mContext = context;
    }

    public Cocos2dxActivity getContext()
    {
        return mContext;
    }

    public void Clean()
    {
        mContext = null;

        if(s_Instance != null)
        {
            s_Instance = null;
        }
    }

    public static Quick getInstance()
    {
        if(s_Instance == null)
        {
            s_Instance = new Quick();
        }

        return s_Instance;
    }

    public void setMsgListener(int funcId)
    {
        mListenerForMessage = funcId;
    }

    public void pushMessage(final String strResult)
    {
        if(mListenerForMessage > 0)
        {
            // Posted to the GL thread, where the Lua bridge call runs.
            mContext.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListenerForMessage, strResult);
                }
            });
        }
    }
}
