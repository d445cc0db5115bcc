package ixlevia.keystore.UIActivity.Base;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that keep their logic in a presenter (the bound of BaseFragmentPresenter).
 */
public abstract class BaseMVPFragment extends Fragment {
}
