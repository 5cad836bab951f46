/*
 * A read-only user record. Only realname is mapped from the server's reply.
 */
package tsou.lib.bean;

/**
 * 服务端 User_Json 返回的用户信息
 */
public class UserInfoBean {
    private String realname;

    public String getRealname() {
        return realname;
    }
}
