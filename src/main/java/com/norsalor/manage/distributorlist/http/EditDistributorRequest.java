/*
 * Serializable body for EditDistributorModel holding a distributor's id, opType and type, channel
 * manager, name, license and ID card numbers with their effective and invalid dates, principal and
 * contact details, and address. Province, city and district are each sent both as an id and as a
 * name, along with geocode and areaCode.
 */
package com.norsalor.manage.distributorlist.http;

import java.io.Serializable;

public class EditDistributorRequest implements Serializable {
    public Long id;
    public Integer opType;
    public Integer type;
    public Long channelManagerId;
    public String name;
    public String license;
    public String licenseEffectiveDate;
    public String licenseInvalidDate;
    public String principalIdCard;
    public String idCardEffectiveDate;
    public String idCardInvalidDate;
    public String principal;
    public String organizationTel;
    public String principalEmail;
    public String principalTel;
    public Long provinceId;
    public Long cityId;
    public Long districtId;
    public String province;
    public String city;
    public String district;
    public String address;
    public String geocode;
    public String areaCode;

    public EditDistributorRequest() {
        super();
    }
}
