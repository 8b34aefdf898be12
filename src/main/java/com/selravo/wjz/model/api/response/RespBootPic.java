/*
 * Response for startup content: a list of boot pictures, each with a date window, display seconds
 * and a link, plus a marquee item and a one-time pop-up notice. BootPic is an inner class, so
 * creating one needs an enclosing RespBootPic. AdMarquee is a static nested class and can be built
 * on its own. Any of the three top-level values may be null when not set.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.GfNoticeClass;

import java.util.List;

public class RespBootPic extends RespBase {
    private List<BootPic> boot_pic;
    private AdMarquee ad_marquee;
    private GfNoticeClass ad_pop_once_one_start;

    public List<BootPic> getBoot_pic() {
        return boot_pic;
    }

    public void setBoot_pic(List<BootPic> boot_pic) {
        this.boot_pic = boot_pic;
    }

    public AdMarquee getAd_marquee() {
        return ad_marquee;
    }

    public void setAd_marquee(AdMarquee ad_marquee) {
        this.ad_marquee = ad_marquee;
    }

    public GfNoticeClass getAd_pop_once_one_start() {
        return ad_pop_once_one_start;
    }

    public void setAd_pop_once_one_start(GfNoticeClass ad_pop_once_one_start) {
        this.ad_pop_once_one_start = ad_pop_once_one_start;
    }

    /**
     * Being non-static, every BootPic holds a reference to an enclosing RespBootPic, so code
     * outside needs outerInstance.new BootPic() to create one.
     */
    public class BootPic {
        /**
         * Primitive fields here read as 0 when never set, so a missing id, date or seconds value
         * cannot be told apart from a real zero.
         */
        private long id;
        private String holiday;
        /**
         * enddate comes before startdate in the fields; both are plain longs with no check that
         * the start precedes the end.
         */
        private long enddate;
        private long startdate;
        private String android;
        /**
         * Primitive int, so a missing value reads as 0 seconds rather than null.
         */
        private int seconds;
        private String adLinkUrl;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAdLinkUrl() {
            return adLinkUrl;
        }

        public void setAdLinkUrl(String adLinkUrl) {
            this.adLinkUrl = adLinkUrl;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }

        public String getHoliday() {
            return holiday;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public long getStartdate() {
            return startdate;
        }

        public void setStartdate(long startdate) {
            this.startdate = startdate;
        }
    }

    /**
     * Static, so it can be created without any RespBootPic instance.
     */
    public static class AdMarquee {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }


    }
}
