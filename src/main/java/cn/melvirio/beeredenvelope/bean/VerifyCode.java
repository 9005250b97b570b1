/*
 * Wraps one verification code string, with serialVersionUID fixed at 1.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 验证码
 *
 */
@SuppressWarnings("serial")
public class VerifyCode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
}
