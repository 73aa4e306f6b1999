/*
 * Static Android helpers: one opens the store listing for a package when some activity can handle
 * it, and one reports whether the device has a connected active network.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public abstract class DeviceUtils
{
	public static boolean openAppMarket(Context context)
	{
		return openMarketPage(context, context.getPackageName());
	}
	
	public static boolean openMarketPage(Context context, String packageName)
	{
		String url = "market://details?id=" + packageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The activity is started only when the intent resolves, so the method returns true
		// exactly when it was started and false otherwise.
		if (IntentUtils.isResolvable(context, intent))
		{
			context.startActivity(intent);
		}
		else
		{
			return false;
		}
		return true;
	}
	
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, and the method returns false.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
		       && activeNetwork.isConnected();
	}
}
