/*
 * Connects the Cocos2d-x game's script layer to the U8 platform SDK for one distribution channel.
 * Static entry points fetch the singleton and forward to instance methods, which call U8Platform
 * and mostly return "1" straight away as an acknowledgement, not as the outcome. Real outcomes
 * arrive later through the U8InitListener registered in InitSDK_. Its callbacks turn init, login,
 * payment, logout and account-switch events into Lua table source strings and pass them to
 * pushMessage. InitSDK should run before Login, pay or role reporting so that the listener is in
 * place. Login results are kept in static fields that getAuthInfo_ reads.
 */
package com.cyvedor.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.cyvedor.core.ManagerBase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 猫玩渠道 android版SDK接入
 */
public class MaowanInter extends ManagerBase
{
	//第三方配置
    public static final String FLG_SUM = "";
    public static final String FLG_SCHEME = "";
    //调试打印标志
    private static final boolean m_IsDebug = false; 
    public static final boolean IsDebug = true;   	//是不是debug模式
    
    private final static int REQUESTCODE_PAY = 0x0110;
    
    public static final int TYPE_SHARE_FRIEND = 1 ; // 分享给好友
    public static final int TYPE_SHARE_PLAYER = 2 ; // 分享给玩家
    public static final int TYPE_ADDFRIEND = 3 ; // 添加好友

	/**
	 * Created by getInstance on first use and kept for the life of the process; every static entry
	 * point goes through it.
	 */
	private static MaowanInter				s_Instance = null;
	/**
	 * Set to the SDK token on a successful login and returned as token by getAuthInfo_.
	 */
	private static String vtoken = null;
	private static String userid = null;
	private static String username = null;
	private static String userType = null;
	/**
	 * Holds the same token as vtoken after login.
	 */
	private static String strLoginSign = null;
	/**
	 * Login time in Unix seconds, set on login success and sent to script as logintime.
	 */
	private static long lLoginTime = 0;

    /**
     * Assigned only in the login-success branch, so getAuthInfo_ treats a non-null value as
     * "logged in".
     */
    private static UserInfo userinfo = null;
    private static Thread getFriendListHandler = null;
	
    public static MaowanInter getInstance()
    {
        if (null == s_Instance)
        {
        	s_Instance = new MaowanInter();
        }
        return s_Instance;
    }
	
    @Override
    public void init(Cocos2dxActivity context) {
        super.init(context);
    }

    //设置消息通知监听（必须先设置监听才能收到消息）
    public static String setMessageListener(int nFunctionID) {
        PrintMsg(FLG_SUM, " setMessageListener ");
        // Hands the script callback id to the base class; the result is "1" whatever the id.
        getInstance().setMsgListener(nFunctionID);
        return "1";
    }
	

    //InitSDK-初始化
    public static String InitSDK(String sArgs) {
        return getInstance().InitSDK_(sArgs);
    }

