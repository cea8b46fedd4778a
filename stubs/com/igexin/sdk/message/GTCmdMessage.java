// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Push is not rebuilt:
// no push service connects, so no client id or message ever arrives.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
