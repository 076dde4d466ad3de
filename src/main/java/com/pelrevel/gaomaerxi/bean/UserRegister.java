/*
 * Collects the registration form as nine text fields set one by one; with no getters and private
 * fields, only reflective serialization of the fields can read the values back out.
 */
package com.pelrevel.gaomaerxi.bean;

/**
 * Request body of POST /user/register (sent as JSON).
 */
public class UserRegister {

    /**
     * Every field starts null and stays null unless its setter runs; setters store the value as
     * given, without checks or trimming.
     */
    private String phone;
    private String inviteCode;
    private String password;
    private String regType;
    private String regVersion;
    private String smsCode;
    private String userType;
    private String userName;
    private String userDomain;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void setRegVersion(String regVersion) {
        this.regVersion = regVersion;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }
}
