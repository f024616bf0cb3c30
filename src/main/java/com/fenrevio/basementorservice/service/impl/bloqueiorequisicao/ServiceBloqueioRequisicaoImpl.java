/*
 * Spring service for BloqueioRequisicao entities that adds, to the inherited generic operations, a
 * search for blocks by final date and company, which is delegated to the DAO passed to the base
 * class.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiorequisicao;

import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioRequisicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioRequisicaoImpl extends ServiceGenericEntityImpl<BloqueioRequisicao, Long, DaoBloqueioRequisicaoImpl> {
    
    @Autowired
    public ServiceBloqueioRequisicaoImpl(DaoBloqueioRequisicaoImpl dao){
        super(dao);
    }
            
    /**
     * Reaches the DAO through getDao rather than getGenericDao and returns the DAO's list
     * unchanged.
     */
    public List<BloqueioRequisicao> buscaBloqueios(Date dataFinal, Empresa empresa){
        return getDao().buscaBloqueios(dataFinal, empresa);
    }
}
