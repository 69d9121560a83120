/*
 * Reads a Double from a JSON number, boolean or string and writes it back as a plain JSON number;
 * null is read and written as null.
 */
package jp.sylazo.matching.services.core;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {


  public void write(JsonWriter out, Double value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(value);
    }
  }

  public Double read(JsonReader in) throws IOException {
    Double value = null;
    switch (in.peek()) {
      case NULL:
        in.nextNull();
        break;
      case BOOLEAN:
        // A boolean maps to a number: true gives 1.0 and false gives 0.0.
        value = (in.nextBoolean() ? 1.0 : 0.0);
        break;
      case NUMBER:
        value = in.nextDouble();
        break;
      case STRING:
        try {
          String strValue = in.nextString();
          // An empty string is read as 0.0 instead of failing to parse.
          if (TextUtils.isEmpty(strValue)) {
            strValue = "0";
          }
          // A string such as "abc" throws here; the catch returns null. nextString has already
          // consumed the token, so the reader still moves on to the next value.
          value = Double.parseDouble(strValue);
        } catch (NumberFormatException ignored) { }
        break;
    }
    return value;
  }
}
