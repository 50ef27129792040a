// Stand-in for the phone's android.util.Log on the desktop: Log.e writes the line to standard error.
package android.util;

public final class Log {
	public static int e(String tag, String msg) {
		System.err.println(tag + ": " + msg);
		return 0;
	}
}
