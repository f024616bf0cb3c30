/*
 * Reads thumbnail records of repository documents in one query, for a batch of document numbers
 * and one repository type. Null or empty input returns an empty list without touching the
 * database.
 */
package com.fenrevio.basementorbinary.service.impl.arqimagemprincipalbi;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementorbinary.model.ArqImagemPrincipalBI;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Main images (thumbnails) of the reports and smart components of the repository.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqImagemPrincipalBIImpl extends BaseServiceBinary<ArqImagemPrincipalBI> {

    public ServiceBinaryArqImagemPrincipalBIImpl() {
        super(ArqImagemPrincipalBI.class);
    }

    /**
     * The main images of the document numbers in the repository of the type.
     */
    public List<ArqImagemPrincipalBI> search(Long[] documentos, EnumConstTipoRepositorioBI tipo) {
        // The guard is needed because an IN clause with no values is not valid SQL; the fresh
        // LinkedList can be modified by the caller.
        if (documentos == null || documentos.length == 0 || tipo == null) {
            return new LinkedList<>();
        }
        // The enum is bound by getValue, so the type column is compared with its stored code.
        // Ordering by document keeps each document's rows together.
        return query("where x.documento in (:documentos) and x.tipo = :tipo order by x.documento")
                .setParameterList("documentos", Arrays.asList(documentos))
                .setParameter("tipo", tipo.getValue())
                .getResultList();
    }
}
