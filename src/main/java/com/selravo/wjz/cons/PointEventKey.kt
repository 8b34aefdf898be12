/*
 * Keeps the event-name strings for tracking points in a companion object, so callers read them
 * through getters on the class without creating an instance. The strings are fixed text that the
 * getters return as they are.
 */
package com.selravo.wjz.cons

//埋点事件名
class PointEventKey{
    /**
     * The names held in private var fields can change only from inside this companion object, and
     * each getter returns the field's current value.
     */
    companion object {
        private var appScan = "App_Scan"
        private var billRecord = "Bill_Record"
        private var singleCategory = "Single_Category"
        private var singleMember = "Single_Member"
        private var groupCategory = "Group_Category"
        private var groupMember = "Group_Member"
        private var guestQq = "Guest_QQ"
        private var guestWeChat = "Guest_WeChat"
        private var guestLogin = "Guest_Login"
        private var registerPageMail = "RegisterPage_Mail"
        private var registerPageMobile = "RegisterPage_Mobile"

        /**
         * Each getter returns its field unchanged, for example getSingleCategory gives
         * "Single_Category".
         */
        fun getSingleCategory(): String {
            return singleCategory
        }

        fun getSingleMember(): String {
            return singleMember
        }

        fun getGroupCategory(): String {
            return groupCategory
        }

        fun getGroupMember(): String {
            return groupMember
        }

        fun getGuestQq(): String {
            return guestQq
        }

        fun getGuestWeChat(): String {
            return guestWeChat
        }

        fun getGuestLogin(): String {
            return guestLogin
        }

        fun getRegisterPageMail(): String {
            return registerPageMail
        }

        fun getRegisterPageMobile(): String {
            return registerPageMobile
        }


        fun getAppScan(): String {
            return appScan
        }

        fun getBillRecord(): String {
            return billRecord
        }


        /**
         * These names are declared as private val, so they are fixed and can be read only from
         * inside the companion object.
         */
        private val guestRegister = "Guest_Register"
        private val guestClose = "Guest_Close"
        private val pushOpen = "Push_Open"
        private val pushArrive = "Push_Arrive"



        private val loginPageBack = "LoginPage_Back"
        private val loginPageLogin = "LoginPage_Login"
        private val loginPageForgetPassword = "LoginPage_ForgetPassword"
        private val loginPageNewUser = "LoginPage_NewUser"
        private val loginPageQq = "LoginPage_QQ"
        private val loginPageWechat = "LoginPage_Wechat"

        private val registerPageBack = "RegisterPage_Back"
        private val registerPageRegister = "RegisterPage_Register"
        private val registerPageLookaround = "RegisterPage_Lookaround"
        private val registerPageQq = "RegisterPage_QQ"
        private val registerPageWechat = "RegisterPage_Wechat"
        private val registerandLoginPageLogin = "RegisterandLoginPage_Login"
        private val registerandLoginPageNewUser = "RegisterandLoginPage_NewUser"
    }

}
