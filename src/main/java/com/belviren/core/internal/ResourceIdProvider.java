package com.belviren.core.internal;

import android.graphics.drawable.Drawable;

/**
 * Gives the core the client's resources by name: the client maps each key to one of its own resources.
 */
public interface ResourceIdProvider {
    enum drawable {
    }

    enum id {
    }

    enum layout {
    }

    enum string {
        core_car_already_disable,
        core_car_already_enable,
        core_car_disable,
        core_car_enable,
        core_car_tts_MAP_OF,
        core_car_tts_NAVIGATE_TO,
        core_car_tts_NO_APPMATCH_DEMAND,
        core_contact_address,
        core_contact_do_not_address,
        core_contact_do_not_address_type,
        core_contact_do_not_birthday,
        core_contact_do_not_email,
        core_contact_do_not_email_type,
        core_contact_do_not_phone,
        core_contact_do_not_phone_type,
        core_contact_email,
        core_contact_home_address_found,
        core_contact_home_email_found,
        core_contact_home_phone_found,
        core_contact_mobile_phone_found,
        core_contact_not_found,
        core_contact_phone_number,
        core_contact_work_address_found,
        core_contact_work_email_found,
        core_contact_work_phone_found,
        core_contacts_do_not_address,
        core_contacts_do_not_birthday,
        core_contacts_do_not_email,
        core_contacts_do_not_phone,
        core_current_location,
        core_localsearch_bad_location,
        core_localsearch_bad_response,
        core_localsearch_no_results,
        core_memo_multiple_found,
        core_multiple_contacts,
        core_nav_home_prompt_shown,
        core_nav_home_prompt_spoken,
        core_navigate_home,
        core_phone_type_home,
        core_phone_type_mobile,
        core_phone_type_other,
        core_phone_type_work,
        core_qa_tts_NO_ANS_WEB_SEARCH,
        core_readout_multi_message_withoutaskingmsg_spoken,
        core_readout_single_message_initial_nocall_withoutaskingmsg_spoken,
        core_readout_single_message_next_nocall_spoken,
        core_readout_single_message_next_spoken,
        core_readout_single_message_next_withoutaskingmsg_spoken,
        core_readout_single_message_nocall_spoken,
        core_readout_single_message_nocall_withoutaskingmsg_spoken,
        core_readout_single_message_spoken,
        core_readout_single_message_withoutaskingmsg_spoken,
        core_safereader_no_new_messages,
        core_safereader_no_new_messages_from,
        core_safereader_reply_not_sent,
        core_safereader_reply_sent,
        core_search_web_label_button,
        core_single_contact,
        core_tts_local_required_engine_name,
        core_volume_down,
        core_volume_is_already_muted,
        core_volume_is_already_unmuted,
        core_volume_is_at_maximum,
        core_volume_is_at_minimum,
        core_volume_up,
        core_weather_default_location,
        core_weather_forecast,
        core_weather_forecast_spoken,
        core_weather_no_results
    }

    enum array {
        core_languages_iso,
        core_languages_names
    }

    enum raw {
        core_app_aliases,
        core_start_tone,
        core_start_tone_bt,
        core_start_tone_drv,
        core_stop_tone,
        core_stop_tone_bt,
        core_stop_tone_drv
    }

    int getResourceId(drawable key);

    Drawable getDrawable(drawable key);

    int getResourceId(id key);

    int getResourceId(layout key);

    int getResourceId(string key);

    String getString(string key);

    String getString(string key, Object... args);

    int getResourceId(array key);

    String[] getStringArray(array key);

    int getResourceId(raw key);
}
