// Stand-in for the maker's storageutils KeyToSave, written from its callers: an object saved under a string key.
package net.selvalor.storageutils.utils;

public interface KeyToSave {

    String getKey();

    void setKey(String key);
}
