package com.huawei.hms.ads;

/**
 * Stand-in for the HMS Ads video options, which no registry here serves. The plain ads of the
 * stand-in have no video.
 */
public class VideoConfiguration {

    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
