package unnamed;

/**
 * Owner of TheApplication's startup steps, StartupTasks$1 to $15; each step is built with the
 * owner and, where it needs one, the context.
 */
public final class StartupTasks {
}
