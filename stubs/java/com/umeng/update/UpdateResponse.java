// Stand-in for the Umeng update service's answer (not served): details of a new version. The
// stand-in never has one, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
