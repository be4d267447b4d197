/*
 * Instances come only from the two getLog factories, because the constructor is private. The
 * factories fix the tag and the lowest level once. Every public v, d, i, w and e call then goes
 * through print. Print compares the message's Level with the stored level by enum order and passes
 * the text to android.util.Log.println with that level's Android priority.
 */
package ru.pelraro.util.log;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * A tagged logger over android.util.Log. Tag and level come from the class's @LogConfig; messages
 * below the level are dropped.
 */
public class Log {

    private final String tag;
    private final Level level;

    private Log(String tag, Level level) {
        this.tag = tag;
        this.level = level;
    }

    public static Log getLog(Class<?> clazz) {
        LogConfig config = clazz.getAnnotation(LogConfig.class);
        if (config == null) {
            // With no annotation the level is V, the lowest, so every message is printed.
            return new Log(clazz.getSimpleName(), Level.V);
        }
        // An empty logTag, which is the annotation's default, falls back to the class's simple
        // name.
        String tag = config.logTag().isEmpty() ? clazz.getSimpleName() : config.logTag();
        return new Log(tag, config.logLevel());
    }

    /**
     * A String is taken as the tag, a KClass as its Java class; any other object logs under its
     * class.
     */
    public static Log getLog(Object owner) {
        // A String owner skips the annotation lookup entirely and always logs at level V.
        if (owner instanceof String) {
            return new Log((String) owner, Level.V);
        }
        if (owner instanceof KClass) {
            return getLog(JvmClassMappingKt.getJavaClass((KClass<?>) owner));
        }
        // A null owner fails both instanceof checks and then throws NullPointerException here, so
        // callers must pass an object.
        return getLog(owner.getClass());
    }

    public String getTag() {
        return tag;
    }

    public void v(String message) {
        print(Level.V, message, null);
    }

    public void d(String message) {
        print(Level.D, message, null);
    }

    /**
     * The message is logged after the given sub-tag.
     */
    public void d(String subTag, String message) {
        print(Level.D, subTag + ": " + message, null);
    }

    public void d(String message, Throwable throwable) {
        print(Level.D, message, throwable);
    }

    public void i(String message) {
        print(Level.I, message, null);
    }

    public void i(String message, Throwable throwable) {
        print(Level.I, message, throwable);
    }

    public void w(String message) {
        print(Level.W, message, null);
    }

    public void w(String message, Throwable throwable) {
        print(Level.W, message, throwable);
    }

    public void e(String message) {
        print(Level.E, message, null);
    }

    public void e(String message, Throwable throwable) {
        print(Level.E, message, throwable);
    }

    private void print(Level messageLevel, String message, Throwable throwable) {
        // Filtering uses declaration order V, D, I, W, E, not the Android priority. For example, a
        // Log configured at W (ordinal 3) drops a d call (ordinal 1).
        if (messageLevel.ordinal() < level.ordinal()) {
            return;
        }
        // String.valueOf turns a null message into "null". With a throwable, the stack trace goes
        // on its own line after the message.
        String text = throwable == null ? String.valueOf(message)
                : message + "\n" + android.util.Log.getStackTraceString(throwable);
        android.util.Log.println(messageLevel.getPriority(), tag, text);
    }
}
