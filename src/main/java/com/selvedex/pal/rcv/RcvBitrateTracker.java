/*
 * Turns successive cumulative byte counts into a bits-per-second rate and formats a rate as bps,
 * Kbps or Mbps text.
 */
package com.selvedex.pal.rcv;

public class RcvBitrateTracker {

  public static String bitrateStringForBitrate(double bitrate) {
    if (bitrate > 1000000) {
      return String.format("%.2fMbps", 1e-6 * bitrate);
    } else if (bitrate > 1000) {
      return String.format("%.0fKbps", 1e-3 * bitrate);
    } else {
      return String.format("%.0fbps", bitrate);
    }
  }

  private double bitrate;
  private double prevTime = 0.0;
  private int prevByteCount = 0;

  public String getBitrateString() {
    return bitrateStringForBitrate(bitrate);
  }

  public void updateBitrateWithCurrentByteCount(int byteCount) {
    double nowTime = System.currentTimeMillis()/1000.0;
    // The first call only records a baseline, and a count that does not grow keeps the old rate.
    // Example: 1000 then 126000 bytes one second later gives 1000000 bps, shown as "1000Kbps"
    // because it is not above 1000000.
    if (prevTime > 0.0) {
      if (byteCount > prevByteCount) {
        bitrate = (byteCount - prevByteCount) * 8 / (nowTime - prevTime);
      }
    }
    prevTime = nowTime;
    prevByteCount = byteCount;
  }

}
