/**
 * Part of the NFC tag device stand-in: replaces Robolectric's ShadowBasicTagTechnology (its connect/close only
 * flip a flag, so transceive() fails with "Call connect() first!"). No @Implementation methods: the real
 * framework code runs and talks to the tag service TagDevice builds.
 */
package com.bratadex.fwsy_common.host;

import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class RealTagTechnology {
}
