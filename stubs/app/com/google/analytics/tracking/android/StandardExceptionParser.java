/*
 * Stands in for com.google.analytics.tracking.android.StandardExceptionParser (Google Analytics
 * v3), which is not served: describes an exception for an exception hit.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/**
	 * @return e.g. "IllegalStateException (@Foo:bar:12) {main}"
	 */
	public String getDescription(String threadName, Throwable t) {
		StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
		StackTraceElement[] trace = t.getStackTrace();
		if (trace.length > 0) {
			// Always t's own top frame; the library picks a frame in the app's packages, starting
			// from the root cause.
			StackTraceElement e = trace[0];
			String className = e.getClassName();
			description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1)).append(':')
					.append(e.getMethodName()).append(':').append(e.getLineNumber()).append(')');
		}
		if (threadName != null) {
			description.append(" {").append(threadName).append('}');
		}
		return description.toString();
	}
}
