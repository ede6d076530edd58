/*
 * Builds the parser that turns OTA metadata XML into a list of DraftVLOtaMetadataItem objects; the
 * XML is a VLConfig root holding Setting tags. OtaMetDataBuilder reads each Setting from short
 * attribute names. The root builder sets aside the Setting named base_url and keeps the others,
 * then puts that base URL in front of every kept item's link.
 */
package com.belviren.sdk.internal.ota;

import android.text.TextUtils;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;
import com.belviren.sdk.internal.util.xmlParser.ListTagBuilder;

import java.io.File;
import java.util.List;

/**
 * Utility class that provide methods for building OTA metadata xml elements.
 *
 *
 */
public final class MetaDataItemsBuildersFactory {

    /**
     * Short attribute names on a Setting tag: file name, version, language, checksum and relative
     * link path.
     */
    private static final String NAME_PARAMETER = "n";
    private static final String VERSION_PARAMETER = "v";
    private static final String LANGUAGE_PARAMETER = "l";
    private static final String CHECKSUM_PARAMETER = "c";
    private static final String URL_PART_PARAMETER = "p";
    private static final String ROOT_TAG_NAME = "VLConfig";
    private static final String SETTING_TAG_NAME = "Setting";
    private static final String BASE_URL_SETTING_NAME = "base_url";

    private MetaDataItemsBuildersFactory() {
    }

    /**
     * Creates AbstractXmlTagBuilder, which can build
     * List of DraftVLOtaMetadataItem objects.
     */
    public static AbstractXmlTagBuilder<List<DraftVLOtaMetadataItem>> getRootMetaDataBuilder() {
        return new ListTagBuilder<DraftVLOtaMetadataItem>() {

            // Base URL for this root tag. It stays null until a base_url Setting arrives, and the
            // result cannot be built without it.
            private String baseUrl = null;

            @Override
            public void addChildTagObject(String tagName, Object tagObject) {
                // The base_url entry is not a file: its URL is taken from its version attribute,
                // and it is kept out of the result list.
                if (tagObject instanceof BaseUrlSetting) {
                    baseUrl = ((BaseUrlSetting) tagObject).getVersion();
                } else {
                    super.addChildTagObject(tagName, tagObject);
                }
            }

            @Override
            protected List<DraftVLOtaMetadataItem> buildResultObject() {
                List<DraftVLOtaMetadataItem> result = super.buildResultObject();
                // Checked after the children are collected, so a document whose base_url Setting
                // is missing or empty fails as a whole.
                if (TextUtils.isEmpty(baseUrl)) {
                    throw new IllegalArgumentException(ROOT_TAG_NAME + " should contains at least one child "
                            + SETTING_TAG_NAME + " tag with name " + BASE_URL_SETTING_NAME);
                }
                for (DraftVLOtaMetadataItem item : result) {
                    // Turns each relative path into a full link. With base URL base and path
                    // a.bin, the link becomes base/a.bin, since File.separator is a slash on
                    // Android.
                    item.setLink(baseUrl + File.separator + item.getLink());
                }
                return result;
            }

            @Override
            protected AbstractXmlTagBuilder<DraftVLOtaMetadataItem> getChildBuilder() {
                return new OtaMetDataBuilder();
            }

            @Override
            protected String getChildTagName() {
                return SETTING_TAG_NAME;
            }

            @Override
            public String getTagName() {
                return ROOT_TAG_NAME;
            }
        };
    }

    /**
     * Marker subtype that lets the root builder tell the base_url Setting apart from file entries
     * by its class.
     */
    private static class BaseUrlSetting extends DraftVLOtaMetadataItem {
    }

    /**
     * Builder used for building Setting tags
     */
    private static class OtaMetDataBuilder extends AbstractXmlTagBuilder<DraftVLOtaMetadataItem> {
        @Override
        public void addParametersNames(List<String> names) {
            names.add(NAME_PARAMETER);
            names.add(URL_PART_PARAMETER);
            names.add(CHECKSUM_PARAMETER);
            names.add(LANGUAGE_PARAMETER);
            names.add(VERSION_PARAMETER);
        }

        @Override
        protected DraftVLOtaMetadataItem buildResultObject() {
            String name = parametersMap.get(NAME_PARAMETER);
            DraftVLOtaMetadataItem draftVLOtaMetadataItem;
            // Only the exact name base_url gets the marker type. Every other name is treated as a
            // file entry, and its file type is looked up from that same name.
            if (BASE_URL_SETTING_NAME.equals(name)) {
                draftVLOtaMetadataItem = new BaseUrlSetting();
            } else {
                draftVLOtaMetadataItem = new DraftVLOtaMetadataItem();
            }
            draftVLOtaMetadataItem.setFileType(name)
                    .setChecksum(parametersMap.get(CHECKSUM_PARAMETER))
                    .setLanguage(parametersMap.get(LANGUAGE_PARAMETER))
                    .setLink(parametersMap.get(URL_PART_PARAMETER))
                    .setVersion(parametersMap.get(VERSION_PARAMETER));
            return draftVLOtaMetadataItem;
        }

        @Override
        public String getTagName() {
            return SETTING_TAG_NAME;
        }

        @Override
        public void clear() {
            parametersMap.clear();
        }
    }
}
