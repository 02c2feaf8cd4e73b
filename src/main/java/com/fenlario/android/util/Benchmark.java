/*
 * Debug-only timing and logging helpers. They measure elapsed milliseconds and the change in
 * system available memory between named checkpoints, and forward log calls to android.util.Log. A
 * static initialiser compares the app's signing signatures with a fixed hash to set isDebugBuild,
 * and only then creates the sBenchmarks map. Every public method does nothing when the flag is
 * false. A measurement runs start, then any number of point calls, then stop, all under the same
 * name. The no-name overloads take that name from the calling class and method, so the calls pair
 * up only when made from the same method. The map is accessed only while synchronized on itself.
 */
package com.fenlario.android.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.fenlario.android.ChemicalDatabaseApp;

import java.util.HashMap;
import java.util.Map;

public class Benchmark {

    public static final String DEFAULT_TAG = "apptag";
    public static final String BENCHMARK_TAG = "benchmark";

    // 在这个地方修改成调试包的hash值吧
    private static final int DEBUG_SIGNATURE_HASH = 1669985077;

    /**
     * Starts true and is overwritten by the static initialiser; it stays true when the package
     * lookup fails.
     */
    public static boolean isDebugBuild = true;// 是否为调试包

    /**
     * The last checkpoint of one named measurement: wall-clock time in ms and available memory in
     * bytes, both moved forward by each point call.
     */
    private static class BenchmarkEntry {
        public long time;
        public long availMem;

        public BenchmarkEntry(long time, long availMem) {
            this.time = time;
            this.availMem = availMem;
        }
    }

    private static Map<String, BenchmarkEntry> sBenchmarks;
    private static Application sApplication;

