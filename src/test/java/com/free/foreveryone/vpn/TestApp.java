package com.free.foreveryone.vpn;

import com.fendano.app.MyApp;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The app as each test (and the start command) gets it: Robolectric keeps one class loader for many
 * tests, so the app's static fields are put back as a new process would find them before MyApp starts.
 */
public class TestApp extends MyApp {
    static Map<Field, Object> initial;

    @Override
    public void onCreate() {
        if (initial == null) snapshot();
        else restore();
        endTimers();
        MyApp.instance = this;
        super.onCreate();
    }

    static void snapshot() {
        initial = new HashMap<>();
        for (String name : appClasses()) {
            try {
                for (Field f : Class.forName(name, true, TestApp.class.getClassLoader()).getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getType().isPrimitive() && Modifier.isFinal(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object v = f.get(null);
                    if (Modifier.isFinal(f.getModifiers())) {
                        if (v instanceof Collection) initial.put(f, new ArrayList<>((Collection<?>) v));
                        else if (v instanceof Map) initial.put(f, new HashMap<>((Map<?, ?>) v));
                    } else {
                        initial.put(f, v);
                    }
                }
            } catch (Throwable ex) {
                // a class that can't load outside the app's own use keeps its state
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void restore() {
        initial.forEach((f, v) -> {
            try {
                if (!Modifier.isFinal(f.getModifiers())) f.set(null, v);
                else if (v instanceof Collection) {
                    ((Collection) f.get(null)).clear();
                    ((Collection) f.get(null)).addAll((Collection) v);
                } else {
                    ((Map) f.get(null)).clear();
                    ((Map) f.get(null)).putAll((Map) v);
                }
            } catch (ReflectiveOperationException | RuntimeException ex) {
                throw new IllegalStateException(f.toString(), ex);
            }
        });
    }

    /** The timers a last test left behind end with its process (java.util is opened to the tests for this). */
    static void endTimers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().equals("java.util.TimerThread")) continue;
            try {
                Field queueField = t.getClass().getDeclaredField("queue");
                Field open = t.getClass().getDeclaredField("newTasksMayBeScheduled");
                queueField.setAccessible(true);
                open.setAccessible(true);
                Object queue = queueField.get(t);
                Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                synchronized (queue) {
                    open.setBoolean(t, false);
                    clear.invoke(queue);
                    queue.notify();
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** The classes compiled from the app's sources and its stand-ins, and the library singletons it holds. */
    static List<String> appClasses() {
        List<String> names = new ArrayList<>();
        Path classes = Paths.get("target/classes");
        for (String root : new String[] {"src/main/java", "stubs/android"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                files.filter(p -> p.toString().matches(".*\\.(java|kt)$")).forEach(p -> {
                    String base = Paths.get(root).relativize(p).toString().replaceAll("\\.(java|kt)$", "");
                    Path dir = classes.resolve(base).getParent();
                    String simple = Paths.get(base).getFileName().toString();
                    try (Stream<Path> found = Files.list(dir)) {
                        found.map(c -> c.getFileName().toString())
                                .filter(c -> c.equals(simple + ".class") || c.equals(simple + "Kt.class") || c.startsWith(simple + "$") && c.endsWith(".class"))
                                .forEach(c -> names.add((base.substring(0, base.length() - simple.length()) + c).replace('/', '.').replaceAll("\\.class$", "")));
                    } catch (IOException ex) {
                        // no classes for this source
                    }
                });
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        // a library singleton of the app's that a new process starts without
        names.add("androidx.localbroadcastmanager.content.LocalBroadcastManager");
        return names;
    }
}
