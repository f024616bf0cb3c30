/*
 * Spring service for PreCadastroColaborador entities built on the generic entity service, which
 * receives the DAO through the constructor. It overrides the beforeSave hook so that child records
 * point back to the parent before it is saved.
 */
package com.fenrevio.basementorservice.service.impl.precadastrocolaborador;

import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoPreCadastroColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreCadastroColaboradorImpl extends ServiceGenericEntityImpl<PreCadastroColaborador, Long, DaoPreCadastroColaboradorImpl> {

    @Autowired
    public ServicePreCadastroColaboradorImpl(DaoPreCadastroColaboradorImpl genericDao) {
        super(genericDao);
    }

    @Override
    public PreCadastroColaborador beforeSave(PreCadastroColaborador p) {
        // Sets the back-reference on each dependent and each bank-data entry to p; both
        // collections must be non-null, or forEach throws NullPointerException.
        p.getDependentes().forEach(i -> i.setPreCadastroColaborador(p));
        p.getDadosBancarios().forEach(i -> i.setPreCadastroColaborador(p));
        return p;
    }

}
