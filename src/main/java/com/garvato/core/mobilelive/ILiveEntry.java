package com.garvato.core.mobilelive;

/**
 * The live plug-in's ways into its live rooms and channels, given by ILivePluginCore.getLiveEntry().
 */
public interface ILiveEntry {
}
