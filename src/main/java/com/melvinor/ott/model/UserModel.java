/*
 * Gson fills these raw fields from the JSON answer, and any key absent from it stays null.
 * convertToUser copies ten of them into a new User, whose setters turn nulls into "".
 * defaultActivity and httpHomeUrl are not copied and can only be reached through their own getters
 * here.
 */
package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer fields of a device-check or login entry (CheckMacAddressOxygenModel.Datum and
 * LoginExistingModel.Datum extend it), with the screen the server wants the device to open.
 */
public class UserModel {
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("customer_no")
    @Expose
    private String customerNo;

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @SerializedName("packages")
    @Expose
    private String packages;

    @SerializedName("package_code")
    @Expose
    private String packageCode;

    @SerializedName("package_vod")
    @Expose
    private String packageVod;

    @SerializedName("user_status")
    @Expose
    private String userStatus;

    @SerializedName("flag_terdaftar")
    @Expose
    private String flagTerdaftar;

    @SerializedName("login")
    @Expose
    private String login;

    @SerializedName("default_activity")
    @Expose
    private String defaultActivity;

    @SerializedName("http_home_url")
    @Expose
    private String httpHomeUrl;

    /**
     * The session's User for these fields; missing values become "".
     */
    public User convertToUser() {
        // A fresh User on each call; e.g. an entry holding only user_id and login yields a User
        // with those two values and "" in the other eight fields.
        User user = new User();
        user.setUserId(userId);
        user.setCustomerNo(customerNo);
        user.setCustomerName(customerName);
        user.setPhoneNumber(phoneNumber);
        user.setPackages(packages);
        user.setPackageCode(packageCode);
        user.setPackageVod(packageVod);
        user.setUserStatus(userStatus);
        user.setFlagTerdaftar(flagTerdaftar);
        user.setLogin(login);
        return user;
    }

    /**
     * Unlike the User fields, these getters return the raw parsed value, which is null when the
     * key was missing.
     */
    public String getUserId() {
        return userId;
    }

    public String getLogin() {
        return login;
    }

    public String getDefaultActivity() {
        return defaultActivity;
    }

    public String getHttpHomeUrl() {
        return httpHomeUrl;
    }
}
