/*
 * Mutable holder that pairs a DataParamsBI with a BusinessIntelligence so both travel together as
 * one argument.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.bicode;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBI;

public class BaseBIParams {

    private DataParamsBI parameters;
    private BusinessIntelligence businessIntelligence;

    /**
     * Stores both references as passed, with no null check or copy, so changes made to those
     * objects elsewhere show through the getters.
     */
    public BaseBIParams(DataParamsBI parameters, BusinessIntelligence businessIntelligence) {
        this.parameters = parameters;
        this.businessIntelligence = businessIntelligence;
    }

    public DataParamsBI getParameters() {
        return parameters;
    }

    /**
     * Either reference can be replaced at any time; nothing keeps the two values consistent with
     * each other.
     */
    public void setParameters(DataParamsBI parameters) {
        this.parameters = parameters;
    }

    public BusinessIntelligence getBusinessIntelligence() {
        return businessIntelligence;
    }

    public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
        this.businessIntelligence = businessIntelligence;
    }

}
