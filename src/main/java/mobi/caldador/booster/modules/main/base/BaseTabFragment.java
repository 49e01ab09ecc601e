/*
 * An empty BaseFragment subclass with no members of its own.
 */
package mobi.caldador.booster.modules.main.base;

import mobi.caldador.booster.uibase.BaseFragment;

public class BaseTabFragment extends BaseFragment {

}
