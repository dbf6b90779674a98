/*
 * Runs the app's server calls (login, registration, password change, vendor text, device bind and
 * unbind, and feedback) and passes each result to a caller's Handler. Each public method builds
 * its URL from Api.BASE_API plus an endpoint path. For most calls, NetStringParsingTools.getUrl
 * adds the query from the arguments and a type constant, and the request then runs through the one
 * shared NetTools. Every call has its own what code, so one Handler can take replies from several
 * calls and switch on msg.what. Calls run on separate threads and can overlap, so their replies
 * may arrive in any order.
 */
package cn.dranoro.ebike.base.manager;

import android.os.Handler;
import android.os.Message;

import cn.dranoro.ebike.remote.Api;
import cn.dranoro.ebike.tool.NetStringParsingTools;
import cn.dranoro.ebike.tool.NetTools;

import java.io.IOException;

import okhttp3.Response;

/**
 * Singleton that runs each request on its own new thread and reports back through the caller's
 * Handler. The message's what is one of the constants above, and obj is the okhttp Response, or
 * null when the request failed (no network, a timeout).
 */
public class HttpModelManager {
    /**
     * The seven codes 993 to 999 are all different, so a Handler switching on msg.what can tell
     * which request a reply belongs to. A new request needs a code outside this set.
     */
    public static final int LOGIN_HANDLER = 998;
    public static final int REGISTER_HANDLER = 999;
    public static final int MODIFY_PSW_HANDLER = 996;
    public static final int CHANGJIA_TXT_HANDLER = 997;
    public static final int BIND_MAC_HANDLER = 995;
    public static final int UNBIND_MAC_HANDLER = 994;
    public static final int FEEDBACK_HANDLER = 993;


    /**
     * One NetTools serves every request thread, so overlapping calls use it at the same time.
     */
    private final NetTools netTools = new NetTools();


    private HttpModelManager() {
    }

    /**
     * The holder class is loaded on the first call, and Java class initialization creates exactly
     * one HttpModelManager without explicit locking.
     */
    public static HttpModelManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static HttpModelManager instance = new HttpModelManager();
    }


    /**
     * The blocking getRun runs on a new thread, off the caller's thread. name and psw go to getUrl
     * with null in the last slot, where getBind and the others pass a type constant.
     */
    public void login(final String name, final String psw, final Handler handler){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.LOGIN_URL, name, psw, null));
                    // Message.obtain takes a message from Android's pool instead of allocating
                    // one. sendMessage queues it, so handleMessage runs on the Handler's looper
                    // thread, not on this worker.
                    Message msg = Message.obtain();
                    msg.what = LOGIN_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed request still replies with the same what code, so a handler must
                    // check obj for null before casting it to Response.
                    handler.sendEmptyMessage(LOGIN_HANDLER);
                }
            }
        }).start();
    }

    /**
     * Sends the chosen manufacturer as a third value beside name and password, tagged with
     * CHANGJIA_STRING.
     */
    public void register(final String name, final String psw, final String manufacturer, final Handler handler){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.REGISTER_URL, name, psw, manufacturer, NetStringParsingTools.CHANGJIA_STRING));
                    Message msg = Message.obtain();
                    msg.what = REGISTER_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(REGISTER_HANDLER);
                }
            }
        }).start();
    }

    /**
     * Sends the current password psw and the replacement newPsw in one request, tagged with
     * MODYFY_STRING.
     */
    public void modifyPsw(final String name, final String psw, final String newPsw, final Handler handler){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.MODIFY_URL, name, psw, newPsw, NetStringParsingTools.MODYFY_STRING));
                    Message msg = Message.obtain();
                    msg.what = MODIFY_PSW_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MODIFY_PSW_HANDLER);
                }
            }
        }).start();
    }

    public void getChangjia(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Plain GET of a static text file with no parameters, unlike the other calls,
                    // which build their URL through getUrl.
                    Response response = netTools.getRun(Api.BASE_API + Api.CHANGJIA_TXT_URL);
                    Message msg = Message.obtain();
                    msg.what = CHANGJIA_TXT_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(CHANGJIA_TXT_HANDLER);
                }
            }
        }).start();
    }

    /**
     * Takes the Handler as its first parameter, unlike login, register and modifyPsw, which take
     * it last. userName and mac go to getUrl with BIND_TYPE.
     */
    public void getBind(final Handler handler,final String userName, final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.BIND_URL, userName, mac, NetStringParsingTools.BIND_TYPE));
                    Message msg = Message.obtain();
                    msg.what = BIND_MAC_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(BIND_MAC_HANDLER);
                }
            }
        }).start();
    }

    /**
     * Same request shape as getBind except for UNBIND_URL and UNBIND_TYPE, so the two replies are
     * told apart only by their what code.
     */
    public void getUnbind(final Handler handler,final String userName, final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.UNBIND_URL, userName, mac, NetStringParsingTools.UNBIND_TYPE));
                    Message msg = Message.obtain();
                    msg.what = UNBIND_MAC_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(UNBIND_MAC_HANDLER);
                }
            }
        }).start();
    }

    /**
     * The feedback text travels as a getUrl argument, the same way a user name does, tagged with
     * FEEDBACK_TYPE.
     */
    public void getFeedback(final Handler handler,final String userName, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = netTools.getRun(NetStringParsingTools.getUrl(Api.BASE_API + Api.FEEDBACK_URL, userName, content, NetStringParsingTools.FEEDBACK_TYPE));
                    Message msg = Message.obtain();
                    msg.what = FEEDBACK_HANDLER;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FEEDBACK_HANDLER);
                }
            }
        }).start();
    }
}
