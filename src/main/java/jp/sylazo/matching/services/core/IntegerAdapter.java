package jp.sylazo.matching.services.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads integers that arrive as numbers, booleans or strings, as DoubleAdapter reads them; a fraction is cut off.
 */
public class IntegerAdapter extends TypeAdapter<Integer> {
  private final DoubleAdapter mDoubleAdapter = new DoubleAdapter();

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
    Double value = mDoubleAdapter.read(in);
    // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; values past the int range
    // clamp to Integer.MAX_VALUE or MIN_VALUE, and a JSON null stays null.
    return value == null ? null : value.intValue();
  }
}
