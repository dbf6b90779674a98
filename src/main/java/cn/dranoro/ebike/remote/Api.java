package cn.dranoro.ebike.remote;

/**
 * Paths here carry no host. Only BASE_API has scheme and host, and it ends with "/".
 */
public class Api {
    /********************************************
     *   协议接口
     ********************************************/

    // The server's address: the system property ebike.api when set (read when Api is initialised),
    // else the vendor's URL. HttpModelManager and WelcomeActivity put it before each path.
    public static String BASE_API = System.getProperty("ebike.api", "https://dev.ebike-vendor.example/e-bike/");

    public static final String BANNER_PICTURE_URL = "ebike ach/banner.jpg";  //主页滚动图片
    public static final String WELCOME_PICTURE_URL = "ebike ach/start.jpg"; //欢迎页面图片
    public static final String BIND_URL = "check_bd_addr.php"; //输入的账号是否可以绑定
    public static final String UNBIND_URL = "updata_bd_addr.php"; // 输入的账号是否可以绑定(绑定/解绑)
    public static final String ABOUT_HTML_URL = "/jieshao.htm";  //关于html界面

    //账号相关
    public static final String LOGIN_URL = "login1.php"; //登陆
    public static final String REGISTER_URL = "register1.php";  //注册
    public static final String MODIFY_URL = "register2.php";  //修改

    //厂家
    public static final String CHANGJIA_TXT_URL = "changjia.txt";  //厂家注册

    //问题反馈
    public static final String FEEDBACK_URL = "fore_back.php"; //问题反馈

}
