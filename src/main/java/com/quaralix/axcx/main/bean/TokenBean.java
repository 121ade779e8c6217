/*
 * Holds the two strings a login reply hands back, token and secret, filled by setters after the
 * no-argument constructor; both stay null until set, and toString prints both.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 登录返回的凭据
 */
public class TokenBean extends BaseBean {

    private String token;
    private String secret;

    public TokenBean() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "TokenBean{" +
                "token='" + token + '\'' +
                ", secret='" + secret + '\'' +
                '}';
    }
}
