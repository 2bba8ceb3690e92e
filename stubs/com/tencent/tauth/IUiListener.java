/* Stand-in for the QQ Connect SDK: callback of login and user-info calls. */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
