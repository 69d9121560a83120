package jp.sylazo.matching.models.base;

import jp.sylazo.matching.models.Category;

/**
 * A choice in a picker list (a category, or a number shown as its name): the same {"id", "name"}
 * as Category.
 */
public class Filter extends Category {
}
