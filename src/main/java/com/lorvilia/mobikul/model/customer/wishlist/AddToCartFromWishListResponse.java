package com.lorvilia.mobikul.model.customer.wishlist;

import com.lorvilia.mobikul.model.BaseModel;

/**
 * Reply to moving a wishlist item to the cart; the cart's new count is BaseModel's cartCount.
 */
public class AddToCartFromWishListResponse extends BaseModel {
}
