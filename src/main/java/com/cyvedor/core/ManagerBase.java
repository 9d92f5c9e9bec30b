/*
 * Holds a Cocos2dx activity and a Lua callback id, and delivers strings to that Lua function. init
 * must set the context before pushMessage is used, and Clean drops the context and releases the
 * Lua function.
 */
package com.cyvedor.core;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ManagerBase {

    private Cocos2dxActivity mContext = null;
    /**
     * -1 means no listener; only positive ids are called or released.
     */
    private int mListenerForMessage = -1;  //添加监听


    /**
     * 初始化此Manager的全局变量，一般是mContext
     * 
     * @param context
     */
    public void init(Cocos2dxActivity context) {
        mContext = context;
    }

    public Cocos2dxActivity getContext() {
        return mContext;
    }
    
    /**
     * 清理资源
     */
    public void Clean() {
        mContext = null;
        if(mListenerForMessage>0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mListenerForMessage);            
        }
    }

    /**
     * 设置 LuaFunction 监听
     * 
     * @param funcId
     */
    public void setMsgListener(int funcId) {
        this.mListenerForMessage = funcId;
    }
    /**
         * 发送消息到 Cocos2dx.
         * 
         * @param strResult
         */
        public void pushMessage(final String strResult) {
            if (this.mListenerForMessage > 0) {
                // The Lua function is called on the GL thread through runOnGLThread. This needs
                // mContext set by init and not yet cleared by Clean.
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                mListenerForMessage, strResult);
                    }
                });
            }
        }

}
