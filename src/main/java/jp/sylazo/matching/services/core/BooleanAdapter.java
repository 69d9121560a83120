/*
 * Reads a Boolean from a JSON boolean, number or string and writes it back as the number 1 or 0,
 * so true is written as 1.
 */
package jp.sylazo.matching.services.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value ? 1 : 0);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        Boolean value = null;
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                break;
            case BOOLEAN:
                value = in.nextBoolean();
                break;
            case NUMBER:
                // Any nonzero integer is true, e.g. 2 gives true and 0 gives false. A fractional
                // number such as 1.5 makes nextInt throw NumberFormatException.
                value = (in.nextInt() != 0);
                break;
            case STRING:
                // Only "true", in any letter case, gives true; "1" or "yes" gives false.
                value = Boolean.valueOf(in.nextString());
                break;
            default:
                break;
        }
        return value;
    }
}
