// Stand-in for the maker's storageutils StorageUtils, written from its callers: holds the Gson that the save managers write with.
package net.selvalor.storageutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class StorageUtils {

    private static final StorageUtils instance = new StorageUtils();

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private StorageUtils() {
    }

    public static StorageUtils getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
