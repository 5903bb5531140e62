/*
 * Implements the IGlipUiUtil hooks for Android. It formats dates through DateUtils with the
 * application context, wraps quotes, bullet lists and code in small tags, converts ISO 8601 text
 * through Gson's ISO8601Utils, and gives fixed device and feature answers. The context and asset
 * environment are set once in the constructor and only read afterwards.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.ixlevan.pal.core.IGlipUiUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

public class GlipUiUtilImpl extends IGlipUiUtil {
  private Context mApplicationContext;
  private String mAssetEnv;

  public GlipUiUtilImpl(Context applicationContext, String assetEnv) {
    mApplicationContext = applicationContext;
    mAssetEnv = assetEnv;
  }

  @Override
  public String formatDateTime(long timestamp, String dateFormat) {
    // The incoming timestamp is in seconds; formatDate and DateUtils need milliseconds.
    return formatDate(timestamp * 1000, dateFormat);
  }

  private String formatDate(long timestamp, String dateFormat) {
    Calendar itemCalendar = Calendar.getInstance();
    itemCalendar.setTimeInMillis(timestamp);

    Calendar nowCalendar = Calendar.getInstance();
    // "EdM" and "EdMy" pass identical flags (abbreviated weekday, date and year); any other
    // format, including null, shows only the time.
    if ("EdM".equals(dateFormat)) {
      return DateUtils.formatDateTime(
          mApplicationContext,
          timestamp,
          DateUtils.FORMAT_SHOW_WEEKDAY
              | DateUtils.FORMAT_SHOW_DATE
              | DateUtils.FORMAT_SHOW_YEAR
              | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }
    if ("EdMy".equals(dateFormat)) {
      return DateUtils.formatDateTime(
          mApplicationContext,
          timestamp,
          DateUtils.FORMAT_SHOW_WEEKDAY
              | DateUtils.FORMAT_SHOW_DATE
              | DateUtils.FORMAT_SHOW_YEAR
              | DateUtils.FORMAT_ABBREV_WEEKDAY);
    } else {
      // use default
      return DateUtils.formatDateTime(mApplicationContext, timestamp, DateUtils.FORMAT_SHOW_TIME);
    }
  }

  @Override
  public String quoteFormat(String input) {
    if (input == null) {
      return "";
    }
    // Trailing newlines are dropped before wrapping, so "abc\n\n" becomes "<quote>abc</quote>".
    // The loop stops before index 0, so the first character is always kept and "\n\n" yields
    // "<quote>\n</quote>".
    int endIndex = input.length();
    for (int i = endIndex - 1; i > 0; i--) {
      char ch = input.charAt(i);
      if (ch != '\n') {
        break;
      }
      endIndex--;
    }
    String resultString = input.substring(0, endIndex);
    return "<quote>" + resultString + "</quote>";
  }

  @Override
  public String bulletFormat(ArrayList<String> bulletList) {
    // Items are trimmed, so ["a ", " b"] gives "<ul1><li1>a</li1><li1>b</li1></ul1>"; an empty
    // list gives "" rather than an empty <ul1> pair.
    if (bulletList.isEmpty()) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("<ul1>");

    for (String item : bulletList) {
      String formatStr = "<li1>" + item.trim() + "</li1>";
      sb.append(formatStr);
    }
    sb.append("</ul1>");
    return sb.toString();
  }

  @Override
  public String combineQuote(String quoteStr) {
    // Adjacent quotes merge first, then any newline after a closing tag is removed:
    // "<quote>a</quote>\n<quote>b</quote>\nx" becomes "<quote>a\nb</quote>x". Reversing the two
    // steps would strip the newline the first pattern relies on, and the quotes would no longer
    // merge.
    return quoteStr.replaceAll("</quote>\n<quote>", "\n").replaceAll("</quote>\n", "</quote>");
  }

  @Override
  public String codeFormat(String code) {
    return "<code>" + code + "</code>";
  }

  @Override
  public String phoneFormat(String phoneNumber) {
    return PhoneNumberUtil.formatPhone(phoneNumber);
  }

  @Override
  public String generateUUID() {
    return UUID.randomUUID().toString();
  }

  @Override
  public String getAssetEnv() {
    return mAssetEnv;
  }

  @Override
  public String getVendor() {
    return Build.MANUFACTURER;
  }

  @Override
  public long convertISO8601ToTimestamp(String utc) {
    try {
      ParsePosition pos = new ParsePosition(0);
      // A string ISO8601Utils cannot parse raises ParseException, which is printed and turned into
      // 0.
      Date d = ISO8601Utils.parse(utc, pos);
      return d.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public String consvertTimestampToISO8601Time(long timestamp) {
    Date date = new Date(timestamp);
    // The second argument asks for milliseconds in the output.
    return ISO8601Utils.format(date, true);
  }

  @Override
  public boolean isNeedConvertContent() {
    return true;
  }

  @Override
  public boolean isSupportFetchAudioConfig() {
    return true;
  }

  @Override
  public boolean needCheckDeviceTokenInvalid() {
    return true;
  }

  @Override
  public String getDeviceModel() {
    return "";
  }
}
