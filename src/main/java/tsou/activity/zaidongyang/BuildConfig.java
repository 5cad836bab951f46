package tsou.activity.zaidongyang;

public final class BuildConfig {

    public static final boolean DEBUG = false;

}
