/*
 * Registers a validator for BusinessIntelligence whose check adds nothing, so validating one
 * entity or a list leaves the container unchanged.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidBusinessIntelligence extends ValidGenericImpl<BusinessIntelligence> {

    @Override
    public void isValidData(BusinessIntelligence entity) {
    }

}
