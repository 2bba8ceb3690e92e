/* Stand-in for the WeChat SDK: base of the answers WeChat sends back. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only ERR_OK is defined here; the SDK also names its error codes.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
