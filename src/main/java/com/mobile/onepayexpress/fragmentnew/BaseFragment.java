/*
 * Abstract Fragment base that the app's fragments extend; its onActivityCreated override only
 * forwards to the framework implementation.
 */
package com.mobile.onepayexpress.fragmentnew;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