    //初始化
    private String InitSDK_(String sArgs) {
        // Registers one listener object for all SDK events; every later result reaches script only
        // through the pushMessage calls inside it.
        Log.i(FLG_SUM, " InitSDK_ " + sArgs);
     // 1.调用init方法做初始化
        U8Platform.getInstance().init(getInstance().getContext(), new U8InitListener()
	    {
		 
	        @Override
	        public void onSwitchAccount(UToken data) {
                // Reported as type 51 with no fields taken from data, so vtoken and userinfo still
                // describe the earlier login.
                pushMessage("return {type = 51 }");

	        }
		 
	        @Override
	        public void onPayResult(int code, String msg)
	        {
	            Log.i(FLG_SUM, "pay result. code:" + code + ";msg:" + msg);
	            // Maps SDK pay codes to script messages: 10 becomes type 31, and 11, 33 and 34 all
	            // become type 32. Any other code sends nothing, so script gets no reply for
	            // unlisted codes.
	            switch (code) {
	            case 10:
	                Toast.makeText(getInstance().getContext(), "",
	                        Toast.LENGTH_LONG).show();
	                pushMessage("return {type = 31 }");
	                break;
	            case 11:
	                pushMessage("return {type = 32 }");
	                break;
	            case 33:
	                pushMessage("return {type = 32 }");
	                break;
	            case 34:
	                pushMessage("return {type = 32 }");
	                break;
	            default:
	                break;
	            }
	        }
		 
	        @Override
	        public void onLogout() {
                // Sends type 52 only; the static login fields are not cleared here.
                pushMessage("return {type = 52 }");
	        }
		 
	        @Override
	        public void onLoginResult(int code, UToken data) {
	            // Code 4 is success and code 5 becomes type 10; any other code is ignored and
	            // pushes nothing.
	            switch (code) {
	            case 4: {
					String sign = data.getToken();
					Log.i(FLG_SUM, " maowan loginSuccess ");
                    username = data.getSdkUsername();
                    // Local variable read from the UToken; the static userid field is left
                    // unchanged.
                    String userid = String.valueOf(data.getUserID());
                    strLoginSign = sign;
                    vtoken = sign;
                    userinfo = new UserInfo();
                    userinfo.setName(username);
                    // Stored in seconds, and the same value goes into the logintime field of the
                    // message.
                    lLoginTime = System.currentTimeMillis() / 1000L;
                    //返回登录结果（用户名中的单引号需转义）
                    String login_result = String.format("return {type = 1 ,param = {user='%s' , userid='%s', sign='%s', logintime='%d'} }", username == null ? null : dealPerStr(username), userid, sign, lLoginTime);
                    // With username a'b, user id 7 and token t, the message is return {type = 1
                    // ,param = {user='a\'b' , userid='7', sign='t', logintime='<seconds>'} }. A
                    // null username skips dealPerStr, which would throw on null, and is printed as
                    // user='null'.
                    pushMessage(login_result);
                }
	                break;
	            case 5: {
                    String cancelResult = "return {type = 10 }";
                    // 返回登录失败
                    pushMessage(cancelResult);
                }
	                break;
	            }
	        }
		 
	        @Override
	        public void onInitResult(int code, String msg) {
	             Log.i(FLG_SUM, "init result.code:" + code + ";msg:" + msg);
	             // Code 1 becomes type 0 and code 2 becomes type -1; other codes send nothing.
	             switch (code) {
	             case 1:
	                 // 初始化成功
	            	 pushMessage("return {type = 0}");
	                 break;
	             case 2:
	                 // 初始化失败
	                 pushMessage("return {type = -1}");
	                 break;
	             }
	          }
	      });
        

        // Pushes a type 0 message on the UI thread as soon as init has been called, apart from
        // whatever onInitResult pushes, so script may see type 0 more than once. Type -1 is sent
        // here only if pushMessage itself throws.
        getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pushMessage("return {type = 0}");
                } catch (Exception e) {
                    e.printStackTrace();
                    //返回
                    pushMessage("return {type = -1}");
                }
            }
        });

        // Returned before any SDK callback has run.
        return "1";
    }
    
  //Login-登陆
    public static String Login() {
    	 Log.i(FLG_SUM, " maowan Login start ");
         return getInstance().Login_();
    }

    //登陆
    public String Login_() {
        // Posts the SDK login to the UI thread and returns "1" at once; the result arrives through
        // onLoginResult. If login throws, the exception is only printed and script gets no
        // message.
        getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                	
                    U8Platform.getInstance().login(getInstance().getContext());
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
         
        return "1";
    }

  //Logout-登出
    public static String Logout() {
        return getInstance().Logout_();
    }

    //登出
    public String Logout_() { 
    	// Runs on the caller's thread. It returns "0" only when logout throws, and the logout
    	// event itself comes back through onLogout.
    	try {
            U8Platform.getInstance().logout();
            PrintMsg(FLG_SUM, " Logout_ ");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        return "1";
    }
    
    //获取activity对象
    @Override
 	public Cocos2dxActivity getContext() {
         return super.getContext();
     }
 	
    //Clean-清理工作
    @Override
    public void Clean() {
        super.Clean();
    }
    
    //setMsgListener-设置消息通知监听
    @Override
    public void setMsgListener(int nFunctionID) {
        super.setMsgListener(nFunctionID);
    }
  
    //pushMessage-添加消息
    @Override
    public void pushMessage(String sLuaTaleStr) {
        super.pushMessage(sLuaTaleStr);
    }
    
    //activity生命周期处理函数
    @SuppressWarnings("unused")
    public  void    appBecomeActive()
    {

        
    }
    
    @SuppressWarnings("unused")
    public   void    appBecomeBackgroud()
    {

      
    }
    /**
     * 提交角色数据
     */
    private void submitExtraData(int dataType, String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        // money, createRoletime and serverid are parsed as numbers here. An empty or non-numeric
        // value, such as money "" or "1.5", throws NumberFormatException out to the calling entry
        // point, while "100" gives 100.
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType); // 数据类型: 1:进入gameServer,2:创建角色 3:进入场景 4:升级  5退出游戏
        data.setMoneyNum(Integer.parseInt(money));// 该用户游戏币数量
        data.setRoleCreateTime(Long.parseLong(createRoletime));// 角色创建时间（秒）
        data.setRoleID(roleid);// 角色ID
        data.setRoleName(rolename);// 角色名称
        data.setRoleLevel(rolelevel);// 角色等级
        // Always the current time in seconds, whatever dataType is being reported.
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);// 当前时间（秒）
        data.setServerID(Integer.parseInt(serverid));// 游戏区服ID（非区服名称）

        data.setServerName(serverName);// 该用户游戏对应的区服名称
        U8Platform.getInstance().submitExtraData(data); // 角色信息上报
    }

    /**
     * setGameServer-上报进入区服
     */
    public static String setGameServer(String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        Log.i("setGameServer", roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + money + " " + createRoletime);
        // Reports dataType 1; createRole, enterGame, RoleLevelUp and exitGame do the same with 2,
        // 3, 4 and 5.
        getInstance().submitExtraData(1, roleid, rolename, rolelevel, serverid, money, createRoletime, serverName);
        return "1";
    }

    /**
     * createRole-上报创建角色
     */
    public static String createRole(String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        Log.i("createRole", roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + money + " " + createRoletime);
        getInstance().submitExtraData(2, roleid, rolename, rolelevel, serverid, money, createRoletime, serverName);
        return "1";
    }

    /**
     * enterGame-上报进入游戏
     */
    public static String enterGame(String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        Log.i("enterGame", roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + money + " " + createRoletime);
        getInstance().submitExtraData(3, roleid, rolename, rolelevel, serverid, money, createRoletime, serverName);
        return "1";
    }

    /**
     * RoleLevelUp-上报角色升级
     */
    public static String RoleLevelUp(String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        Log.i("RoleLevelUp", roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + money + " " + createRoletime);
        getInstance().submitExtraData(4, roleid, rolename, rolelevel, serverid, money, createRoletime, serverName);
        return "1";
    }

    /**
     * exitGame-上报退出游戏
     */
    public static String exitGame(String roleid, String rolename, String rolelevel, String serverid, String money, String createRoletime, String serverName) {
        Log.i("exitGame", roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + money + " " + createRoletime);
        getInstance().submitExtraData(5, roleid, rolename, rolelevel, serverid, money, createRoletime, serverName);
        return "1";
    }

	//  activityResult-如果游戏中用到了Activity跳转，需要回调函数
    @SuppressWarnings("unused")
    public void   ActivityResult(int requestCode,int resultCode, Intent data)
    {
        // Only logs the codes; no result is forwarded to the SDK or to script.
        Log.i("  ActivityResult  ",  " requestCode = " + requestCode
                + " resultCode " + resultCode );
    }

    // 充值 -
    public static String startPay(String roleid, String rolelv, String gold, String vip,
                                  String money, String serverid, String  productname, String  productdesc,String  attach
    ){
        return    getInstance().startPay_(roleid,rolelv,gold,vip,money,serverid,productname,productdesc,attach);
    }
    // 充值
    public  String  startPay_(String roleid, String rolelv, String gold, String vip,
                              String money, String serverid, String productname,String productdesc,String attach)  {
        // Parsed as an int and passed on as the price, so "6" gives 6 and a non-numeric value
        // throws before the SDK is called.
        int price = Integer.parseInt(money);
        PayParams data = new PayParams();
        // Each payment is one unit of the product.
        data.setBuyNum(1);
        data.setCoinNum(Integer.parseInt(gold));
        data.setExtension(attach);
        data.setPrice(price);
        // productname is used as both product id and product name, roleid doubles as the role name
        // and serverid as the server name.
        data.setProductId(productname);
        data.setProductName(productname);
        data.setProductDesc(productdesc);
        data.setRoleId(roleid);
        data.setRoleLevel(Integer.parseInt(rolelv));
        data.setRoleName(roleid);
        data.setServerId(serverid);
        data.setServerName(serverid);
        data.setVip(vip);
        data.setPayNotifyUrl("http://203.0.113.10:4901/maowan/payed");
        // The call returns before payment completes; the outcome reaches script as type 31 or 32
        // through onPayResult.
        U8Platform.getInstance().pay(getInstance().getContext(), data);

        return "1";
    }
    
    /**
     * setGameServer-设置游戏区服相关信息
     * sInfoStr  区服信息
     */
    public static String setGameServer(String sInfoStr) {
        // This one-argument overload only logs and never reaches the SDK, unlike the
        // seven-argument setGameServer that reports dataType 1.
        return getInstance().setGameServer_(sInfoStr);
    }

    //setGameServer-设置游戏区服相关信息
    public String setGameServer_(String sInfoStr) {
        PrintMsg(FLG_SUM , "  setGameServer_  "	+	sInfoStr );

        return "1";
    }
    
    // 获取授权信息
    public static String getAuthInfo() { 
        return getInstance().getAuthInfo_();
    }
    
    // 获取授权信息
    public String getAuthInfo_() { 
     // Before login this returns "return {} ". After login with token t and username n it gives
     // return {token = 't' , userType = 1 , userName = 'n' }. userType keeps its default 1 because
     // login never sets it, and name is read from the field, so a null name prints as null.
     return  (null != userinfo )?  String.format(" return {token = '%s' , userType = %d , userName = '%s'  }" , vtoken ,  userinfo.userType , userinfo.name ) :"return {} ";
    }
    
    // 展示陌陌logo 位置
    public static    String   setShowMomoLogo( int show , int pos) {
        return getInstance().setShowMomoLogo_(show,pos);
    }
    
    //   展示陌陌logo 位置
    public String   setShowMomoLogo_(int show , int pos)
    {
    		
    		return    "1";
    }
	
	//展示个人中心
    public static String   showPersonalCenter() {
        return getInstance().showPersonalCenter_();
    }
    
    //展示个人中心 
    public String   showPersonalCenter_()
    {
        PrintMsg(FLG_SUM , "  showPersonalCenter_   " );
        return "1" ;
    }

    //通过图标展示个人中心
	public static String   showPersonalCenterByIcon() {
        return getInstance().showPersonalCenterByIcon_();
    }
    
    public String   showPersonalCenterByIcon_()
    {
        return "1" ;
    }

    //问题提交
	public static String questionCommint() {
        return getInstance().questionCommint_();
    }
    public String questionCommint_(){
        PrintMsg(FLG_SUM , "  questionCommint_   " );
        return "1" ;
    }

    //跳转到贴吧
	public static String   launchToTieba() {
        return getInstance().launchToTieba_();
    }
    
	//跳转到贴吧
    public  String   launchToTieba_()
    {
        PrintMsg(FLG_SUM , "  launchToTieba_   " );
        return "1" ;
    }
    
    /**
     * 退出游戏
     *
     */
    public static void requestExitGame() {
        getInstance().requestExitGame_();
    }

    
    /**
     * 退出游戏
     *
     */
    public void requestExitGame_() {
        PrintMsg(FLG_SUM , "  requestExitGame_ " );

        // The confirm dialog is built only inside onGameExit, so nothing is shown unless the SDK
        // invokes that callback.
        U8Platform.getInstance().exitSDK( new U8ExitListener(){

			@Override
			public void onGameExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getContext());
				builder.setTitle("退出");
				builder.setMessage("是否退出游戏?");
				builder.setCancelable(true);
				// The positive button, labelled cancel, has an empty handler, so it just dismisses
				// the dialog, as tapping outside does with setCancelable(true).
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

				builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						getInstance().getContext().finish();
	                    // Ends the process right after finish() is requested on the activity.
	                    System.exit(0);
					}
				});
				builder.show();
			}});
    }

    // 分享到TYPE去
    public static String shareToUser(String uid, String content, int Type) {
        return getInstance().shareToUser_(uid, content, Type);
    }

    // 分享到TYPE去
    public String shareToUser_(String uid, String content, int Type) {

        return "1";
    }

    // 获取好友列表
    public static String getFriendList(int Type) {
        return getInstance().getFriendList_(Type);
    }

    // 获取好友列表
    public String getFriendList_(final int Type) {

        return "1";
    }

    // 好友列表回调，仅打印结果
    public void getUserListCallback(String result, int cbtype) {
        // The callback type, turned into text, is used as the log tag.
        Log.i("" + cbtype, "" + result);
    }

    // 添加好友
    public static String addFriend(String uid, String reson) {
        return getInstance().addFriend_(uid, reson);
    }

    // 添加好友
    public  String addFriend_(String uid, String reson) {

        return "1";
    }

    // 初始化push 通知栏
    public static String momoPushInit() {
        return getInstance().momoPushInit_();
    }

    // 初始化push 通知栏
    public  String momoPushInit_() {

        return "1";
    }
