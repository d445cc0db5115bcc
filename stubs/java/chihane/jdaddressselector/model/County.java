// Stand-in for chihane.jdaddressselector (JDAddressSelector, not served by any registry): one county
// picked in the BottomDialog.
package chihane.jdaddressselector.model;

public class County {
    public String name;
}
