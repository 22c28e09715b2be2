/*
 * Base for the native interfaces, keeping the Context each constructor receives for subclasses to
 * read.
 */
package com.evvivo.architect;

import android.content.Context;

abstract class ArchitectInterface {
	
	protected final Context context;
	
	public ArchitectInterface(final Context ctx_) {
		this.context = ctx_;
	}
	
	protected Context getContext() {
		return this.context;
	}

}
