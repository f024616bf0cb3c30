/*
 * Posts accounting entries for an Rps. It resolves credit and debit accounts from the RPS's model,
 * unit, company, person category and classification together with the accounting options. It can
 * copy those accounts onto the RPS, then hands them to CompLancamentoRps, which builds the
 * LoteContabil stored back on the same RPS.
 */
package com.fenrevio.basementorservice.service.impl.contabilizacaorps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.components.contabil.CompParametrizacaoContabilRps;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.rps.CompLancamentoRps;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceContabilizacaoRps {

    @Autowired
    CompLancamentoRps compLancamentoRps;

    public Rps contabilizar(Rps r, OpcoesContabeis op, Short atualizarPlanos) throws ExceptionParametrizacao, ExceptionInvalidData {
        CompParametrizacaoContabilRps.DadosContas dados = buscaDadosContas(r, op);
        // atualizarPlanos must be non-null. Only SIM overwrites the RPS's credit and debit
        // accounts. Any other value leaves them unchanged, but the posting still uses the resolved
        // accounts.
        if (atualizarPlanos.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            r.setPlanoContaCred(dados.getPlanoContaCred());
            r.setPlanoContaDeb(dados.getPlanoContaDeb());
        }
        // The returned object is the same Rps instance passed in, now carrying its lote.
        LoteContabil lote = compLancamentoRps.contabilizar(r, dados, op);
        r.setLoteContabil(lote);
        return r;
    }

    /**
     * A new CompParametrizacaoContabilRps is created on each call. Parametrization failures
     * propagate to the caller as ExceptionParametrizacao.
     */
    CompParametrizacaoContabilRps.DadosContas buscaDadosContas(Rps vo, OpcoesContabeis op) throws ExceptionParametrizacao {
        return new CompParametrizacaoContabilRps().getPlanoContasNfPropria(vo.getModeloRps(), vo.getUnidadeTomPrestRPS(), vo.getEmpresa(), vo.getCategoriaPessoa(), op, vo.getClassificacaoPessoas());
    }

}
