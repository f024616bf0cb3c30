package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import java.util.List;

public class CompLancBaixaTituloCartao {

    public void getLancamentoPorCartao(GrupoDeBaixaFormas grupoDeBaixaFormas, LoteContabil loteContabil, List<Lancamento> list, OpcoesContabeis opcoesContabeis, Empresa empresa) {
        // DRAFT-BODY
    }
}
