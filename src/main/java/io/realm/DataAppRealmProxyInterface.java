/*
 * Declares get and set accessors for seven fields, pairing each realmGet$ method with a realmSet$
 * method of the same type.
 */
package io.realm;

public interface DataAppRealmProxyInterface {
    /**
     * id and timeDownload are primitive longs, so unlike the three String fields they can never
     * hold null.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$linkDownLoad();
    public void realmSet$linkDownLoad(String value);
    public String realmGet$linhThumb();
    public void realmSet$linhThumb(String value);
    public String realmGet$pathFolder();
    public void realmSet$pathFolder(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    /**
     * isDownload is a primitive boolean, so it always holds a value.
     */
    public boolean realmGet$isDownload();
    public void realmSet$isDownload(boolean value);
    public long realmGet$timeDownload();
    public void realmSet$timeDownload(long value);
}
