/*
 * Spring service for RegistroSincronizacao that decides whether data changed since a client's last
 * sync by comparing the stored last-update time for a key.
 */
package com.fenrevio.basementorservice.service.impl.registrosincronizacao;

import com.fenrevio.basementor.model.vo.RegistroSincronizacao;
import com.fenrevio.basementorservice.dao.impl.DaoRegistroSincronizacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceRegistroSincronizacaoImpl extends ServiceGenericEntityImpl<RegistroSincronizacao, Long, DaoRegistroSincronizacaoImpl> {

    public ServiceRegistroSincronizacaoImpl(DaoRegistroSincronizacaoImpl genericDao) {
        super(genericDao);
    }

    public boolean existeRegAtualizadoPost(Date lastSinc, String chave) {
        RegistroSincronizacao last = getDao().getLastRegAtualizacao(lastSinc, chave);
        // A missing record or missing timestamp falls through to true, treating the data as
        // changed; otherwise a strictly later time is required, so 10:05 against 10:00 gives true
        // and an equal time gives false.
        if (last != null && last.getUltimaAtualizacao() != null) {
            return last.getUltimaAtualizacao().after(lastSinc);
        }
        return true;
    }

}
