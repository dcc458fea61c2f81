/*
 * Holds the account and session data returned by a login as a plain serializable bean, with a
 * getter and setter for each field. Values go in and come out unchanged: nothing is validated,
 * parsed or derived. Because it implements Serializable, every field is written when an instance
 * is serialized, cookie included. toString prints every field except cookie, with r first.
 */
package com.cybetra.fluiduiplayer.model;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private String email;
    private String accountId;
    private String sessionId;
    private String accType;
    private String accName;
    private String recurrance;
    /**
     * Int fields that were never set stay 0, so a response that omits maxActiveProjects or
     * maxPages reads as 0 rather than as absent.
     */
    private int maxActiveProjects;
    private int maxPages;
    private String upgradeDate;
    private String lastProjectId;
    private String lastPaymentDate;
    private String nextPaymentDate;
    private String lastPaymentResult;
    /**
     * createDate is a long, while the other date fields are kept as strings. It is not converted
     * here and defaults to 0 when unset.
     */
    private long createDate;
    private String r;
    private String cookie;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getRecurrance() {
        return recurrance;
    }

    public void setRecurrance(String recurrance) {
        this.recurrance = recurrance;
    }

    public int getMaxActiveProjects() {
        return maxActiveProjects;
    }

    public void setMaxActiveProjects(int maxActiveProjects) {
        this.maxActiveProjects = maxActiveProjects;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    public String getUpgradeDate() {
        return upgradeDate;
    }

    public void setUpgradeDate(String upgradeDate) {
        this.upgradeDate = upgradeDate;
    }

    public String getLastProjectId() {
        return lastProjectId;
    }

    public void setLastProjectId(String lastProjectId) {
        this.lastProjectId = lastProjectId;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public String getLastPaymentResult() {
        return lastPaymentResult;
    }

    public void setLastPaymentResult(String lastPaymentResult) {
        this.lastPaymentResult = lastPaymentResult;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    /**
     * String fields that were never set print as the text null, for example email='null'. Numeric
     * fields print their value, which is 0 when unset.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "r='" + r + '\'' +
                ", email='" + email + '\'' +
                ", accountId='" + accountId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", accType='" + accType + '\'' +
                ", accName='" + accName + '\'' +
                ", recurrance='" + recurrance + '\'' +
                ", maxActiveProjects=" + maxActiveProjects +
                ", maxPages=" + maxPages +
                ", upgradeDate='" + upgradeDate + '\'' +
                ", lastProjectId='" + lastProjectId + '\'' +
                ", lastPaymentDate='" + lastPaymentDate + '\'' +
                ", nextPaymentDate='" + nextPaymentDate + '\'' +
                ", lastPaymentResult='" + lastPaymentResult + '\'' +
                ", createDate=" + createDate +
                '}';
    }

    /**
     * cookie takes part in serialization like the other fields, but toString leaves it out.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }
}
