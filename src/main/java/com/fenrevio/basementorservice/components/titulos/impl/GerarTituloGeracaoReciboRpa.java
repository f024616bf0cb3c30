/*
 * Creates the payable title for a collaborator's RPA payment receipt. It is one realised title for
 * the net amount, dated entirely on the payment date, with a DEBIT competence managerial entry
 * carrying the collaborator's cost centre. The result is stored back on the GeracaoReciboRpa
 * rather than returned.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRecRel;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class GerarTituloGeracaoReciboRpa extends BaseTitulo {

    public void criarTitulos(GeracaoReciboRpa vo, OpcoesFinanceiras opcoesFinanceiras, TipoDoc tipoDoc, CarteiraCobranca carteiraCobranca, PlanoConta pc,
                             PlanoContaGerencial pcg, ClassificacaoClientes classificacaoClientes, MeioPagamento meioPagamento) {
        // The title history names the collaborator and appends the service description only when
        // one is filled in.
        String obs;
        if (!ToolMethods.isStrWithData(vo.getDescricaoServico())) {
            obs = "RPA colaborador: " + vo.getColaborador().getPessoa().getNome();
        } else {
            obs = "RPA Colaborador: " + vo.getColaborador().getPessoa().getNome() + " " + vo.getDescricaoServico();
        }

        // The issue, due, entry and competence dates all take the payment date; the net amount is
        // the title value.
        Titulo titulo = newTitulo(vo.getColaborador().getPessoa(), pc, EnumConstPessoa.COLABORADOR.getEnumId(), EnumConstTituloPagRecRel.TIPO_TITULO_PAG.getEnumId()
                , EnumConstTituloProvReal.REALIZADO.getValue(), vo.getDataPagamento(), obs, vo.getDataPagamento(), vo.getDataPagamento(),
                vo.getDataPagamento(), vo.getEmpresa(), opcoesFinanceiras, (short) 1, 0, vo.getLiquido(), meioPagamento, classificacaoClientes
        );
        // The destination wallet is left empty, and the document type comes from the caller rather
        // than from the financial options.
        titulo.setCartCobrancaDestino(null);
        titulo.setTipoDoc(tipoDoc);
        // The managerial entry gets its own, longer text instead of the title history.
        obs = "Titulo referente ao Pagamento do RPA do colaborador: " + vo.getColaborador().getPessoa().getNome();
        newAddLancamentoGerencial(titulo, pcg, EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, obs, vo.getLiquido());
        // The cost centre comes from the collaborator and is set on the first managerial entry
        // after the entry is added.
        titulo.getLancCtbGerencial().getFirst().setCentroCusto(vo.getColaborador().getCentroCusto());
        vo.setTitulo(titulo);
    }
}
