package com.jalvador.comm;

/**
 * Base of the app's fragments: a ComponentFragment, so the request controllers created with it
 * are told of its start and destruction.
 */
public class LifecycleFragment extends ComponentFragment {
}
