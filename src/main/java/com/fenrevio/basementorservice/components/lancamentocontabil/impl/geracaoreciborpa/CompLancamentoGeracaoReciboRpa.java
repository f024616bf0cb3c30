/*
 * Turns payroll receipts for self-employed workers (GeracaoReciboRpa) into accounting entries, one
 * new lot per receipt. For each receipt, contabilizarRpa first looks up exactly one payroll
 * accounting setup and exactly one tax account plan for the worker's cost center. Only then does
 * it delete any lot the receipt already had, create a fresh lot of origin RECIBO_AUTONOMO and
 * attach it. criarLancamentos fills that lot with up to four entries: the receipt value, then
 * INSS, IRRF and ISS. The lot helper, the entry helper and addLancamentoLote are inherited from
 * CompLancamentoBase.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.geracaoreciborpa;

import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaocontabilizacaofolha.ServiceParametrizacaoContabilizacaoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planocontaimpostofolha.ServicePlanoContaImpostoFolhaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoGeracaoReciboRpa extends CompLancamentoBase {

    /**
     * Used only to delete a receipt's previous lot; the other two services back the two
     * configuration lookups.
     */
    final ServiceLoteContabilImpl serviceLoteContabilImpl;
    final ServiceParametrizacaoContabilizacaoFolhaImpl serviceParametrizacaoContabilizacaoFolhaImpl;
    final ServicePlanoContaImpostoFolhaImpl servicePlanoContaImpostoFolhaImpl;

    public CompLancamentoGeracaoReciboRpa(ServiceLoteContabilImpl serviceLoteContabilImpl,
                                          ServiceParametrizacaoContabilizacaoFolhaImpl serviceParametrizacaoContabilizacaoFolhaImpl,
                                          ServicePlanoContaImpostoFolhaImpl servicePlanoContaImpostoFolhaImpl,
                                          SCompCriacaoLoteContabilImpl helperLoteContabil,
                                          ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData,
                                          CompHistoricoPadrao compHistoricoPadrao,
                                          SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // helperLoteContabil and helperLancamento, used below, are inherited from the base class
        // rather than declared here.
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceLoteContabilImpl = serviceLoteContabilImpl;
        this.serviceParametrizacaoContabilizacaoFolhaImpl = serviceParametrizacaoContabilizacaoFolhaImpl;
        this.servicePlanoContaImpostoFolhaImpl = servicePlanoContaImpostoFolhaImpl;
    }

    /**
     * Works through the list in order and returns the same list with each receipt's lot replaced.
     * A lookup failure throws ExceptionRuntimeBase and ends the loop, so receipts handled before
     * it keep their new lots and later ones are left untouched.
     */
    public List<GeracaoReciboRpa> contabilizarRpa(List<GeracaoReciboRpa> listaRpa) throws ExceptionInvalidData {

        for (GeracaoReciboRpa rpa : listaRpa) {

            // Both lookups run before the old lot is deleted, so a receipt with missing or
            // ambiguous configuration throws with its existing lot still in place.
            ParametrizacaoContabilizacaoFolha paramCont = findParametrizacaoContabilizacaoFolha(rpa);
            PlanoContaImpostoFolha planoContaImpostoFolha = findPlanoContaImpostoFolha(rpa);

            // Reprocessing a receipt deletes its earlier lot so entries are never posted twice for
            // it.
            if (ToolMethods.isNotNull(rpa.getLote())) {
                serviceLoteContabilImpl.delete(rpa.getLote());
                rpa.setLote(null);
            }

            // rpa.getLote() is always null at this point, either because it was never set or
            // because it was just cleared, so a new lot is requested every time.
            LoteContabil lote = helperLoteContabil.criarLoteContabil(
                    rpa.getLote(), rpa.getPeriodoFolha(), rpa.getEmpresa(),
                    ConstEnumOrigemLoteContabil.RECIBO_AUTONOMO
            );

            criarLancamentos(rpa, lote, paramCont, planoContaImpostoFolha);

            // The lot is attached only after its entries are added, so a failure in
            // criarLancamentos leaves the receipt without a lot.
            rpa.setLote(lote);

        }
        return listaRpa;
    }

    /**
     * Matches on cost center, the receipt's calculation type, the fixed payroll calculation type
     * and the worker type. The result must contain exactly one setup.
     */
    ParametrizacaoContabilizacaoFolha findParametrizacaoContabilizacaoFolha(GeracaoReciboRpa rpa) {
        List<ParametrizacaoContabilizacaoFolha> paramCont = serviceParametrizacaoContabilizacaoFolhaImpl.getParamPorTipoColaboradorCentroCustoTipoFolhaTipoCalculo(
                rpa.getColaborador().getCentroCusto().getIdentificador(),
                rpa.getTipoCalculoEvento().getIdentificador(),
                EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getEnumId(),
                rpa.getColaborador().getTipoColaborador().getIdentificador()
        );
        // Ambiguity is checked first. The error lists every matching identifier joined by commas,
        // for example "3,7" for two matches.
        if (paramCont.size() > 1) {
            String idParam = paramCont.stream().map(i -> i.getIdentificador().toString()).collect(Collectors.joining(","));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.023", new String[]{rpa.getColaborador().getCentroCusto().getNome(), rpa.getTipoCalculoEvento().getEvento().getDescricao(), rpa.getColaborador().getTipoColaborador().getDescricao(), idParam}));
        }
        // No match raises a separate error, which reports the cost center code rather than its
        // name.
        if (!ToolMethods.isWithData(paramCont)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.024", new String[]{rpa.getColaborador().getCentroCusto().getCodigo(), rpa.getTipoCalculoEvento().getEvento().getDescricao(), rpa.getColaborador().getTipoColaborador().getDescricao()}));
        }
        return paramCont.getFirst();
    }

    /**
     * Matches tax account plans by cost center and calculation type. Both "too many" and "none"
     * raise the same error code, with the identifier list only in the first case.
     */
    PlanoContaImpostoFolha findPlanoContaImpostoFolha(GeracaoReciboRpa rpa) {
        List<PlanoContaImpostoFolha> planoConta = servicePlanoContaImpostoFolhaImpl.getPlanoContaImpostoPorCentroCusto(
                rpa.getColaborador().getCentroCusto(),
                rpa.getTipoCalculoEvento().getTipoCalculo()
        );
        if (planoConta.size() > 1) {
            String idPlano = planoConta.stream().map(i -> i.getIdentificador().toString()).collect(Collectors.joining(","));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.025", new String[]{rpa.getColaborador().getCentroCusto().getNome(), idPlano}));
        }
        if (ToolMethods.isNull(planoConta) || isEquals(planoConta.size(), 0)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.025", new String[]{rpa.getColaborador().getCentroCusto().getNome()}));
        }
        return planoConta.getFirst();
    }

    /**
     * Each of the four blocks posts an entry only when at least one of its two accounts is set and
     * its value is above zero. With every account configured, a value of 1000, INSS 110, IRRF 0
     * and ISS 50 yield three entries, and IRRF is skipped. A missing account is passed to
     * newLancamento as null.
     */
    private void criarLancamentos(GeracaoReciboRpa rpa, LoteContabil lote, ParametrizacaoContabilizacaoFolha paramCont, PlanoContaImpostoFolha planoContaImpostoFolha) throws ExceptionInvalidData {
        String historico = "";
        if (ToolMethods.isNotNull(paramCont.getPlanoContaCredito()) || ToolMethods.isNotNull(paramCont.getPlanoContaDebito())) {
            if (rpa.getValorRpa() > 0.0) {
                // The description comes from the setup's own historico when present. Otherwise a
                // message is built from the worker's name and the receipt identifier. Each block
                // reassigns historico, so no text carries over between entries.
                historico = ToolMethods.isNotNull(paramCont.getHistorico()) ? paramCont.getHistorico().getDescricao() : MessagesBaseMentor.getMsg("M.ERP.1146.001", new Object[]{rpa.getColaborador().getPessoa().getNome(), rpa.getIdentificador()});
                addLancamentoLote(lote, helperLancamento.newLancamento(paramCont.getPlanoContaDebito(), paramCont.getPlanoContaCredito(), rpa.getValorRpa(), historico, null, rpa.getEmpresa()), rpa.getEmpresa());
            }

        }
        // INSS, IRRF and ISS follow the same pattern, reading their accounts and historico from
        // the tax plan instead of the payroll setup.
        if (ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCCreditoInssFolha()) || ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCDebitoInssFolha())) {
            if (rpa.getVlrInss() > 0.0) {
                historico = ToolMethods.isNotNull(planoContaImpostoFolha.getHistoricoInssFolha()) ? planoContaImpostoFolha.getHistoricoInssFolha().getDescricao() : MessagesBaseMentor.getMsg("M.ERP.1146.002", new Object[]{rpa.getColaborador().getPessoa().getNome(), rpa.getIdentificador()});
                addLancamentoLote(lote, helperLancamento.newLancamento(planoContaImpostoFolha.getPlanoCCDebitoInssFolha(), planoContaImpostoFolha.getPlanoCCCreditoInssFolha(), rpa.getVlrInss(), historico, null, rpa.getEmpresa()), rpa.getEmpresa());
            }
        }
        if (ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCCreditoIrrfFolha()) || ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCDebitoIrrfFolha())) {
            if (rpa.getVlrIrrf() > 0.0) {
                historico = ToolMethods.isNotNull(planoContaImpostoFolha.getHistoricoIrrfFolha()) ? planoContaImpostoFolha.getHistoricoIrrfFolha().getDescricao() : MessagesBaseMentor.getMsg("M.ERP.1146.003", new Object[]{rpa.getColaborador().getPessoa().getNome(), rpa.getIdentificador()});
                addLancamentoLote(lote, helperLancamento.newLancamento(planoContaImpostoFolha.getPlanoCCDebitoIrrfFolha(), planoContaImpostoFolha.getPlanoCCCreditoIrrfFolha(), rpa.getVlrIrrf(), historico, null, rpa.getEmpresa()), rpa.getEmpresa());
            }
        }
        if (ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCCreditoIssFolha()) || ToolMethods.isNotNull(planoContaImpostoFolha.getPlanoCCDebitoIssFolha())) {
            if (rpa.getVlrIss() > 0.0) {
                historico = ToolMethods.isNotNull(planoContaImpostoFolha.getHistoricoIssFolha()) ? planoContaImpostoFolha.getHistoricoIssFolha().getDescricao() : MessagesBaseMentor.getMsg("M.ERP.1146.004", new Object[]{rpa.getColaborador().getPessoa().getNome(), rpa.getIdentificador()});
                addLancamentoLote(lote, helperLancamento.newLancamento(planoContaImpostoFolha.getPlanoCCDebitoIssFolha(), planoContaImpostoFolha.getPlanoCCCreditoIssFolha(), rpa.getVlrIss(), historico, null, rpa.getEmpresa()), rpa.getEmpresa());
            }
        }
    }


}
