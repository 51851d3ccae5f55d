// Stand-in for the WeChat SDK's BaseResp (a response handed back to the app); the code only uses
// it as a type (WxResponseHolder), so it has no members.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
}
