/*
 * Defines how a widget chosen by key is shown with a decorator, typed data and a listener for user
 * actions, and how an eavesdropper on those actions is set.
 */
package com.belviren.core.internal.dialogmanager;

import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionEavesdropper;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;

public interface WidgetFactory {
	public <T> void showWidget(WidgetUtil.WidgetKey key, WidgetDecorator decorator, T data, WidgetActionListener feedbackListener);

	public void setEavesdropper(WidgetActionEavesdropper eavesdropper);

}
