package app.ui;

import android.content.Context;
import android.content.Intent;

public abstract class IntentUtils
{
	/**
	 * Flags 0 counts every matching activity, not only those in the default category.
	 */
	public static boolean isResolvable(Context context, Intent intent)
	{
		// True when some installed activity handles the intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
