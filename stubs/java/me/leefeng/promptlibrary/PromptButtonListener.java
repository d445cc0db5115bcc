// Stand-in for me.leefeng.promptlibrary (PromptDialog, not served by any registry): what a tap on a
// PromptButton runs.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
