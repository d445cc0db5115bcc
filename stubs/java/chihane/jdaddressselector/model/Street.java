// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): one street
// picked in the BottomDialog.
package chihane.jdaddressselector.model;

public class Street {
    public String name;
}
