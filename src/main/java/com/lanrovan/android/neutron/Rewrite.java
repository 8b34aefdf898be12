/*
 * Holds rewrite rules, each a regular expression and a replacement, compiled on first use.
 */
package com.lanrovan.android.neutron;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL rewriting of the router: each rule replaces the first match of its regular expression.
 */
public class Rewrite {

    public static class RewriteRule {
        private final String from;
        private final String to;
        /**
         * Transient, so serialization leaves it out and a restored rule compiles on its first
         * rewrite.
         */
        private transient Pattern pattern;

        public RewriteRule(String from, String to) {
            this.from = from;
            this.to = to;
        }

        /**
         * The url with the first match replaced ($1.. refer to groups); unchanged when nothing
         * matches or the rule is broken.
         */
        public String rewrite(String url) {
            if (url == null || from == null || to == null) {
                return url;
            }
            try {
                if (pattern == null) {
                    pattern = Pattern.compile(from);
                }
                Matcher matcher = pattern.matcher(url);
                return matcher.find() ? matcher.replaceFirst(to) : url;
            } catch (RuntimeException e) {
                // A bad pattern or a bad group reference in to throws; the url comes back
                // unchanged, and a failed compile is tried again on the next call.
                return url;
            }
        }
    }
}
