/*
 * Relays each fragment lifecycle callback to a lazily created list of handlers, in the order they
 * were registered. Adding skips any handler equal to one already in the list, and removal, size
 * and indexed lookup all treat a list never created as empty. Every forwarded call is wrapped in
 * its own try block that discards any Throwable, so a handler that fails does not keep later
 * handlers from running and the lifecycle caller never sees the error.
 */
package com.alibaba.android.nxt.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

public class CompositeFragmentLifecycleHandler<F extends Fragment> implements IFragmentLifecycleHandler<F> {

    /**
     * Raw element type, so handlers for any Fragment subtype fit; a handler that cannot accept the
     * passed fragment fails its cast inside the try and is skipped.
     */
    protected ArrayList<IFragmentLifecycleHandler> mHandlers;

    public void addLifecycleHandler(IFragmentLifecycleHandler handler) {
        if (mHandlers == null) {
            mHandlers = new ArrayList<>(2);
        }

        // The duplicate check uses equals; re-adding an equal handler is a no-op, not a move to
        // the end of the order.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public boolean removeLifecycleHandler(IFragmentLifecycleHandler handler) {
        // Returns false if the list was never created or holds no equal handler.
        return mHandlers == null ? false : mHandlers.remove(handler);
    }

    public void clear() {
        if (mHandlers != null) {
            mHandlers.clear();
        }
    }

    public int size() {
        return mHandlers == null ? 0 : mHandlers.size();
    }

    public IFragmentLifecycleHandler get(int i) {
        // Bounds-checked lookup: with three handlers, get(3) returns null rather than throwing
        // IndexOutOfBoundsException.
        return (i < 0 || mHandlers == null || i >= mHandlers.size()) ? null : mHandlers.get(i);
    }

    /**
     * This callback and the five after it take a plain Fragment rather than F, so they accept any
     * Fragment instance.
     */
    @Override
    public void onAttach(Fragment fragment, Context context, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onAttach(fragment, context, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onViewCreated(Fragment fragment, View view, @Nullable Bundle savedInstanceState, Object... extras) {
        // view and the nullable savedInstanceState reach each handler unchanged; a null bundle is
        // passed through as null.
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onViewCreated(fragment, view, savedInstanceState, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onActivityCreated(Fragment fragment, @Nullable Bundle savedInstanceState, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onActivityCreated(fragment, savedInstanceState, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Fragment fragment, @Nullable Bundle savedInstanceState, Object... extras) {
        if (mHandlers != null) {
            // Changing the handler list from inside a callback can make this loop's iterator throw
            // ConcurrentModificationException, which is outside the try and so is not swallowed.
            for(IFragmentLifecycleHandler handler: mHandlers) {
                try {
                    handler.onViewStateRestored(fragment, savedInstanceState, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onDestroyView(Fragment fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onDestroyView(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onDetach(Fragment fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onDetach(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    /**
     * From here on the callbacks take F, matching the type parameter.
     */
    @Override
    public void onCreate(F fragment, Bundle savedInstance, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onCreate(fragment, savedInstance, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onStart(F fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onStart(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onResume(F fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onResume(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onStop(F fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onStop(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onPause(F fragment, Object... extras) {
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onPause(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onDestroy(F fragment, Object... extras) {
        // Nothing here unregisters handlers when the fragment is destroyed; they stay in the list
        // until removeLifecycleHandler or clear is called.
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onDestroy(fragment, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(F fragment, Bundle savedInstance, Object... extras) {
        // All handlers receive the same Bundle, so entries written by one handler are visible to
        // the handlers after it.
        if (mHandlers != null) {
            for (IFragmentLifecycleHandler handler : mHandlers) {
                try {
                    handler.onSaveInstanceState(fragment, savedInstance, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }
}
