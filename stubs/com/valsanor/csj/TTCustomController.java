// Stand-in for the maker's CSJ privacy controller (com.valsanor.csj.TTCustomController): keeps the
// SDK stand-in's defaults.
package com.valsanor.csj;

public class TTCustomController extends com.bytedance.sdk.openadsdk.TTCustomController {
}
