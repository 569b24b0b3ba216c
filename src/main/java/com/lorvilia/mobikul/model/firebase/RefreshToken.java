package com.lorvilia.mobikul.model.firebase;

import com.lorvilia.mobikul.model.BaseModel;

/**
 * Reply to a device token upload: only the response code and auth key are read.
 */
public class RefreshToken extends BaseModel {
}
