/*
 * Service contract for OpcoesCtf that extends ServiceGenericEntity on OpcoesCtf and Long and adds
 * a list query and a per-record query.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesCtf extends ServiceGenericEntity<OpcoesCtf, Long> {

    /**
     * Takes no arguments and returns a List of OpcoesCtf.
     */
    List<OpcoesCtf> getOpcoesCtfSincronizacao();

    /**
     * Takes one OpcoesCtf and returns a boxed Long for it.
     */
    Long getUltimoPonteiro(OpcoesCtf opcoesCtf);

}
