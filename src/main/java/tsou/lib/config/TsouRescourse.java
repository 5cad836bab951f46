/*
 * Resource ids that each app assigns at startup. They stay 0 or null until set.
 */
package tsou.lib.config;

/**
 * 各应用在 AppResource.initResource() 中设置的资源
 */
public class TsouRescourse {

    public static class drawable {
        public static int MENU_BG;
        public static int NEEDS_RADIO_BUTTON_BG;
        public static int[] GUARD_ARRAY;
    }
}
