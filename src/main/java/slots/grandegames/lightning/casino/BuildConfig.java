package slots.grandegames.lightning.casino;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
