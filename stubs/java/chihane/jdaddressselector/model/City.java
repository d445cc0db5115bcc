// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): one city
// picked in the BottomDialog.
package chihane.jdaddressselector.model;

public class City {
    public String name;
}
