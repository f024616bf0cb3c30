package com.fenrevio.basementorbinary.service.impl.arqimagembi;

import com.fenrevio.basementorbinary.model.ArqImagemBI;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Images of the reports and smart components of the repository.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqImagemBIImpl extends BaseServiceBinary<ArqImagemBI> {

    public ServiceBinaryArqImagemBIImpl() {
        super(ArqImagemBI.class);
    }

    /**
     * Every image of the document number in the repository of the type, in the order stored.
     */
    public List<ArqImagemBI> getImagens(Long numeroDocumento, Short tipo) {
        if (numeroDocumento == null || tipo == null) {
            return new LinkedList<>();
        }
        return query("where x.idDocumento = :documento and x.tipo = :tipo order by x.identificador")
                .setParameter("documento", numeroDocumento)
                .setParameter("tipo", tipo)
                .getResultList();
    }
}
