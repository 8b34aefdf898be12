package com.selravo.wjz.activity.launch;

/**
 * 首次启动的注册页: the register screen with "have a look" (start with a local book) and the way to login.
 */
public class LoginRegisterActivity extends RegistActivity {
}
