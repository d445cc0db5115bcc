/*
 * Walks up the view hierarchy, starting at the given view's parent, to find the nearest ancestor
 * that has the requested id.
 */
package ixlevia.keystore.Tool;

import android.view.View;

public class ViewTool {
    //查找父控件
    public static View parents(View v, int id) {
        View parents = (View) v.getParent();
        while (parents != null) {
            if (parents.getId() == id) {
                return parents;
            } else {
                parents = (View) parents.getParent();
            }
        }
        // Reached only when no ancestor matched, so the result here is null.
        return parents;
    }
}
