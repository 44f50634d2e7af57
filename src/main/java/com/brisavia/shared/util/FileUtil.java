/*
 * Stores objects as JSON in the app's private internal storage with Gson and reads them back into
 * a requested class. Separately, it copies raw resources to the external storage root or deletes
 * files from it. toFile and fromFile form a pair: fromFile concatenates and parses the Gson output
 * that toFile wrote under the same name. Failures in the internal-storage methods are logged
 * through Log and swallowed, while copyResourceToExternal lets IOException reach the caller.
 */
package com.brisavia.shared.util;

import android.content.Context;
import android.os.Environment;

import com.brisavia.App;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class FileUtil
{
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Removes a file from internal app storage, the same place toFile and fromFile use, not from
     * external storage.
     */
    public static void deleteFile(String fileName)
    {
        App.getAppContext().deleteFile(fileName);
    }

    /**
     * Returns null for a null name or class, or when the file can't be opened, read or parsed.
     */
    public static <T> T fromFile(String fileName, Class<T> classOfT)
    {
        T ret = null;

        if (fileName != null && classOfT != null)
        {
            try
            {
                // Load it up from here
                FileInputStream fis = App.getAppContext().openFileInput(fileName);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);

                try
                {
                    StringBuilder sb = new StringBuilder();
                    String line;

                    // readLine drops line breaks and the lines are joined with nothing between
                    // them, which suits Gson's default single-line output.
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        sb.append(line);
                    }

                    String json = sb.toString();

                    // Convert the json into model
                    Gson gson = new Gson();
                    // Casting to Type selects the overload that returns Object; an empty file
                    // gives an empty string, for which Gson returns null.
                    Object result = gson.fromJson(json, (Type) classOfT);

                    Log.debug(TAG, "Read from file: " + fileName);
                    // Primitives.wrap makes primitive classes castable: for int.class it yields
                    // Integer.class, so the Integer that Gson produced passes the cast.
                    ret = Primitives.wrap(classOfT).cast(result);
                }
                finally
                {
                    fis.close();
                    isr.close();
                    bufferedReader.close();
                }
            }
            catch (IOException e)
            {
                // A missing file surfaces here as FileNotFoundException, so the method returns
                // null rather than throwing.
                Log.error(TAG, "Error loading/reading from cached file");
            }
            catch (JsonParseException e)
            {
                Log.error(TAG, "Error parsing cached file");
            }
        }

        return ret;
    }

    public static void toFile(String fileName, Object object)
    {
        // A null name or object writes nothing and logs nothing.
        if (fileName != null && object != null)
        {
            // Convert the object into json and save it as a string
            Gson gson = new Gson();
            String objectString = gson.toJson(object);

            try
            {
                FileOutputStream outputStream;

                // MODE_PRIVATE replaces any earlier content of the file rather than appending to
                // it.
                outputStream = App.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);

                try
                {
                    outputStream.write(objectString.getBytes());

                    Log.debug(TAG, "Wrote to file: " + fileName);
                }
                finally
                {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                Log.error(TAG, "Error writing to file");
            }
        }
    }

    /**
     * Copies a raw resource to external storage unless a file with that name
     * already exists there.
     *
     * @param resourceId
     * @param fileName
     * @throws java.io.IOException
     */
    public static void copyResourceToExternal(int resourceId, String fileName) throws IOException
    {
        File outFile = new File(Environment.getExternalStorageDirectory(), fileName);

        // An existing file is left as it is, even if its content differs from the resource.
        if (!outFile.exists())
        {
            InputStream in = App.getAppContext().getResources().openRawResource(resourceId);
            OutputStream out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;

            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }

            out.close();
            in.close();
        }
    }

    /**
     * Deletes the named file from external storage if it exists.
     *
     * @param fileName
     */
    public static void deleteFileFromExternal(String fileName)
    {
        File removeFile = new File(Environment.getExternalStorageDirectory(), fileName);

        if (removeFile.exists())
        {
            removeFile.delete();
        }
    }
}
