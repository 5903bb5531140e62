/*
 * Holds one setting: a key made of a name and a TYPE, a single value, a list of values, and access
 * flags. KEY defines equality by type and name, so keys can be used in hashed collections.
 */
package com.poly.polyos.settings;

import java.util.List;

public class Setting {

  public static class KEY {

    /**
     * The one-argument constructor keeps this SINGLE default.
     */
    public Setting.TYPE type = TYPE.SINGLE;
    public String key = "";

    public KEY(String key) {
      this.key = key;
    }

    public KEY(String key, Setting.TYPE type) {
      this.key = key;
      this.type = type;
    }

    @Override
    public int hashCode() {
      // Consistent with equals, since both use only type and name. KEY("a", SINGLE) gives 0 * 59 +
      // 97 * 97 = 9409. Both fields must be non-null, or this throws NullPointerException.
      return type.ordinal() * 59 + key.hashCode() * 97;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof KEY) {
        KEY bKey = (KEY) obj;
        // Types are compared by identity, which holds for enum constants, and names by content.
        return bKey.type == this.type && bKey.key.equals(this.key);
      }
      return false;
    }

    @Override
    public String toString() {
      return "Key " + key + " " + type;
    }

  }

  public Setting.AccessLevel accessLevel;

  public static class AccessLevel {

    /**
     * All three flags default to false.
     */
    public boolean readable, secure, writable;

    public AccessLevel() {

    }
  }

  public List<String> values;
  public String value;
  /**
   * Every Setting starts with a key of empty name and type SINGLE rather than null.
   */
  public KEY key = new KEY("");


  public enum TYPE {
    SINGLE, MULTIPLE, OPTION
  }
}
