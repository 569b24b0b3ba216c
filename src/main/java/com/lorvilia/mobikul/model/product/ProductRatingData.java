package com.lorvilia.mobikul.model.product;

/**
 * One average rating of a seller, per rating kind.
 */
public class ProductRatingData {
}
