/*
 * Id and name entry with its brand, used as a series in BrandCarsResolver.
 */
package com.norsalor.manage.car.bean;

import java.io.Serializable;

public class VehicleSimpleBean implements Serializable {
    public Long id;
    public String name;
    public String brandName;
    public Long brandId;
}
