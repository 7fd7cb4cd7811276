// Stand-in for ShanYan one-tap login's ShanYanUIConfig (the ShanYan SDK is not served): the stand-in draws no auth page, so its look is not kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder setAuthNavHidden(boolean a0) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable a0) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int a0) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int a0) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int a0) {
            return this;
        }

        public Builder setStatusBarHidden(boolean a0) {
            return this;
        }

        public Builder setNavText(String a0) {
            return this;
        }

        public Builder setLogoHidden(boolean a0) {
            return this;
        }

        public Builder setNumberColor(int a0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int a0) {
            return this;
        }

        public Builder setNumberSize(int a0) {
            return this;
        }

        public Builder setNumberBold(boolean a0) {
            return this;
        }

        public Builder setLogBtnText(String a0) {
            return this;
        }

        public Builder setLogBtnTextColor(int a0) {
            return this;
        }

        public Builder setLogBtnBackgroundColor(int a0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int a0) {
            return this;
        }

        public Builder setLogBtnTextSize(int a0) {
            return this;
        }

        public Builder setLogBtnHeight(int a0) {
            return this;
        }

        public Builder setLogBtnWidth(int a0) {
            return this;
        }

        public Builder setLogBtnTextBold(boolean a0) {
            return this;
        }

        public Builder setAppPrivacyOne(String a0, String a1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String a0, String a1) {
            return this;
        }

        public Builder setAppPrivacyThree(String a0, String a1) {
            return this;
        }

        public Builder setPrivacySmhHidden(boolean a0) {
            return this;
        }

        public Builder setPrivacyTextSize(int a0) {
            return this;
        }

        public Builder setAppPrivacyColor(int a0, int a1) {
            return this;
        }

        public Builder setPrivacyOffsetX(int a0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int a0) {
            return this;
        }

        /**
         * The checked state is dropped; in ShanYan it sets whether the privacy box starts ticked,
         * and while the box is unticked a login tap shows the privacy toast instead of logging in.
         */
        public Builder setPrivacyState(boolean a0) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable a0) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable a0) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean a0) {
            return this;
        }

        public Builder setCheckBoxWH(int a0, int a1) {
            return this;
        }

        public Builder setPrivacyWidth(int a0) {
            return this;
        }

        public Builder setPrivacyText(String a0, String a1, String a2, String a3, String a4) {
            return this;
        }

        public Builder setPrivacyTextBold(boolean a0) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean a0) {
            return this;
        }

        public Builder setCheckBoxMargin(int a0, int a1, int a2, int a3) {
            return this;
        }

        public Builder setPrivacyTextLineSpacing(float a0, float a1) {
            return this;
        }

        public Builder setPrivacyCustomToast(Toast a0) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String a0) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean a0) {
            return this;
        }

        public Builder setPrivacyActivityEnabled(boolean a0) {
            return this;
        }

        public Builder setSloganHidden(boolean a0) {
            return this;
        }

        /**
         * The view is neither added nor shown, and its ShanYanCustomInterface is never called; in
         * ShanYan the view is placed on the auth page and the interface gets its clicks.
         */
        public Builder addCustomView(View a0, boolean a1, boolean a2, ShanYanCustomInterface a3) {
            return this;
        }

        public Builder setFullScreen(boolean a0) {
            return this;
        }

        public Builder setDialogDimAmount(float a0) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
