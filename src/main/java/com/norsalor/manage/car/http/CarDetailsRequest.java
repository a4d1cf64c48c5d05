/*
 * Request data for CarDetailsModel; vehicleId selects the vehicle to fetch.
 */
package com.norsalor.manage.car.http;

import java.io.Serializable;

public class CarDetailsRequest implements Serializable {
    public Long vehicleId;
}
