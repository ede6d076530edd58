/*
 * Maps each update type to a numeric id and a trainer update type, and keeps per-type state in
 * Settings under keys ending in the lowercase constant name: whether uploads are enabled, the
 * current grammar version, whether the initial upload is done, and the last update and
 * version-check times. Static helpers build types from API content types, from type strings and
 * from server grammar ids, while getLmttContentType maps back and folds SONG and PLAYLIST into
 * MUSIC.
 */
package com.belviren.core.internal.lmtt.cloud;

import com.belviren.core.api.lmtt.LmttContentType;
import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.training.VLTrainer;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public enum LmttUpdateType {

    CONTACT(0, VLTrainer.TrainerUpdateType.CONTACT),
    SONG(1, VLTrainer.TrainerUpdateType.SONG),
    PLAYLIST(2, VLTrainer.TrainerUpdateType.PLAYLIST),
    APPLICATION(3, VLTrainer.TrainerUpdateType.APPLICATION);

    /**
     * MUSIC expands to both SONG and PLAYLIST, and a null input yields an empty set; the
     * LinkedHashSet drops duplicates and keeps insertion order, so iterating CONTACT then MUSIC
     * gives CONTACT, SONG, PLAYLIST.
     */
    public static Set<LmttUpdateType> fromContentTypes(Set<LmttContentType> contentTypes) {
        Set<LmttUpdateType> updateTypes = new LinkedHashSet<LmttUpdateType>();
        if (contentTypes != null) {
            for (LmttContentType contentType : contentTypes) {
                switch (contentType) {
                    case CONTACT:
                        updateTypes.add(LmttUpdateType.CONTACT);
                        break;

                    case MUSIC:
                        updateTypes.add(LmttUpdateType.SONG);
                        updateTypes.add(LmttUpdateType.PLAYLIST);
                        break;

                    case APPLICATION:
                        updateTypes.add(LmttUpdateType.APPLICATION);
                        break;
                }
            }
        }
        return updateTypes;
    }

    /**
     * Uppercasing with Locale.ROOT makes "song" resolve to SONG whatever the device locale;
     * valueOf throws IllegalArgumentException for a name with no matching constant.
     */
    public static LmttUpdateType fromTypeString(String typeString) {
        return LmttUpdateType.valueOf(typeString.toUpperCase(Locale.ROOT));
    }

    /**
     * Compares the argument with each constant's server type string in declaration order and
     * returns null when none matches, including for a null argument.
     */
    public static LmttUpdateType fromGrammarId(String grammarId) {
        for (LmttUpdateType type : LmttUpdateType.values()) {
            if (type.getGrammarId().equals(grammarId)) {
                return type;
            }
        }
        return null;
    }

    private int mTypeId;
    private VLTrainer.TrainerUpdateType mTrainerUpdateType;

    LmttUpdateType(int typeId, VLTrainer.TrainerUpdateType trainerUpdateType) {
        mTypeId = typeId;
        mTrainerUpdateType = trainerUpdateType;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public VLTrainer.TrainerUpdateType getTrainerUpdateType() {
        return mTrainerUpdateType;
    }

    public String getUalTag() {
        return getTypeString();
    }

    public String getGrammarId() {
        return mTrainerUpdateType.getServerTypeString();
    }

    /**
     * With no "lmtt.enable.<type>" setting stored, uploads count as enabled.
     */
    public boolean isUploadAllowed() {
        return Settings.getBoolean("lmtt.enable." + getTypeString(), true);
    }

    public void setCurrentGrammarVersion(int newVersion) {
        String key = "lmtt.grammar_version." + getTypeString();
        Settings.setInt(key, newVersion);
    }

    public int getCurrentGrammarVersion() {
        return Settings.getInt("lmtt.grammar_version." + getTypeString(), 0);
    }

    /**
     * Adds one to the stored version without saving it, so with nothing stored this returns 1 and
     * repeated calls return the same value until setCurrentGrammarVersion runs.
     */
    public int getNextGrammarVersion() {
        int currentVersion = getCurrentGrammarVersion();
        int nextVersion = ++currentVersion;
        return nextVersion;
    }

    public boolean isInitialUpdateDone() {
        return Settings.getBoolean("lmtt.initial_upload_done." + getTypeString(), false);
    }

    public void setInitialUpdateDone() {
        Settings.setBoolean("lmtt.initial_upload_done." + getTypeString(), true);
    }

    public void setLastUpdateTime() {
        String settingKey = "lmtt.last_update." + getTypeString();
        Settings.setLong(settingKey, System.currentTimeMillis());
    }

    public void setLastVersionCheckTime() {
        String settingKey = "lmtt.last_version_check." + getTypeString();
        Settings.setLong(settingKey, System.currentTimeMillis());
    }

    /**
     * Negative elapsed time, as when the clock moves back, is clamped to zero, and integer
     * division truncates, so 119999 ms gives 1 minute; with no stored time the count runs from the
     * epoch.
     */
    public long getMinutesSinceLastUpdate() {
        String settingKey = "lmtt.last_update." + getTypeString();
        long lastUpdateTime = Settings.getLong(settingKey, 0L);
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        return Math.max(elapsed, 0) / 60000L;
    }

    public long getMinutesSinceLastVersionCheck() {
        String settingKey = "lmtt.last_version_check." + getTypeString();
        long lastUpdateTime = Settings.getLong(settingKey, 0L);
        long elapsed = System.currentTimeMillis() - lastUpdateTime;
        return Math.max(elapsed, 0) / 60000L;
    }

    /**
     * The result forms the suffix of every per-type Settings key, for example
     * "lmtt.grammar_version.playlist".
     */
    private String getTypeString() {
        return name().toLowerCase();
    }

    /**
     * SONG and PLAYLIST both map to MUSIC, so passing the result through fromContentTypes returns
     * both music types, not just the original one.
     */
    public LmttContentType getLmttContentType() {
        LmttContentType type;
        switch (this) {
            case CONTACT:
                type = LmttContentType.CONTACT;
                break;
            case SONG:
            case PLAYLIST:
                type = LmttContentType.MUSIC;
                break;
            case APPLICATION:
                type = LmttContentType.APPLICATION;
                break;
            default:
                type = null;
        }
        return type;
    }
}
