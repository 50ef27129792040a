// Stand-in for the phone's android.annotation.SuppressLint on the desktop: a marker for lint only.
package android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SuppressLint {
	String[] value();
}