    static {
        // Needs ChemicalDatabaseApp.getInstance() to return the running application when this
        // class is first used; a null there would throw during class loading. The flag is cleared
        // before the loop, so it ends true only when some signature's hashCode equals
        // DEBUG_SIGNATURE_HASH.
        sApplication = ChemicalDatabaseApp.getInstance();
        PackageManager pm = sApplication.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(sApplication.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            isDebugBuild = false;
            for (Signature s : info.signatures) {
                if (s.hashCode() == DEBUG_SIGNATURE_HASH) {
                    isDebugBuild = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package record is treated as a debug build.
            isDebugBuild = true;
        }
        // 只有调试包才会初始化benchmark
        if (isDebugBuild) {
            // In a release build the map stays null, and every map access below sits behind the
            // isDebugBuild check.
            sBenchmarks = new HashMap<String, BenchmarkEntry>();
        }
    }

    /**
     * Names the measurement after the caller; a call from MainActivity.onCreate starts
     * "MainActivity#onCreate".
     */
    public static void start() {

        if (isDebugBuild) {
            String name = defaultName();

            if (name != null) {
                start(name);
            }
        }
    }

    /**
     * Restarting an existing name discards its old entry, so the next point or stop measures from
     * this call.
     */
    public static void start(String name) {

        if (isDebugBuild) {
            synchronized (sBenchmarks) {
                sBenchmarks.remove(name);

                BenchmarkEntry entry = new BenchmarkEntry(
                        System.currentTimeMillis(), getAvailMem());

                sBenchmarks.put(name, entry);
            }
        }
    }

    public static void point(Object o) {

        if (isDebugBuild) {
            String name = defaultName();

            if (name != null) {
                point(o, name);
            }
        }
    }

    /**
     * Logs the interval since start or the previous point, then moves the entry's baseline to now,
     * so successive points give per-step figures. The memory figure is available memory lost, in
     * KB with grouping: 200,000,000 bytes before and 198,976,000 after logs 1,000 KB. A negative
     * value means memory was freed. An unknown name is ignored.
     */
    public static void point(Object o, String name) {

        if (isDebugBuild) {
            synchronized (sBenchmarks) {
                BenchmarkEntry entry = sBenchmarks.get(name);

                if (entry != null) {
                    long now = System.currentTimeMillis();
                    long mem = getAvailMem();

                    Log.d(BENCHMARK_TAG,
                            String.format(
                                    "name: %1$s - %2$s, time: %3$d ms, memory: %4$,d KB.",
                                    name, parseMessage(o), now - entry.time,
                                    (entry.availMem - mem) / 1024L));

                    entry.time = now;
                    entry.availMem = mem;
                }
            }
        }
    }

    public static void stop() {

        if (isDebugBuild) {
            String name = defaultName();

            if (name != null) {
                stop(name);
            }
        }
    }

    /**
     * Logs the interval since the last start or point and removes the entry, so later point or
     * stop calls under this name do nothing until start runs again.
     */
    public static void stop(String name) {

        if (isDebugBuild) {
            synchronized (sBenchmarks) {
                BenchmarkEntry entry = sBenchmarks.get(name);

                if (entry != null) {
                    long now = System.currentTimeMillis();
                    long mem = getAvailMem();

                    Log.d(BENCHMARK_TAG,
                            String.format(
                                    "name: %1$s, time: %2$d ms, memory: %3$,d KB.",
                                    name, now - entry.time,
                                    (entry.availMem - mem) / 1024L));

                    sBenchmarks.remove(name);
                }
            }
        }
    }

    /**
     * System-wide available memory in bytes from ActivityManager, not this process's heap.
     */
    private static long getAvailMem() {
        ActivityManager am = (ActivityManager) sApplication
                .getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // 日志输出相关
    //
    // ////////////////////////////////////////////////////////////////////////

    public static void debug() {
        // defaultName sees this method at stack index 1, so index 2 is the code that called
        // debug().
        if (isDebugBuild) {
            debug(defaultName());
        }
    }

    public static void debug(Object o) {
        if (isDebugBuild) {
            debug(DEFAULT_TAG, o);
        }
    }

    public static void debug(String tag, Object o) {

        if (isDebugBuild) {
            Log.d(tag, parseMessage(o));
        }
    }

    public static void warn(Object o) {

        if (isDebugBuild) {
            warn(DEFAULT_TAG, o);
        }
    }

    public static void warn(String tag, Object o) {

        if (isDebugBuild) {
            Log.w(tag, parseMessage(o));
        }
    }

    public static void error(Object o) {

        if (isDebugBuild) {
            error(DEFAULT_TAG, o);
        }
    }

    public static void error(String tag, Object o) {

        if (isDebugBuild) {
            Log.e(tag, parseMessage(o));
        }
    }

    /**
     * A null argument fails the instanceof test and throws NullPointerException in toString. That
     * is caught, so the logged text is the exception's description; the same holds when an
     * object's toString throws.
     */
    private static String parseMessage(Object o) {
        String msg = null;

        if (o instanceof String) {
            msg = (String) o;
        } else {
            try {
                msg = o.toString();
            } catch (Exception e) {
                msg = e.toString();
            }
        }

        return msg;
    }

    // 调用方在 stack trace 中的位置

    private static final int STACK_TRACE_INDEX = 2;

    /**
     * Index 0 of the trace is this method and index 1 is the public Benchmark method that called
     * it, so STACK_TRACE_INDEX 2 points at the caller only when no extra layer sits in between.
     * The package is cut at the last dot: class com.example.Foo with method bar gives "Foo#bar". A
     * trace that is too short returns null, which makes start, point and stop skip their work.
     */
    private static String defaultName() {
        String name = null;

        StackTraceElement[] stacks = new Throwable().getStackTrace();

        if (stacks.length > STACK_TRACE_INDEX) {
            // 类名
            StringBuilder _name = new StringBuilder(
                    stacks[STACK_TRACE_INDEX].getClassName());
            int i = _name.lastIndexOf(".");
            if (i != -1) {
                _name.delete(0, i + 1);
            }
            // 方法名
            _name.append("#").append(stacks[STACK_TRACE_INDEX].getMethodName());

            if (_name.length() > 1) {
                name = _name.toString();
            }
        }

        return name;
    }
}
