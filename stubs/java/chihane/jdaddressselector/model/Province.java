// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): one province
// picked in the BottomDialog.
package chihane.jdaddressselector.model;

public class Province {
    public String name;
}
