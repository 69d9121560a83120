/*
 * Parcelable base for the models; its own toString returns only the runtime class name.
 */
package jp.sylazo.matching.models.base;

import android.os.Parcelable;

import lombok.Data;

@Data
public abstract class BaseModel implements Parcelable {
    @Override
    public String toString() {
        return getClass().getName();
    }
}
