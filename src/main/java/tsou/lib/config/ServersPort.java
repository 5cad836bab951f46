/*
 * Builds endpoint paths relative to the server base. For example, User_Json("7") gives
 * "User_Json?id=7".
 */
package tsou.lib.config;

/**
 * 服务端接口路径（相对于 NetworkConstant.sPortServe()）
 */
public class ServersPort {

    public String User_Json(String uid) {
        return "User_Json?id=" + uid;
    }
}
