/*
 * Reads and saves check list signature records through the generic binary service, looking one up
 * by its signature identifier together with the identifier of the sending device.
 */
package com.fenrevio.basementorbinary.service.impl.checklistassinatura;

import com.fenrevio.basementorbinary.model.ArqCheckListAssinaturas;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.math.BigInteger;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Signatures collected on check lists.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqCheckListAssinaturaImpl extends BaseServiceBinary<ArqCheckListAssinaturas> {

    public ServiceBinaryArqCheckListAssinaturaImpl() {
        super(ArqCheckListAssinaturas.class);
    }

    /**
     * The signature the mobile app sent with the identifier for the check list signature, or
     * null.
     */
    public ArqCheckListAssinaturas getAssinaturasCheckList(Long idCheckListAssinatura, Long idMobile) {
        // Either null key returns null at once, so no query runs and no null parameter is bound.
        if (idCheckListAssinatura == null || idMobile == null) {
            return null;
        }
        // The device identifier is bound as a BigInteger, not a Long. When several rows match, the
        // descending order puts the one with the highest identifier first for first to return.
        return first(query("where x.idCheckListAssinatura = :assinatura and x.idMobile = :mobile order by x.identificador desc")
                .setParameter("assinatura", idCheckListAssinatura)
                .setParameter("mobile", BigInteger.valueOf(idMobile)));
    }

    public void saveOrUpdate(ArqCheckListAssinaturas arq) {
        save(arq);
    }
}
