package qiniu.rs;

import model.UploadSpec;

/**
 * Stand-in for the Qiniu 6.x SDK's PutExtra (not served; imported under a shortened package): the
 * optional upload settings, i.e. model.UploadSpec.
 */
public class PutExtra extends UploadSpec {
}
