package com.handmark.pulltorefresh.library.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Wrapper for Loading Layout. It works the same as LoadingLayout class, which
 * means you can call methods in LoadingLayout. The only different is it now
 * works for both Header and Footer Loading Layout.
 */
public class LoadingLayoutProxy {

	/**
	 * Header and footer layouts are kept apart. Every proxied call goes to all layouts of one
	 * side, in the order they were added.
	 */
	private final ArrayList<LoadingLayout> mHeaderLoadingLayouts = new ArrayList<LoadingLayout>();
	private final ArrayList<LoadingLayout> mFooterLoadingLayouts = new ArrayList<LoadingLayout>();

	/**
	 * Returns the first layout added for the chosen side, or null when that side has none; the
	 * index error from an empty list is printed, not thrown.
	 */
	public final LoadingLayout getLoadingLayout(boolean isHeader) {
		LoadingLayout loadingLayout = null;
		try {
			if (isHeader) {
				loadingLayout = mHeaderLoadingLayouts.get(0);
			} else {
				loadingLayout = mFooterLoadingLayouts.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingLayout;
	}

	/**
	 * Add a Loading Layout the current Loading Layout will proxy a method call
	 * to this. The Loading Layout can be for display when pulling the Header
	 * view or the Footer view.
	 * 
	 * @param layout
	 *            - LoadingLayout Layout to have it's methods proxied
	 */
	public final void addLayout(boolean isHeader, LoadingLayout layout) {
		// Null layouts are dropped here, so the loops below never meet a null. Duplicates are not
		// checked, so a layout added twice receives every call twice.
		if (null != layout) {
			if (isHeader) {
				mHeaderLoadingLayouts.add(layout);
			} else {
				mFooterLoadingLayouts.add(layout);
			}
		}
	}

	/**
	 * This method works the same as setBackgroundColor(int) in View.
	 * 
	 * @param color
	 *            - the color of the background
	 */
	public final void setBackgroundColor(boolean isHeader, int color) {
		// With no layouts on the chosen side, this and every other proxied method does nothing.
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.setBackgroundColor(color);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.setBackgroundColor(color);
			}
		}
	}

	/**
	 * This method works the same as setLoadingTextColor(ColorStateList) in
	 * LoadingLayout.
	 * 
	 * @param color
	 *            - The color of the Text Views
	 */
	public final void setLoadingTextColor(boolean isHeader, ColorStateList color) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.setLoadingTextColor(color);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.setLoadingTextColor(color);
			}
		}
	}

	/**
	 * This method works the same as setLoadingDrawable(Drawable) in
	 * LoadingLayout.
	 * 
	 * @param loadingDrawable
	 *            - The Drawable to use
	 */
	public final void setLoadingDrawable(boolean isHeader, Drawable loadingDrawable) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.setLoadingDrawable(loadingDrawable);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.setLoadingDrawable(loadingDrawable);
			}
		}
	}

	/**
	 * This method works the same as onPull(float) in LoadingLayout.
	 * 
	 * @param scaleOfLayout
	 *            - the scale of which the Layout is currently pulled.
	 */
	public final void onPull(boolean isHeader, float scaleOfLayout) {
		// The same scale value is passed unchanged to every layout of the chosen side.
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.onPull(scaleOfLayout);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.onPull(scaleOfLayout);
			}
		}
	}

	/**
	 * This method works the same as pullToRefresh() in LoadingLayout.
	 */
	public final void pullToRefresh(boolean isHeader) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.pullToRefresh();
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.pullToRefresh();
			}
		}
	}

	/**
	 * This method works the same as refreshing() in LoadingLayout.
	 */
	public final void refreshing(boolean isHeader) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.refreshing();
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.refreshing();
			}
		}
	}

	/**
	 * This method works the same as releaseToRefresh() in LoadingLayout.
	 */
	public final void releaseToRefresh(boolean isHeader) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.releaseToRefresh();
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.releaseToRefresh();
			}
		}
	}

	/**
	 * This method works the same as reset() in LoadingLayout.
	 */
	public final void reset(boolean isHeader) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.reset();
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.reset();
			}
		}
	}

	/**
	 * This method works the same as setLastUpdatedLabel(CharSequence) in
	 * LoadingLayout.
	 */
	public final void setLastUpdatedLabel(boolean isHeader, CharSequence label) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.setLastUpdatedLabel(label);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.setLastUpdatedLabel(label);
			}
		}
	}

	/**
	 * Forwards to setDisableChange on each layout of the chosen side, with the flag and hint
	 * passed unchanged.
	 */
	public final void setDisableStateChange(boolean isHeader, boolean isDisable, CharSequence disableHint) {
		if (isHeader) {
			for (LoadingLayout layout : mHeaderLoadingLayouts) {
				layout.setDisableChange(isDisable, disableHint);
			}
		} else {
			for (LoadingLayout layout : mFooterLoadingLayouts) {
				layout.setDisableChange(isDisable, disableHint);
			}
		}

	}

}
