/*
 * Builds the accounting batch for one payment form of a title-settlement group. It checks
 * settlement dates against the accounting options first, then ensures the form has an integration
 * record that owns the batch. It delegates entry creation to the component that matches the form's
 * payment method. If no entries result, the integration record is detached and null is returned.
 * Otherwise the batch is linked to that record and returned.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.IntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloAntecipacao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloBorderoTitulos;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloCartao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloCheque;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloChequeTerc;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloCompensacao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloContaValor;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos.CompLancBaixaTituloFaltaPag;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompIntegBaixaTitulos extends CompLancamentoBase {

    /**
     * One entry-building component per payment method. getLancamentosBaixa calls exactly one of
     * them, or none, for each form.
     */
    protected final CompLancBaixaTituloCheque compLancCheque;
    protected final CompLancBaixaTituloContaValor compLancContaValor;
    protected final CompLancBaixaTituloFaltaPag compLancFaltaPagamento;
    protected final CompLancBaixaTituloChequeTerc compLancChequeTerceiros;
    protected final CompLancBaixaTituloBorderoTitulos compLancBorderoTitulos;
    protected final CompLancBaixaTituloAntecipacao compLancAntecipacao;
    protected final CompLancBaixaTituloCartao compLancCartao;
    protected final CompLancBaixaTituloCompensacao compLancCompensacao;

    public CompIntegBaixaTitulos(CompLancBaixaTituloCheque compLancCheque, CompLancBaixaTituloContaValor compLancContaValor, CompLancBaixaTituloFaltaPag compLancFaltaPagamento, CompLancBaixaTituloChequeTerc compLancChequeTerceiros, CompLancBaixaTituloBorderoTitulos compLancBorderoTitulos, CompLancBaixaTituloAntecipacao compLancAntecipacao, CompLancBaixaTituloCartao compLancCartao, CompLancBaixaTituloCompensacao compLancCompensacao, SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.compLancCheque = compLancCheque;
        this.compLancContaValor = compLancContaValor;
        this.compLancFaltaPagamento = compLancFaltaPagamento;
        this.compLancChequeTerceiros = compLancChequeTerceiros;
        this.compLancBorderoTitulos = compLancBorderoTitulos;
        this.compLancAntecipacao = compLancAntecipacao;
        this.compLancCartao = compLancCartao;
        this.compLancCompensacao = compLancCompensacao;
    }

    /**
     * Both the returned batch and the integration record's link to it depend on at least one entry
     * being produced. With no entries, the form's integration record is cleared and null is
     * returned.
     */
    public LoteContabil getLancamentosBaixa(GrupoDeBaixaFormas vo, OpcoesContabeis opcCont, Empresa empresa) throws ExceptionBase {
        List<Lancamento> lancamentos = new ArrayList<>();
        // The date checks cover every form and every settled title in the parent group, not just
        // this form, so any invalid title anywhere in the group blocks integration of every form.
        validarDadosBaixaConfOpContabeis(vo.getGrupoDeBaixa(), opcCont);
        // A new integration record is linked both ways (form to record and record to form) before
        // the batch is created, because the next line reads the batch from it. For a new record
        // that batch is null, so criarLoteContabil receives null.
        if (vo.getIntegracaoBaixaTituloGrupoBaixaFormas() == null) {
            IntegracaoBaixaTituloGrupoBaixaFormas i = new IntegracaoBaixaTituloGrupoBaixaFormas();
            vo.setIntegracaoBaixaTituloGrupoBaixaFormas(i);
            i.setGrupoDeBaixaFormas(vo);
        }


        // Passing in the previously linked batch lets criarLoteContabil reuse it when a form is
        // integrated again. The batch is dated with the group's liquidation date.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(vo.getIntegracaoBaixaTituloGrupoBaixaFormas().getLoteContabil(), vo.getGrupoDeBaixa().getDataLiquidacao(), empresa, ConstEnumOrigemLoteContabil.INTEGRACAO_BAIXA_TITULOS_LOTE);
        // The branches are mutually exclusive. Each chosen component receives the same list, which
        // is then added to the batch below. Check and card components also receive the accounting
        // options, while the others do not.
        if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue())) {
            compLancCheque.getLancamentosPorCheque(vo, lote, lancamentos, opcCont, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue())) {
            compLancContaValor.getLancamentosPorContaValor(vo, lote, lancamentos, opcCont, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.FALTA_PAGAMENTO.getValue())) {
            compLancFaltaPagamento.getLancamentosPorFaltaPagamento(vo, lote, lancamentos, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())) {
            compLancChequeTerceiros.getLancamentosPorChequeTerceiros(vo, lote, lancamentos, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.BORDERO_COBRANCA.getValue())) {
            compLancBorderoTitulos.getLancamentosPorBorderoTitulos(vo, lote, lancamentos, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.TITULO_ANTECIPADO.getValue())
                || isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.ANTECIPADO.getValue())) {
            compLancAntecipacao.getLancamentosPorAntecipacao(vo, lote, lancamentos, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CARTAO_CREDITO.getValue())
                || isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CARTAO_DEBITO.getValue())) {
            compLancCartao.getLancamentoPorCartao(vo, lote, lancamentos, opcCont, empresa);
        } else if (isEquals(vo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.COMPENSACAO_TITULOS.getValue()) && vo.getGrupoBaixaCompensacao() != null) {
            compLancCompensacao.getLancamentoPorCompensacao(vo, lote, lancamentos, empresa);
        }

        lote.getLancamentos().addAll(lancamentos);
        // An empty result also drops any integration record that existed before this call,
        // including one that held an earlier batch.
        if (lote.getLancamentos() == null || lote.getLancamentos().isEmpty()) {
            vo.setIntegracaoBaixaTituloGrupoBaixaFormas(null);
            return null;
        }
        vo.getIntegracaoBaixaTituloGrupoBaixaFormas().setLoteContabil(lote);
        return lote;
    }

    /**
     * Throws an unchecked ExceptionRuntimeBase, so callers see it despite the empty throws clause.
     * Because Date.before is strict, a liquidation on the same instant as the emission or
     * competence date passes.
     */
    public void validarDadosBaixaConfOpContabeis(GrupoDeBaixa grupo, OpcoesContabeis opcCont) {
        for (GrupoDeBaixaFormas grupoDeBaixaForma : grupo.getGrupoDeBaixaFormas()) {
            for (BaixaTitulo baixaTitulo : grupoDeBaixaForma.getBaixaTitulo()) {
                // This check is active only when the "block settlement before emission" option is
                // SIM. For example, liquidation on the 5th for a title issued on the 10th fails
                // with code .003, naming the title.
                if (isEquals(opcCont.getBloqIntDataBaixaMenorEmissao(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    if (grupo.getDataLiquidacao().before(baixaTitulo.getTitulo().getDataEmissao())) {
                        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0376.003", new String[]{baixaTitulo.getTitulo().toString()}));
                    }
                }
                // This check is independent of the one above and is active when its own option is
                // SIM. It compares against the title's competence date and reports failures under
                // code .004.
                if (isEquals(opcCont.getBloqIntDataBaixaMenorEntEmi(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    if (grupo.getDataLiquidacao().before(baixaTitulo.getTitulo().getDataCompetencia())) {
                        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0376.004", new String[]{baixaTitulo.getTitulo().toString()}));
                    }
                }
            }
        }
    }

}
