/*
 * Builds an additional accounting batch for a financial title and stores it back on the title. The
 * batch holds one generated entry that debits one chart account and credits another for the
 * title's full value. The financial-document path takes both accounts from the title's
 * additional-posting rule. The transfer path picks a liability or asset control account for the
 * person and company as the credit, and debits the title's own account. Both paths call the
 * five-argument overload, which recreates the batch from the title's current one and appends the
 * entry.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoTitulo extends CompLancamentoBase {

    /**
     * Creates the entry objects attached to a batch in the five-argument overload.
     */
    private final SCompCriacaoLancamentoImpl compCriacaoLancamentoImpl;
    private final SCompCriacaoLoteContabilImpl compCriacaoLoteContabilImpl;
    /**
     * Resolves the person's control accounts per company; on the transfer path these become the
     * credit side.
     */
    private final SCompPlanoConta sCompPlanoConta;
    private final InterfaceStaticObjects sharedData;
    public CompLancamentoTitulo(
            SCompCriacaoLancamentoImpl compCriacaoLancamentoImpl,
            SCompCriacaoLoteContabilImpl compCriacaoLoteContabilImpl,
            SCompPlanoConta sCompPlanoConta,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // helperLoteContabil, which the five-argument overload calls, is inherited from the base
        // class and is set by this call.
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.compCriacaoLancamentoImpl = compCriacaoLancamentoImpl;
        this.compCriacaoLoteContabilImpl = compCriacaoLoteContabilImpl;
        this.sCompPlanoConta = sCompPlanoConta;
        this.sharedData = sharedData;
    }

    /**
     * Delegates with the title's own person, so the title must be non-null here because its person
     * is read first.
     */
    public LoteContabil gerarLancContabilAdicionalDocFinanceiro(Titulo titulo, String historicoSugerido) throws ExceptionInvalidData {
        return gerarLancContabilAdicionalDocFinanceiro(titulo, historicoSugerido, titulo.getPessoa());
    }

    /**
     * Generates the batch only when the title has a document type, an additional-posting rule is
     * attached, and the type requires additional postings. In every other case the title's current
     * batch is returned untouched, and it may be null. A null title returns null. The rule's
     * credit and debit accounts are passed through unchanged.
     */
    public LoteContabil gerarLancContabilAdicionalDocFinanceiro(Titulo titulo, String historicoSugerido, Pessoa pessoa) throws ExceptionInvalidData {
        if (titulo == null) {
            return null;
        }
        if (titulo.getTipoDoc() == null) {
            return titulo.getLoteAdLancamentos();
        }
        if (titulo.getLancContAdicDocFinanc() == null) {
            return titulo.getLoteAdLancamentos();
        }
        if (!ToolMethods.isAffirmative(titulo.getTipoDoc().getObrigarLancAdicionais())) {
            return titulo.getLoteAdLancamentos();
        }
        titulo.setLoteAdLancamentos(gerarLancContabilAdicionalTransfTitulo(titulo, historicoSugerido,
                titulo.getLancContAdicDocFinanc().getPcCredito(),
                titulo.getLancContAdicDocFinanc().getPcDebito(),
                ConstEnumOrigemLoteContabil.TITULO));
        return titulo.getLoteAdLancamentos();
    }

    public LoteContabil gerarLancContabilAdicionalTransfTitulo(final Titulo titulo,
                                                               final String historicoSugerido) throws ExceptionInvalidData {
        return gerarLancContabilAdicionalTransfTitulo(titulo, historicoSugerido, titulo.getPessoa());
    }

    public LoteContabil gerarLancContabilAdicionalTransfTitulo(final Titulo titulo,
                                                               final String historicoSugerido,
                                                               final Pessoa pessoa) throws ExceptionInvalidData {
        if (titulo == null) {
            return null;
        }
        PlanoConta pcCred;
        PlanoConta pcDeb;
        // Payable titles credit a liability account and all others an asset account, and the
        // advance flag switches each to its advance variant. The debit side is always the title's
        // own account. Example: a payable title flagged antecipado credits the person's advance
        // liability account.
        if (ToolMethods.isEquals(titulo.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) {
            if (ToolMethods.isAffirmative(titulo.getAntecipado())) {
                pcCred = sCompPlanoConta.getPlanoContaPassivoAntecipado(pessoa, titulo.getEmpresa());
                pcDeb = titulo.getPlanoConta();
            } else {
                pcCred = sCompPlanoConta.getPlanoContaPassivo(pessoa, titulo.getEmpresa());
                pcDeb = titulo.getPlanoConta();
            }
        } else {
            if (ToolMethods.isAffirmative(titulo.getAntecipado())) {
                pcCred = sCompPlanoConta.getPlanoContaAtivoAntecipado(pessoa, titulo.getEmpresa());
                pcDeb = titulo.getPlanoConta();
            } else {
                pcCred = sCompPlanoConta.getPlanoContaAtivo(pessoa, titulo.getEmpresa());
                pcDeb = titulo.getPlanoConta();
            }
        }
        titulo.setLoteAdLancamentos(gerarLancContabilAdicionalTransfTitulo(titulo, historicoSugerido, pcCred, pcDeb, ConstEnumOrigemLoteContabil.TITULO));
        return titulo.getLoteAdLancamentos();
    }

    /**
     * Recreates the batch from the title's current one, using the competence date, company and
     * origin. It then adds a single entry marked as generated, with the given debit and credit
     * accounts, the suggested description and the title's value.
     */
    public LoteContabil gerarLancContabilAdicionalTransfTitulo(final Titulo vo,
                                                               final String historicoSugerido,
                                                               final PlanoConta planoContaCred,
                                                               final PlanoConta planoContaDeb,
                                                               final ConstEnumOrigemLoteContabil origem) {
        LoteContabil lote = helperLoteContabil.criaRecriaLoteContabil(vo.getLoteAdLancamentos(), vo.getDataCompetencia(), vo.getEmpresa(), origem);
        Lancamento l = compCriacaoLancamentoImpl.newLancamento(lote, vo.getEmpresa());
        l.setPlanoContaDeb(planoContaDeb);
        l.setPlanoContaCred(planoContaCred);
        l.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        l.setHistorico(historicoSugerido);
        l.setValor(vo.getValor());
        lote.getLancamentos().add(l);
        // Keeping the batch on the title means the next call passes it to criaRecriaLoteContabil
        // instead of starting from none.
        vo.setLoteAdLancamentos(lote);
        return lote;
    }


}
