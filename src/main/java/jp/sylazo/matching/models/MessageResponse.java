package jp.sylazo.matching.models;

import jp.sylazo.matching.services.data.EmptyData;

/**
 * A reply that carries only a message, JSON {"message"}: the same as EmptyData.
 */
public class MessageResponse extends EmptyData {
}
