package com.app.bean.request;

import java.io.Serializable;

/**
 * 全文检索车辆请求（LuceneQueryVehicleModel 发送）。No screen fills it yet, so it carries no
 * fields.
 */
public class LuceneQuerVehicleRequest implements Serializable {
}
