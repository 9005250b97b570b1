/*
 * Pairs a user's invitation code with the image address of its QR code.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class InviteGift implements Serializable {

    public String InvitationCode;
    public String QrCodeImg;
}
