/*
 * Response for CarDetailsModel: re holds one vehicle's brand, series, model, mileage, identifiers,
 * price and a list of picture strings.
 */
package com.norsalor.manage.car.http;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.List;

public class CarDetailsResolver extends BaseResolver {
    public CarDetailsBean re;

    public class CarDetailsBean implements Serializable {
        public String brandName;
        public String modelName;
        public String seriesName;
        public Double miles;
        public String brandDate;
        /**
         * A numeric code here, while VehicleDisplayInfo carries natureName as text.
         */
        public Integer useNature;
        public String setupStatusName;
        public String engineNo;
        public String frameNo;
        public String emissionStandard;
        public Double basePrice;
        public List<String> vehicelDetailPic;
    }
}
