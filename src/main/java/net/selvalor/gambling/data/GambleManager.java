/*
 * Keeps GambleUser records in a cache keyed by the UUID string, persisted through the shared
 * SaveLoadManager base, and creates an empty record when a player is first looked up.
 */
package net.selvalor.gambling.data;

import java.util.UUID;

import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.storageutils.StorageUtils;
import net.selvalor.storageutils.utils.SaveLoadManager;

public class GambleManager extends SaveLoadManager<GambleUser> {

	public GambleManager(GamblingPlugin plugin) {
		super(plugin, StorageUtils.getInstance().getGson(), "data/", GambleUser.class);
	}

	public GambleUser getGambleUser(UUID uuid) {
		if (!this.containsKey(uuid.toString())) {
			GambleUser gambleUser = new GambleUser(uuid);
			this.addToCache(gambleUser);
		}
		return this.getFromCache(uuid.toString());
	}

}
