/*
 * Describes each downloadable over-the-air resource: its module, base file name, extension, cloud
 * name, whether it exists per language, an assets subdirectory and whether it is downloaded
 * manually. A static initializer builds lookups keyed by cloud name and by base name, plus the
 * sets of localizable and manual localizable types. Name builders append "_" plus the language's
 * locale string for localizable types, and a version for downloaded files. Each builder that takes
 * a Language first rejects a missing locale for localizable types.
 * getFileTypeAndLanguageByFileName reverses that naming, and getDestinationDirectory creates the
 * base and module folders on demand.
 */
package com.belviren.sdk.ota;

import android.text.TextUtils;
import android.util.Pair;

import com.belviren.sdk.internal.VLOtaUpdatesManagerImpl;
import com.belviren.sdk.internal.settings.Language;

import java.io.File;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum VLOtaUpdatesManagerFileType {

  /**
   * Constants built with six arguments get a null assets directory, so getDirNameInAssets returns
   * null for both EDM types.
   */
  EDM_TTA_CFG(VLOtaUpdatesManagerModule.EDM, "ttacfg", "jar", "ttacfg", false, false),
  EDM_VVS_CFG(VLOtaUpdatesManagerModule.EDM, "vvscfg", "ser", "vvscfg", false, false),
  TTA_GENERATOR_CFG(VLOtaUpdatesManagerModule.VOCON, "gs6_offline_tagToAction", "xml", "vocon_tta", false, "tta_rules", false),
  FIELD_ID_GENERATOR_CFG(VLOtaUpdatesManagerModule.VOCON, "gs6_offline_fieldIdToGrammar", "xml", "vocon_map",
          false, "field_id_to_grammar_rules", false),
  VOCON_COMON_LINGUISTIC_COMPONENT(VLOtaUpdatesManagerModule.VOCON, "clc", "dat", "vocon_linguistic", true, "clc", true),
  VOCON_COMON_LINGUISTIC_COMPONENT_MP3(VLOtaUpdatesManagerModule.VOCON, "clc_mp3", "dat", "vocon_linguistic_mp3", true,
          "clc_mp3", true),
  VOCON_ACUSTIC_MODEL(VLOtaUpdatesManagerModule.VOCON, "acmod", "dat", "vocon_model", true, "acmod", true),
  VOCON_COMPILED_GRAMMAR(VLOtaUpdatesManagerModule.VOCON, "gs6_offline", "ctx", "vocon_grammar", true, "grammar", false),
  VOCON_SLOT_DICTIONARY_APPS(VLOtaUpdatesManagerModule.VOCON, "dict_slot_apps", "dcb", "vocon_dict_apps", true, "dict_slot_apps", true),
  VOCON_SLOT_DICTIONARY_CONTACTS(VLOtaUpdatesManagerModule.VOCON, "dict_slot_contacts", "dcb", "vocon_dict_contacts", true,
          "dict_slot_contacts", true),
  VOCON_SLOT_DICTIONARY_WUW(VLOtaUpdatesManagerModule.VOCON, "dict_slot_wuw", "dcb", "vocon_dict_wuw", true, "dict_slot_wuw", true),
  VOCON_CONFIGURATION(VLOtaUpdatesManagerModule.VOCON, "gs6_offline_configuration", "xml", "vocon_olc", false, "vocon_configurations", false),
  VOCON_PARAMS(VLOtaUpdatesManagerModule.VOCON, "vocon_params", "xml", "vocon_params", true, "vocon_params", false),
  APP_ALIASES(VLOtaUpdatesManagerModule.APP_ALIASES, "app_aliases" , "xml", "app_aliases", false, "app_aliases", false);

  private final VLOtaUpdatesManagerModule module;

  private final String fileName;
  private final String fileExtension;
  private final boolean localizable;
  private final String cloudFileName;
  private final String dirInAssets;
  private final boolean manualDownload;

  /**
   * Lookup of file types by cloud file name and by file name without extension.
   */
  private static final Map<String, VLOtaUpdatesManagerFileType> CLOUD_FILE_NAME_MAPPING_MAP;
  private static final Map<String, VLOtaUpdatesManagerFileType> FILE_NAME_TO_FILE_TYPE_MAPPING_MAP;

  public static final EnumSet<VLOtaUpdatesManagerFileType> LANGUAGE_FILES_TYPES;
  public static final EnumSet<VLOtaUpdatesManagerFileType> MANUAL_LANGUAGE_FILES_TYPES;

  static {
    Map<String, VLOtaUpdatesManagerFileType> cloudFileNameFileTypeMapping = new HashMap<String, VLOtaUpdatesManagerFileType>();
    Map<String, VLOtaUpdatesManagerFileType> fileNameFileTypeMapping = new HashMap<String, VLOtaUpdatesManagerFileType>();
    EnumSet<VLOtaUpdatesManagerFileType> languageFilTypes = EnumSet.noneOf(VLOtaUpdatesManagerFileType.class);
    EnumSet<VLOtaUpdatesManagerFileType> manualFilTypes = EnumSet.noneOf(VLOtaUpdatesManagerFileType.class);

    // Keys come from every constant, so a duplicate name would let the later constant replace the
    // earlier one; the names declared above are all distinct.
    for (VLOtaUpdatesManagerFileType mapping : values()) {
      cloudFileNameFileTypeMapping.put(mapping.cloudFileName, mapping);
      fileNameFileTypeMapping.put(mapping.getFileNameWithoutExtension(), mapping);
      if (mapping.isLocalizable()) {
        languageFilTypes.add(mapping);
        // A type enters the manual set only if it is also localizable, so
        // MANUAL_LANGUAGE_FILES_TYPES is always a subset of LANGUAGE_FILES_TYPES.
        if (mapping.isManualDownload()) {
          manualFilTypes.add(mapping);
        }
      }
    }
    CLOUD_FILE_NAME_MAPPING_MAP = cloudFileNameFileTypeMapping;
    FILE_NAME_TO_FILE_TYPE_MAPPING_MAP = fileNameFileTypeMapping;
    LANGUAGE_FILES_TYPES = languageFilTypes;
    MANUAL_LANGUAGE_FILES_TYPES = manualFilTypes;
  }

  private VLOtaUpdatesManagerFileType(VLOtaUpdatesManagerModule module, String fileName, String fileExtension,
          String cloudFileName, boolean localizable, boolean manualDownload) {
    this(module, fileName, fileExtension, cloudFileName, localizable, null, manualDownload);
  }

  private VLOtaUpdatesManagerFileType(VLOtaUpdatesManagerModule module, String fileName, String fileExtension,
          String cloudFileName, boolean localizable, String dirInAssets, boolean manualDownload) {
    this.module = module;
    this.fileName = fileName;
    this.fileExtension = fileExtension;
    this.cloudFileName = cloudFileName;
    this.localizable = localizable;
    this.dirInAssets = dirInAssets;
    this.manualDownload = manualDownload;
  }

  
  /**
   * @param fileName file name without extension (not the cloud file name)
   * @return the matching file type, or null if none matches
   */
  public static VLOtaUpdatesManagerFileType getByFileName(String fileName) {
    // This scans values() linearly instead of using the name map, with the same result because
    // base names are distinct; a null or unknown name returns null.
    for (VLOtaUpdatesManagerFileType type : values()) {
      if (type.getFileNameWithoutExtension().equals(fileName)) {
        return type;
      }
    }
    return null;
  }

  public static VLOtaUpdatesManagerFileType getByCloudFileName(String cloudFileName) {
    // Returns null when no constant has that cloud name.
    return CLOUD_FILE_NAME_MAPPING_MAP.get(cloudFileName);
  }

  public String getFileNameWithoutExtension(){
    return this.fileName;
  }

  public String getFileExtension() {
    return fileExtension;
  }

  public boolean isLocalizable() {
    return localizable;
  }

  public String getDir() {
    return module.getDir();
  }

  public String getFullFileName(Language language, String version) {
    checkVoconLanguage(language);
    // Example: VOCON_PARAMS with locale string L and version "3" gives "vocon_params_L_3.xml",
    // while EDM_VVS_CFG ignores the language and gives "vvscfg_3.ser".
    return fileName + (localizable ? "_" + language.getLocaleString() : "") + "_" + version + "." + fileExtension;
  }

  public String getFileNameInAssets(Language language) {
    checkVoconLanguage(language);
    return fileName + (localizable ? "_" + language.getLocaleString() : "") + "." + fileExtension;
  }

  public String getFileNameInAssetsWithoutExtension(Language language) {
    checkVoconLanguage(language);
    return fileName + (localizable ? "_" + language.getLocaleString() : "");
  }

  public String getDirNameInAssets() {
    return dirInAssets;
  }

  public String getFileNameInZipInAssets(Language language) {
    checkVoconLanguage(language);
    // The entry name inside the zip never carries the locale; the language is only validated here.
    return fileName + "." + fileExtension;
  }

  public String getZipFileNameInAssets(Language language) {
    checkVoconLanguage(language);
    // The zip is named after the module directory, not the file, e.g. "vocon_L.zip" for a
    // localizable VOCON type and "app_aliases.zip" for APP_ALIASES.
    return getDir() + (localizable ? "_" + language.getLocaleString() : "") + ".zip";
  }

  public void checkVoconLanguage(Language language) {
    // Non-localizable types accept a null language, since their names never read it.
    if (localizable && (language == null || TextUtils.isEmpty(language.getLocaleString()))) {
      throw new IllegalArgumentException("ISO language should not be null for localizable file type");
    }
  }

  public VLOtaUpdatesManagerModule getModule() {
    return module;
  }

  public boolean isManualDownload() {
    return manualDownload;
  }

  public String getFullFilePath(Language language, String version) {
    return getDestinationDirectoryPath() + File.separator + getFullFileName(language, version);
  }

  public String getCloudFileName() {
    return cloudFileName;
  }

  public String getDestinationDirectoryPath() {
    // Yields the shared base path followed by the module directory, so all types of one module
    // share one folder.
    return VLOtaUpdatesManagerImpl.getBaseDirectoryPath() + File.separator + getDir();
  }

  /**
   * @return Destination directory for the specific FileType.
   * @throws java.lang.RuntimeException if could no create destination directory
   */
  public File getDestinationDirectory() throws RuntimeException {
    final String baseDir = VLOtaUpdatesManagerImpl.getBaseDirectoryPath();
    final String dir = getDestinationDirectoryPath();
    final File baseDirectory = new File(baseDir);
    // mkdir returns false when the folder already exists, so isDirectory separates "already there"
    // from a real failure; mkdir creates one level only, so the base's parent must exist, and the
    // message reports whether it does.
    if (!baseDirectory.mkdir() && !baseDirectory.isDirectory()) {
      // the dir was not created and is not a directory
      String parent = baseDirectory.getParent();
      boolean exists = new File(parent).exists();
      throw new CanNotCreateDownloadFolderException(baseDir + "; parentExists=" + exists);
    }
    final File directory = new File(dir);
    // The module folder is created only after the base folder, because mkdir will not create a
    // missing parent.
    if (!directory.mkdir() && !directory.isDirectory()) {
      // the dir was not created and is not a directory
      String parent = directory.getParent();
      boolean exists = new File(parent).exists();
      throw new CanNotCreateDownloadFolderException(dir + "; parentExists=" + exists);
    }
    return directory;
  }

  public static Pair<VLOtaUpdatesManagerFileType, Language> getFileTypeAndLanguageByFileName(String fileName) {
    // Removes the last dot and everything after it, e.g. "a.b.dat" becomes "a.b"; a name without a
    // dot is unchanged.
    String fileNameWithoutExtension = fileName.replaceAll("\\.[^.]*$", ""); // delete extension
    Language language = null;
    // Takes the last five characters as a candidate locale, and requires more than six characters
    // so that a separator and at least one base-name character come before it.
    if (fileNameWithoutExtension.length() > 6) {
      // Check for ISO 639.1 plus ISO 3166
      language = Language.fromLocaleString(fileNameWithoutExtension.substring(fileNameWithoutExtension.length() - 5));
    }
    // On a match, six characters are cut: the separator plus the five-character locale, leaving
    // the base name used as the map key.
    if (language != null) {
      // Delete "_<ISO 639.1 plus ISO 3166>"
      fileNameWithoutExtension = fileNameWithoutExtension.substring(0, fileNameWithoutExtension.length() - 6);
    }
    // Either half of the pair can be null: the type when the base name is unknown, the language
    // when no locale suffix was recognized.
    return new Pair<VLOtaUpdatesManagerFileType, Language>(FILE_NAME_TO_FILE_TYPE_MAPPING_MAP.get(fileNameWithoutExtension),
            language);
  }

  /**
   * This exception is unchecked, so callers of getDestinationDirectory need not declare it.
   */
  public static class CanNotCreateDownloadFolderException extends RuntimeException {
    public CanNotCreateDownloadFolderException(final String message) {
      super(message);
    }
  }
}