//用户信息结构体
    public class UserInfo{
        /**
         * Inner, non-static class, so each instance is tied to an enclosing MaowanInter. Fields
         * are public and getAuthInfo_ reads name directly, while toLuaTable goes through the
         * getters below.
         */
        public int age = 0;
        public String birthday = null;
        public String city = "";
        public int constellation = 0;
        public String mUserID = null;
        public String name = null;
        public String largeHeadImageURL = null;
        public String smallHeadImageURL = null;
        public int profileVersion = 0;
        public int sex = 0;
        public String sign = null;
        public String userID = null;
        public int userType = 1;
        public int vip = 0;
        public UserInfo() {}
        public int getAge() {
            // A negative age is clamped to 0 and written back, so the field itself holds 0
            // afterwards.
            if (age<0){
                age = 0;
            }
            return age;
        }
        public void setAge(int age) {
            this.age = age;
        }
        public String getBirthday() {
            if (birthday==null || "".equals(birthday)){
                birthday = "";
            }
            return birthday;
        }
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
        public String getCity() {
            if (city == null || "".equals(city)){
                city = "";
            }
            return city;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public int getConstellation() {
            return constellation;
        }
        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }
        public String getmUserID() {
            if (mUserID == null || "".equals(mUserID)){
                mUserID = "";
            }
            return mUserID;
        }
        public void setmUserID(String mUserID) {
            this.mUserID = mUserID;
        }
        public String getName() {
            // String getters replace null with "" and store it. For example, after getName() on a
            // null name, getAuthInfo_ prints userName = '' instead of null.
            if (name == null || "".equals(name)){
                name = "";
            }
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getLargeHeadImageURL() {
            if (largeHeadImageURL == null || "".equals(largeHeadImageURL)){
                largeHeadImageURL = "";
            }
            return largeHeadImageURL;
        }
        public void setLargeHeadImageURL(String largeHeadImageURL) {
            this.largeHeadImageURL = largeHeadImageURL;
        }
        public String getSmallHeadImageURL() {
            if (smallHeadImageURL == null || "".equals(smallHeadImageURL)){
                smallHeadImageURL = "";
            }
            return smallHeadImageURL;
        }
        public void setSmallHeadImageURL(String smallHeadImageURL) {
            this.smallHeadImageURL = smallHeadImageURL;
        }
        public int getProfileVersion() {
            return profileVersion;
        }
        public void setProfileVersion(int profileVersion) {
            this.profileVersion = profileVersion;
        }
        public int getSex() {
            return sex;
        }
        public void setSex(int sex) {
            this.sex = sex;
        }
        public String getSign() {
            // Only null is normalized here; the value is returned unchanged otherwise.
            if (sign == null){
                sign = "";
            }
            return sign;
        }
        public void setSign(String sign) {
            this.sign = sign;
        }
        public String getUserID() {
            if (userID == null || "".equals(userID)){
                userID = "";
            }
            return userID;
        }
        public void setUserID(String userID) {
            this.userID = userID;
        }
        public int getUserType() {
            return userType;
        }
        public void setUserType(int userType) {
            this.userType = userType;
        }
        public int getVip() {
            return vip;
        }
        public void setVip(int vip) {
            this.vip = vip;
        }
        //转lua数据
        public String  toLuaTable()
        {
            // Starts as "{}" so that a formatting exception still yields an empty table.
            String Result = "{}";
            try{
                // Quotes are escaped in name and the two image URLs but not in mUserID or userID.
                // Because the getters never return null, dealPerStr cannot receive null here; a
                // name of a'b gives name = 'a\'b'.
                Result = String.format(" {mUserID = '%s'  , name = '%s' , largeHeadImageURL = '%s' , smallHeadImageURL = '%s' ,   sex = %d ,    userID = '%s' ,userType = %d,vip = %d   } "
                        ,getmUserID(),dealPerStr(getName()),dealPerStr(getLargeHeadImageURL()),dealPerStr(getSmallHeadImageURL()),getSex(),getUserID(),getUserType(),getVip());
            }catch(Exception e){
                e.printStackTrace();
            }
            // Replaces the line breaks the values may contain with spaces before the table is
            // returned.
            return specialCharFiler(Result);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the shared statics, so after this getAuthInfo_ returns "return {} " again.
        userinfo = null;
        userid = null;
        super.finalize();
    }
	
    // 控制台打印（当前不输出）
    public static void   PrintMsg( String target  ,String s)
    {
    }

    // 转义单引号
    public static String dealPerStr(String strSrc){
        // Throws NullPointerException on null input, so callers check for null or pass getter
        // results. For example, it's becomes it\'s.
        strSrc = strSrc.replace("'", "\\'");
        return strSrc;
    }

    // 特殊字符用空格替换掉
    public static String specialCharFiler(String strSrc){
        // The order matters because the two-character "\n\t" is replaced first with a single
        // space. So a\n\tb becomes a b, while replacing "\n" first would leave a \tb. A lone tab
        // is kept, and null input returns null.
        strSrc = (null != strSrc)?strSrc.replace("\n\t", " "):null;
        strSrc = (null != strSrc)?strSrc.replace("\n", " "):null;
        strSrc = (null != strSrc)?strSrc.replace("\r", " "):null;
        return strSrc;
    }

    public static String getLocation() {
        // Constant result; no location is queried.
        return "0";
    }
}
