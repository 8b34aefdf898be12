/*
 * Plain holder for four string values; identifier and label are fixed at construction, while token
 * and extra can be replaced later through setters.
 */
package com.jalvotra.tdfinancesdk.model;

public class ItemInfo {
    private String identifier;
    private String token;
    private String label;
    private String extra;

    public String getIdentifier() {
        return identifier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLabel() {
        return label;
    }

    public ItemInfo() {

    }

    /**
     * Arguments are stored in order as identifier, token, label and extra, regardless of the
     * parameter names.
     */
    public ItemInfo(String accountNo, String type, String supportBank, String extra) {
        this.identifier = accountNo;
        this.token = type;
        this.label = supportBank;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
