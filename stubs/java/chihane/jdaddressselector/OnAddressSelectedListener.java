// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): told the
// address picked in a BottomDialog; street is null where the county has no streets.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
