/*
 * Android backup agent built on BackupAgentHelper, with constants naming a preferences file and
 * its backup key.
 */
package cz.veldenia.letenky.core;

import android.app.backup.BackupAgentHelper;

public class BackupAgent extends BackupAgentHelper {
    static final String PREFS = "user_preferences";
    static final String PREFS_BACKUP_KEY = "prefs";

    // no backup helpers are registered
    @Override
    public void onCreate() {
    }
}
