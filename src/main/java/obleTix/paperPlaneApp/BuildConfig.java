package obleTix.paperPlaneApp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
