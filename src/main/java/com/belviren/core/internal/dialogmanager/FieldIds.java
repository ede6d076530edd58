package com.belviren.core.internal.dialogmanager;

import com.belviren.core.facade.endpoints.FieldIdsInterface;

/**
 * Field ids (dialog contexts) that the client sets itself.
 */
public enum FieldIds implements FieldIdsInterface {
    DEFAULT("dm_main"),
    VP_CAR_CONTACTLOOKUP("vp_car_contactlookup"),
    VP_CAR_CONTACTLOOKUP_CHOOSE("vp_car_contactlookup_choose"),
    VP_CAR_MEMO_DELETECHOOSE("vp_car_memo_deletechoose"),
    VP_CAR_MEMO_LOOKUPCHOOSE("vp_car_memo_lookupchoose"),
    VP_CAR_READBACK_SENDERCHOOSE("vp_car_readback_senderchoose"),
    VP_CAR_SAFEREADER_READBACKMSG("vp_car_safereader_readbackmsg");

    private final String value;

    FieldIds(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
