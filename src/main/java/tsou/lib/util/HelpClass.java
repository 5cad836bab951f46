/*
 * isEqual tests membership with equals and returns false when no values are given. For example,
 * isEqual("a", "b", "a") returns true.
 */
package tsou.lib.util;

public class HelpClass {

    /** value 是否等于 values 中的某一个 */
    public static boolean isEqual(String value, String... values) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
