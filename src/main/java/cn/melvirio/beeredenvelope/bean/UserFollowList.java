/*
 * One follow relation row with both user ids, a name and avatar, a mutual-follow flag and an int
 * type that code sets locally.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 关注 好友
 *
 */
public class UserFollowList implements Serializable {

    public int type;
    public String Id;
    public String HeadImg;
    public boolean IsMutualFollow;
    public String UserId; //可能是自己 可能是对方
    public String UserName;
    public String FollowUserId; //和UserId想反
}
