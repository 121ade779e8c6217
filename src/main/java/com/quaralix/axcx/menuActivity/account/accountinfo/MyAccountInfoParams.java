/*
 * Empty subclass of BaseParams that adds no fields or behavior.
 */
package com.quaralix.axcx.menuActivity.account.accountinfo;

import com.quaralix.axcx.base.params.BaseParams;

public class MyAccountInfoParams extends BaseParams {

}
