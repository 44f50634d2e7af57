// Stand-in for the Icepick library (not served here): replaces icepick.Injector, the base of the
// generated <Class>$$Icepick injectors, and its Helper that reads and writes their Bundle entries.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Injector {

    /**
     * Base of every generated injector. Their super calls end here, where there is nothing left to
     * save or restore.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Keeps each field under baseKey + field name.
     */
    public static class Helper {
        private final String mBaseKey;

        public Helper(String baseKey) {
            mBaseKey = baseKey;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(mBaseKey + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(mBaseKey + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(mBaseKey + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(mBaseKey + key, value);
        }

        public <T extends Parcelable> T getParcelable(Bundle state, String key) {
            return state.getParcelable(mBaseKey + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(mBaseKey + key, value);
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String key) {
            return (T) state.getSerializable(mBaseKey + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(mBaseKey + key, value);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String key) {
            return state.getStringArrayList(mBaseKey + key);
        }

        public void putStringArrayList(Bundle state, String key, ArrayList<String> value) {
            state.putStringArrayList(mBaseKey + key, value);
        }

        public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String key) {
            return state.getParcelableArrayList(mBaseKey + key);
        }

        public void putParcelableArrayList(Bundle state, String key,
                ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(mBaseKey + key, value);
        }
    }
}
