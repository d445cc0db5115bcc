package ixlevia.keystore.UIActivity.RealName;

/**
 * Callbacks a real-name presenter uses to report each request's message and status code, which the
 * activities treat as success when 0.
 */
public interface IRealNameView {
    void onRealNameResult(String result, int code);
    void onVerificationCodeResult(String result, int code);
    void onSendVerificationCodeResult(String result, int code);
}
