/*
 * Builds LoteContabil results from either an IntegracaoMovBancarioMovimento or an
 * IntegAdiantViagemAdiantViagem. It also fetches the last Lancamento and lists the Lancamento
 * records of one LoteContabil within a GrupoEmpresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLancamento extends ServiceGenericEntity<Lancamento, Long> {

    LoteContabil gerarLancamentosMovimentoBancario(IntegracaoMovBancarioMovimento vo);

    /**
     * Unlike the movimento bancário variant, this one also takes OpcoesContabeis and declares the
     * checked ExceptionInvalidData, which every caller must catch or rethrow.
     */
    LoteContabil gerarLancamentosAdiantamentoViagem(IntegAdiantViagemAdiantViagem vo, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData;

    Lancamento pesquisaUltimoLancamento();

    List<Lancamento> buscarLancamentosPorLote(LoteContabil loteContabil, GrupoEmpresa grupoEmpresa);
}
