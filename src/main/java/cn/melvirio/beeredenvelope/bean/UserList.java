/*
 * Basic profile of one user in a list: id, avatar, name, phone and Autograph text.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 用户列表
 *
 */
public class UserList implements Serializable {

    public String Id;
    public String HeadImg;
    public String Name;
    public String Phone;
    public String Autograph;
}
