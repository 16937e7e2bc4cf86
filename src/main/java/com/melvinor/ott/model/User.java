/*
 * Holds one customer's identity and package fields as strings for the session. Every field starts
 * as "" and each setter passes its value through emptyIfNull, so getters return "" rather than
 * null whatever the source supplied. UserModel.convertToUser fills an instance by calling each
 * setter once.
 */
package com.melvinor.ott.model;

/**
 * The signed-in customer (or the blank device user) kept in OxygenSession. Built from the device
 * check (UserModel.convertToUser) or the password login (LoginExistingModel.Datum).
 * No field is ever null: screens call toLowerCase()/equalsIgnoreCase on them directly.
 */
public class User {
    /**
     * Starting at "" means a User built with new and never filled still returns no nulls.
     */
    private String userId = "";
    private String customerNo = "";
    private String customerName = "";
    private String phoneNumber = "";
    private String packages = "";
    private String packageCode = "";
    private String packageVod = "";
    private String userStatus = "";
    private String flagTerdaftar = "";
    private String login = "";

    /**
     * Shared by every setter: it maps null to "" and leaves any other value, "" included,
     * unchanged. A missing JSON field and an empty one therefore look the same to callers.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = emptyIfNull(userId);
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = emptyIfNull(customerNo);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = emptyIfNull(customerName);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = emptyIfNull(phoneNumber);
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = emptyIfNull(packages);
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = emptyIfNull(packageCode);
    }

    public String getPackageVod() {
        return packageVod;
    }

    public void setPackageVod(String packageVod) {
        this.packageVod = emptyIfNull(packageVod);
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = emptyIfNull(userStatus);
    }

    public String getFlagTerdaftar() {
        return flagTerdaftar;
    }

    public void setFlagTerdaftar(String flagTerdaftar) {
        this.flagTerdaftar = emptyIfNull(flagTerdaftar);
    }

    public String getLogin() {
        return login;
    }

    /**
     * As with every other setter here, passing null clears the field to "" instead of keeping the
     * previous value.
     */
    public void setLogin(String login) {
        this.login = emptyIfNull(login);
    }
}
