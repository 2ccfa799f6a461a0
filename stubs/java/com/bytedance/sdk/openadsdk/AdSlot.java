package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class AdSlot {
    int adCount = 1;
    float expressWidthDp;
    float expressHeightDp;

    private AdSlot() {
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, count);
            return this;
        }

        /** Width and height of a template ad, in dp. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidthDp = widthDp;
            slot.expressHeightDp = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
