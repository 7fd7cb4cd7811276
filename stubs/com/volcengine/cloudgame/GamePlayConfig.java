// Stand-in for the Volcengine cloud game SDK's GamePlayConfig (the SDK is not served; cloud play can't be had here): what a session is started with (the stand-in keeps the keys, the round, the game and the video profile).
package com.volcengine.cloudgame;

import android.view.ViewGroup;

import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;

import java.util.Map;

public class GamePlayConfig {
    final int videoStreamProfileId;
    final String ak;
    final String sk;
    final String token;
    final String roundId;
    final String gameId;

    private GamePlayConfig(Builder b) {
        videoStreamProfileId = b.videoStreamProfileId;
        ak = b.ak;
        sk = b.sk;
        token = b.token;
        roundId = b.roundId;
        gameId = b.gameId;
    }

    public static class Builder {
        private int videoStreamProfileId;
        private String ak = "";
        private String sk = "";
        private String token = "";
        private String roundId = "";
        private String gameId = "";

        public Builder userId(String userId) {
            return this;
        }

        public Builder ak(String ak) {
            this.ak = ak == null ? "" : ak;
            return this;
        }

        public Builder sk(String sk) {
            this.sk = sk == null ? "" : sk;
            return this;
        }

        public Builder token(String token) {
            this.token = token == null ? "" : token;
            return this;
        }

        public Builder container(ViewGroup container) {
            return this;
        }

        public Builder roundId(String roundId) {
            this.roundId = roundId == null ? "" : roundId;
            return this;
        }

        public Builder videoStreamProfileId(int id) {
            videoStreamProfileId = id;
            return this;
        }

        public Builder gameId(String gameId) {
            this.gameId = gameId == null ? "" : gameId;
            return this;
        }

        public Builder enableAcceleratorSensor(boolean enable) {
            return this;
        }

        public Builder enableGravitySensor(boolean enable) {
            return this;
        }

        public Builder enableGyroscopeSensor(boolean enable) {
            return this;
        }

        public Builder enableMagneticSensor(boolean enable) {
            return this;
        }

        public Builder enableOrientationSensor(boolean enable) {
            return this;
        }

        public Builder enableVibrator(boolean enable) {
            return this;
        }

        public Builder enableLocationService(boolean enable) {
            return this;
        }

        public Builder enableLocalKeyboard(boolean enable) {
            return this;
        }

        public Builder keyBoardEnable(boolean enable) {
            return this;
        }

        public Builder autoRecycleTime(int seconds) {
            return this;
        }

        public Builder roomType(int roomType) {
            return this;
        }

        public Builder streamListener(IStreamListener listener) {
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            return this;
        }

        public Builder screensParam(String screensParam) {
            return this;
        }

        public GamePlayConfig build() {
            return new GamePlayConfig(this);
        }
    }
}
