package com.belviren.core.internal.dialogmanager;

/**
 * Decorations a widget may be asked to show (see WidgetDecorator).
 */
public enum DecoratorType {
    CancelButton,
    ConfirmButton,
    SendButton,
    Replaceable,
    ShowMessageBody,
    ContactShowHomePhone,
    ContactShowMobilePhone,
    ContactShowWorkPhone,
    ContactShowHomeEmail,
    ContactShowWorkEmail,
    ContactShowHomeAddress,
    ContactShowWorkAddress,
    ContactShowBirthday
}
