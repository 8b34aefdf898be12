package com.selravo.wjz.op.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlPatternUtilTest {

    @Test
    public void appRouteGivesItsPageAndParameters() {
        String url = "nt://app-wjz/budgetSetting/?needLogin=true&title=%E9%A2%84%E7%AE%97#top";
        assertTrue(UrlPatternUtil.isAppSchemeUrl(url));
        assertFalse(UrlPatternUtil.isHttpUrl(url));
        assertEquals("budgetSetting", UrlPatternUtil.getPathWithoutSlash(url));
        assertEquals("true", UrlPatternUtil.getQueryParameter2(url, "needLogin"));
        assertEquals("%E9%A2%84%E7%AE%97", UrlPatternUtil.getQueryParameter2(url, "title"));
        assertEquals("预算", UrlPatternUtil.getQueryParameter(url, "title"));
        assertNull(UrlPatternUtil.getQueryParameter2(url, "missing"));
    }

    @Test
    public void webLinksAndBrokenLinks() {
        assertTrue(UrlPatternUtil.isHttpUrl("HTTPS://example.org/a?b=1"));
        assertEquals("https://example.org/a", UrlPatternUtil.getUrlWithoutQuery("https://example.org/a?b=1"));
        assertFalse(UrlPatternUtil.hasQueryParameters("https://example.org/a?"));
        assertFalse(UrlPatternUtil.isUrl("not a link"));
        assertFalse(UrlPatternUtil.isValidUrl("ftp://example.org/file"));
        assertFalse(UrlPatternUtil.isValidUrl(null));
    }
}
