/*
 * Spring service that binds Paridade to DaoParidadeImpl through ServiceGenericEntityImpl and adds
 * no members of its own.
 */
package com.fenrevio.basementorservice.service.impl.paridade;

import com.fenrevio.basementor.model.vo.Paridade;
import com.fenrevio.basementorservice.dao.impl.DaoParidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParidadeImpl extends ServiceGenericEntityImpl<Paridade, Long, DaoParidadeImpl> {

    @Autowired
    public ServiceParidadeImpl(DaoParidadeImpl dao) {
        super(dao);
    }
}
