/*
 * An empty base type that marks subclasses as MTOP data objects through IMTOPDataObject.
 */
package com.taobao.android.headline.common.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BizResponse implements IMTOPDataObject
{

}
