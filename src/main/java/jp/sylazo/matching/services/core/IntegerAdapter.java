package jp.sylazo.matching.services.core;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads integers that arrive as numbers, booleans or strings; a fraction is cut off.
 */
public class IntegerAdapter extends TypeAdapter<Integer> {

  @Override
  public void write(JsonWriter out, Integer value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(value);
    }
  }

  @Override
  public Integer read(JsonReader in) throws IOException {
    Integer value = null;
    switch (in.peek()) {
      case NULL:
        in.nextNull();
        break;
      case BOOLEAN:
        value = (in.nextBoolean() ? 1 : 0);
        break;
      case NUMBER:
        value = (int) in.nextDouble();
        break;
      case STRING:
        try {
          String strValue = in.nextString();
          // An empty string reads as 0 instead of failing to parse.
          if (TextUtils.isEmpty(strValue)) {
            strValue = "0";
          }
          value = (int) Double.parseDouble(strValue);
        } catch (NumberFormatException ignored) { }
        break;
    }
    return value;
  }
}
