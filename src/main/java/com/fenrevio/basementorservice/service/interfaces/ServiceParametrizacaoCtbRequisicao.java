/*
 * Service contract for ParametrizacaoCtbRequisicao that extends ServiceGenericEntity on
 * ParametrizacaoCtbRequisicao and Long and offers two lookups over the same key of GrupoEmpresa,
 * Produto and NaturezaRequisicao. The two differ only in that one declares a checked exception, so
 * callers pick between handling a plain return value and handling ExceptionParamCtbRequisicao.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceParametrizacaoCtbRequisicao extends ServiceGenericEntity<ParametrizacaoCtbRequisicao, Long> {

    /**
     * Looks up one ParametrizacaoCtbRequisicao from the three arguments and declares no checked
     * exception.
     */
    ParametrizacaoCtbRequisicao get(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao);

    /**
     * Same three arguments as get, but declares the checked ExceptionParamCtbRequisicao, so every
     * caller must catch it or declare it in turn.
     */
    ParametrizacaoCtbRequisicao getOrThrow(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) throws ExceptionParamCtbRequisicao;

}
