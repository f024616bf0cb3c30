/*
 * Builds one accounting entry for a cooperative-member event whose event type is marked for
 * accounting. A lot is requested with the current date and a Lancamento is filled with a credit
 * and a debit account, the event's history and its operation value. The entry is set as the lot's
 * only entry, and the lot and both accounts are written back onto the event. Each account comes
 * from the event type when it is configured there, falling back to the cooperado's account or else
 * to the client's account.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.lancamentocooperado;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoEventoCooperado;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.components.planoconta.CompPlanoConta;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoEventoCoooperado
        extends CompLancamentoBase {

    /**
     * Resolves plan-of-accounts entries for the cooperado through compPlanoConta and for the
     * client through scPlanoConta when the event type defines no account.
     */
    private final SCompPlanoConta scPlanoConta;
    private final CompPlanoConta compPlanoConta;

    public CompLancamentoEventoCoooperado(
            SCompPlanoConta scPlanoConta, CompPlanoConta compPlanoConta,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {

        super(helperLoteContabil,
                serviceParamHistorico,
                sharedData,
                compHistoricoPadrao,
                scompCriacaoLancamento);
        this.scPlanoConta = scPlanoConta;
        this.compPlanoConta = compPlanoConta;
    }

    public void gerarLancContabilAdicionalDocFinanceiro(
            LancamentoEventoCooperado evt, OpcoesContabeis opContabeis) throws ExceptionInvalidData {
        if (evt != null) {
            // Only an event type whose contabilizarEvento flag equals SIM produces an entry; for
            // any other value the event is left unchanged.
            if (evt.getEventoCooperado().getContabilizarEvento().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                // The event's current lot is passed in together with today's date, the event's
                // company and the cooperative-event origin.
                LoteContabil lote = helperLoteContabil.criarLoteContabil(evt.getLoteContabil(), new Date(), evt.getEmpresa(), ConstEnumOrigemLoteContabil.LANCAMENTO_EVENTO_COOPERADO);
                Lancamento l = helperLancamento.newLancamento(lote, evt.getEmpresa());
                l.setGrupoEmpresa(evt.getEmpresa().getGrupoEmpresa());
                // opContabeis is passed along, but getPcCredito resolves the account from the
                // event, the cooperado or the client.
                l.setPlanoContaCred(getPcCredito(evt, opContabeis));//Credito
                l.setPlanoContaDeb(getPcDebito(evt, evt.getEmpresa()));//Debito
                l.setHistorico(evt.getHistorico());
                l.setValor(evt.getValorOperacao());

                // A new list replaces whatever entries the lot already had, so the lot ends with
                // exactly this one entry.
                List lanc = new ArrayList();
                lanc.add(l);
                lote.setLancamentos(lanc);
                evt.setLoteContabil(lote);

                // Copying the resolved accounts back records on the event which accounts were
                // used, including any accounts reached by fallback.
                evt.setPlanoContaContabilCredito(l.getPlanoContaCred());
                evt.setPlanoContaContabilDebito(l.getPlanoContaDeb());
            }
        }
    }

    /**
     * Usa a conta de debito do evento; na falta dela, a do cooperado ou a do cliente.
     */
    PlanoConta getPcDebito(LancamentoEventoCooperado evt, Empresa empresa) throws ExceptionInvalidData {
        PlanoConta pcDebito = null;
        if (evt.getEventoCooperado() != null) {
            pcDebito = evt.getEventoCooperado().getPlanoContaContabilDebito();
        }
        // The fallback runs when the event type is absent or has no debit account, and a cooperado
        // takes precedence over the client. For example, with no debit account on the type and a
        // cooperado set, the cooperado's account is used and the client is not consulted.
        if (pcDebito == null) {
            if (evt.getCooperado() != null) {
                pcDebito = compPlanoConta.getPlanoContaCooperado(evt.getCooperado(), empresa);
            } else {
                // The client's account is looked up for the company passed in by the caller, which
                // is the event's own company.
                pcDebito = scPlanoConta.getPlanoConta(evt.getCliente(), empresa);
            }
        }
        return pcDebito;
    }

    /**
     * Usa a conta de credito do evento; na falta dela, a do cooperado ou a conta de ativo do cliente.
     */
    PlanoConta getPcCredito(LancamentoEventoCooperado evt, OpcoesContabeis opContabeis) {
        PlanoConta pcCredito = null;
        if (evt.getEventoCooperado() != null) {
            pcCredito = evt.getEventoCooperado().getPlanoContaContabilCredito();
        }
        // As with the debit side, a cooperado wins over the client, but here the company is read
        // from the event itself.
        if (pcCredito == null) {
            if (evt.getCooperado() != null) {
                pcCredito = compPlanoConta.getPlanoContaCooperado(evt.getCooperado(), evt.getEmpresa());
            } else {
                // For a client the asset account is read straight from the person's account
                // settings, with no service lookup.
                pcCredito = evt.getCliente().getPessoa().getContasPessoa().getPlanoContaAtivo();
            }
        }
        return pcCredito;
    }

}
