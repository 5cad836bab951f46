/*
 * String keys for channel types. Skip compares a channel's type with SHOPPING to choose the cart
 * screen.
 */
package tsou.lib.config;

/**
 * 栏目类型
 */
public class TypeConstant {
    public static final String COMMENT = "comment";
    public static final String SHARE = "share";
    public static final String SHOPPING = "shopping";
    public static final String ID_0 = "0";
}
