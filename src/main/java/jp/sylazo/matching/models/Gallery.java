package jp.sylazo.matching.models;

/**
 * A picture found on the device: the same as ImageOnPhone.
 */
public class Gallery extends ImageOnPhone {
}
