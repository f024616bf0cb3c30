/*
 * Extends ServiceGenericEntity for TipoPessoaContAcesso with Long and adds one list query.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoPessoaContAcesso extends ServiceGenericEntity<TipoPessoaContAcesso, Long> {
    /**
     * Takes no arguments, so any filtering lives wholly inside the implementation.
     */
    List<TipoPessoaContAcesso> getTiposPessoaSelecionaveis();
}
