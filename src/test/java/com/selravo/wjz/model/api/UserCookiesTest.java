package com.selravo.wjz.model.api;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class UserCookiesTest {

    private static List<Cookie> loginCookies() {
        HttpUrl login = HttpUrl.parse("https://127.0.0.1/user/login");
        return Cookie.parseAll(login, Headers.of("Set-Cookie", "session=1; Path=/; Secure; HttpOnly"));
    }

    @Test
    public void keptCookiesAreStillSecureAndHttpOnlyWhenReadBack() {
        UserCookies.getIns().write(loginCookies());
        Cookie restored = UserCookies.getIns().getCookies().get(0);
        assertTrue(restored.secure());
        assertTrue(restored.httpOnly());

        UserInfoCookies.getIns().write(loginCookies());
        Cookie migrated = UserInfoCookies.getIns().getCookies().get(0);
        assertTrue(migrated.secure());
        assertTrue(migrated.httpOnly());
    }
}
