package com.fenrevio.basementorbinary.service.impl.arqfotoscheckinoutvisita;

import com.fenrevio.basementorbinary.model.ArqFotosCheckinoutVisita;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Photos of customer visit check-ins/check-outs.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqFotosCheckinoutVisitaImpl extends BaseServiceBinary<ArqFotosCheckinoutVisita> {

    public ServiceBinaryArqFotosCheckinoutVisitaImpl() {
        super(ArqFotosCheckinoutVisita.class);
    }

    /**
     * The photo of the visit, or null.
     */
    public ArqFotosCheckinoutVisita getArqFotosCheckinoutVisita(Long idCheckinoutVisita) {
        return findBy("idCheckinoutVisita", idCheckinoutVisita);
    }

    /**
     * The photo the mobile app sent with the identifier for the visit, or null.
     */
    public ArqFotosCheckinoutVisita getArqFotosCheckinoutVisita(Long idCheckinoutVisita, Long idMobile) {
        if (idCheckinoutVisita == null || idMobile == null) {
            return null;
        }
        return first(query("where x.idCheckinoutVisita = :visita and x.idMobile = :mobile order by x.identificador desc")
                .setParameter("visita", idCheckinoutVisita)
                .setParameter("mobile", idMobile));
    }

    /**
     * Identifier of the visit's photo, or null.
     */
    public Long getArqFotosCheckinoutVisitaIdentificador(Long idCheckinoutVisita) {
        ArqFotosCheckinoutVisita arq = getArqFotosCheckinoutVisita(idCheckinoutVisita);
        return arq == null ? null : arq.getIdentificador();
    }

    public void saveOrUpdate(ArqFotosCheckinoutVisita arq) {
        save(arq);
    }

    /**
     * Removes the photo with the identifier; nothing happens for a null or unknown one.
     */
    public void delete(Long identificador) {
        removeById(identificador);
    }
}
