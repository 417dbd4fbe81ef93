/*
 * Pairs a view's show, dismiss, keyboard, suggestion and text operations with a presenter whose
 * doSearch receives the submitted query. The view is typed to this presenter through BaseView.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

/**
 * Couples a search bar view to the presenter that runs its searches.
 */
public interface DefaultSearchViewContract {

    interface View extends BaseView<DefaultSearchViewPresenter> {

        void show();

        void dismiss();

        void showKeyboard();

        void hideKeyboard();

        void setKeySuggestions(String[] keySuggestions);

        void setTextContent(String str);
    }

    interface DefaultSearchViewPresenter extends BasePresenter {

        /**
         * Called with the submitted query.
         */
        void doSearch(String key);
    }
}
