package com.belviren.core.api.lmtt;

import java.util.Set;

public interface ILmttController {

    public static int SUCCESS = 0;
    public static int ERROR_TOS_NOT_ACCEPTED = 1;
    public static int ERROR_USER_INACTIVE = 2;
    public static int ERROR_UNSUPPORTED_CONTENTTYPE = 3;

    void registerMusicUriProvider(IMusicUriProvider provider);
    void unregisterMusicUriProvider();

    int updateLanguage(LmttMode source);

    /** Update contacts, apps and media
     * @param source EMBEDDED - use embedded LMTT engine, CLOUD - use cloud LMTT engine
     * @return integer status code: ILmttController.SUCCESS if success, one of the ERROR_ codes above otherwise
     */
    int updateContent(LmttMode source);

    /** Update contacts, apps and media
     * @param source EMBEDDED - use embedded LMTT engine, CLOUD - use cloud LMTT engine
     * @param contentTypes set of content types to upload
     * @return integer status code: ILmttController.SUCCESS if success, one of the ERROR_ codes above otherwise
     */
    int updateContent(LmttMode source, Set<LmttContentType> contentTypes);

    boolean isInactive();
}
