package app.ui;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewIndex
{
	/**
	 * MainActivity turns this index into a TerminologyLanguage ordinal, so child order matters.
	 */
	public static int indexOf(ViewGroup parent, View child)
	{
		// -1 when the view is not a child of the parent.
		return parent.indexOfChild(child);
	}
}
