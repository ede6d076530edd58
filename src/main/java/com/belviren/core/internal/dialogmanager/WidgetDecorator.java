package com.belviren.core.internal.dialogmanager;

import java.util.EnumSet;

/**
 * Set of decorations that a handler hands to a widget with its data.
 */
public class WidgetDecorator {
    private final EnumSet<DecoratorType> types = EnumSet.noneOf(DecoratorType.class);

    public WidgetDecorator(DecoratorType... decorations) {
        for (DecoratorType type : decorations) {
            types.add(type);
        }
    }

    public boolean has(DecoratorType type) {
        return types.contains(type);
    }

    public static WidgetDecorator makeReplaceable() {
        return new WidgetDecorator(DecoratorType.Replaceable);
    }

    public static WidgetDecorator makeShowMessageBody() {
        return new WidgetDecorator(DecoratorType.ShowMessageBody);
    }

    public static WidgetDecorator makeContactShowPhone() {
        return new WidgetDecorator(DecoratorType.ContactShowHomePhone, DecoratorType.ContactShowMobilePhone,
                DecoratorType.ContactShowWorkPhone);
    }

    public static WidgetDecorator makeContactShowEmail() {
        return new WidgetDecorator(DecoratorType.ContactShowHomeEmail, DecoratorType.ContactShowWorkEmail);
    }

    public static WidgetDecorator makeContactShowAddress() {
        return new WidgetDecorator(DecoratorType.ContactShowHomeAddress, DecoratorType.ContactShowWorkAddress);
    }

    public static WidgetDecorator makeContactShowBirthday() {
        return new WidgetDecorator(DecoratorType.ContactShowBirthday);
    }
}
