/*
 * Provides the generic Long-keyed entity service operations for InputDataAIUser, all inherited,
 * with data access going through the DaoInputDataAIUserImpl that Spring injects into the
 * constructor and hands to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.inputdataaiuser;

import com.fenrevio.basementor.model.vo.InputDataAIUser;
import com.fenrevio.basementorservice.dao.impl.DaoInputDataAIUserImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInputDataAIUserImpl
        extends ServiceGenericEntityImpl<InputDataAIUser, Long, DaoInputDataAIUserImpl> {
    @Autowired
    public ServiceInputDataAIUserImpl( DaoInputDataAIUserImpl dao) {
        super(dao);
    }


}
