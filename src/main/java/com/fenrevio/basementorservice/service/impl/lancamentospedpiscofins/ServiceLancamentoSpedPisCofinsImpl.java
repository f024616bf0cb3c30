/*
 * Builds the SPED PIS/COFINS F100 entries for a period and company group, and offers two helpers
 * that work on those entries. gerarLancOutrosCredF100 runs four DAO queries and turns third-party
 * invoice items, own invoice items, title settlements and accounting entries into
 * LancamentoSpedPisCofins objects through CompLancamentoSpedPisCofins. For accounting entries it
 * first asks verificarContasPisCofinsSpedCont whether the tax options map the entry's account to a
 * SPED configuration. findIncidenciasTipo translates an F100 operation indicator into the
 * PIS/COFINS incidences allowed for it, and calcularValorPisCofins derives the tax amounts on a
 * DTO from base and rate.
 */
package com.fenrevio.basementorservice.service.impl.lancamentospedpiscofins;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.constants.enums.opcoesimpostos.EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins;
import com.fenrevio.basementor.constants.enums.spedpiscofins.EnumConstSpedContF100IndOperacao;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasPisCofinsSpedCont;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoSpedPisCofins;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.PcSpedPisCofins;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.components.spedpiscofins.lancamentospedpiscofins.CompLancamentoSpedPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoSpedPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.lancamentospedpiscofins.web.DTOLancamentoSpedPisCofins;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoSpedPisCofinsImpl extends ServiceGenericEntityImpl<LancamentoSpedPisCofins, Long, DaoLancamentoSpedPisCofinsImpl> {

    /**
     * Field-injected, unlike the DAO, and read only by findIncidenciasTipo.
     */
    @Autowired
    private ServiceIncidenciaPisCofinsImpl serviceIncidenciaPisCofins;

    public ServiceLancamentoSpedPisCofinsImpl(DaoLancamentoSpedPisCofinsImpl genericDao) {
        super(genericDao);
    }

    /**
     * The period and group filtering happens inside the DAO queries, while dataIn alone selects
     * which account-mapping period applies to accounting entries. The result keeps source order:
     * third-party items, then own items, then settlements, then accounting entries.
     */
    public List<LancamentoSpedPisCofins> gerarLancOutrosCredF100(Date dataIn, Date dataFinal, Empresa empresa, GrupoEmpresa grupoEmpresa, OpcoesImpostos opcoesImpostos) {
        List<ItemNotaTerceiros> itensTerc = getDao().gerarLancOutrosCredF100Terc(dataIn, dataFinal, grupoEmpresa);
        List<ItemNotaFiscalPropria> itensProp = getDao().gerarLancOutrosCredF100Prop(dataIn, dataFinal, grupoEmpresa);
        List<BaixaTitulo> baixas = getDao().gerarLancOutrosCredF100Baixas(dataIn, dataFinal, grupoEmpresa);
        List<Lancamento> lancamentos = getDao().gerarLancOutrosCredF100Lanc(dataIn, dataFinal, grupoEmpresa);

        // A fresh list is built on each call, so callers may modify it freely.
        List<LancamentoSpedPisCofins> lancamentosSpedPisCofins = new LinkedList<>();

        for (ItemNotaTerceiros itemNotaTerceiros : itensTerc) {
            lancamentosSpedPisCofins.add(CompLancamentoSpedPisCofins.getNew(itemNotaTerceiros));
        }
        for (ItemNotaFiscalPropria itemNotaPropria : itensProp) {
            lancamentosSpedPisCofins.add(CompLancamentoSpedPisCofins.getNew(itemNotaPropria));
        }

        for (BaixaTitulo baixa : baixas) {
            lancamentosSpedPisCofins.add(CompLancamentoSpedPisCofins.getNew(baixa));
        }

        // Each accounting entry is tested on its credit side and its debit side separately, so it
        // yields zero, one or two F100 entries. For example, if only the credit account is mapped
        // for the period, one entry is added, built with the credit account.
        for (Lancamento lanc : lancamentos) {
            if (lanc.getIdentificador() == 5991702L) {
                System.out.println("teste");
            }

            // The direction enum matters: a mapping marked for debit only will not match the
            // credit-side account.
            ContasPisCofinsSpedCont contasPisCofinsSpedContCred = verificarContasPisCofinsSpedCont(dataIn, lanc.getPlanoContaCred(), opcoesImpostos, EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins.CREDITO);
            ContasPisCofinsSpedCont contasPisCofinsSpedContDeb = verificarContasPisCofinsSpedCont(dataIn, lanc.getPlanoContaDeb(), opcoesImpostos, EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins.DEBITO);

            if (isNotNull(contasPisCofinsSpedContCred)) {
                // The company comes from the entry's result centre, so getCentroResultadoContFin()
                // must not be null for any entry whose account is mapped.
                lancamentosSpedPisCofins.add(CompLancamentoSpedPisCofins.getNew(lanc, lanc.getCentroResultadoContFin().getEmpresa(), contasPisCofinsSpedContCred, lanc.getPlanoContaCred()));
            }
            if (isNotNull(contasPisCofinsSpedContDeb)) {
                lancamentosSpedPisCofins.add(CompLancamentoSpedPisCofins.getNew(lanc, lanc.getCentroResultadoContFin().getEmpresa(), contasPisCofinsSpedContDeb, lanc.getPlanoContaDeb()));
            }
        }
        return lancamentosSpedPisCofins;
    }

    /**
     * Returns the first account configuration, in the order the tax options list them, whose
     * validity period covers dataIn and that contains a mapping for this account with the
     * requested direction or with AMBOS. Returns null when nothing matches, and the caller then
     * skips that side of the entry.
     */
    private ContasPisCofinsSpedCont verificarContasPisCofinsSpedCont(Date dataIn, PlanoConta planoConta, OpcoesImpostos opcoesImpostos, EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins enumTipoLancamento) {
        for (ContasPisCofinsSpedCont contasPisCofinsSpedCont : opcoesImpostos.getContasPisCofinsSpedCont()) {
            // Because && binds tighter than ||, a period qualifies either when it has no end date
            // and dataIn is strictly after its start, or when dataIn falls between its start and
            // end.
            if (isNull(contasPisCofinsSpedCont.getDataFinal()) && dataIn.after(contasPisCofinsSpedCont.getDataInicial())
                    || ToolDate.dateBetween(dataIn, contasPisCofinsSpedCont.getDataInicial(), contasPisCofinsSpedCont.getDataFinal())) {
                for (PcSpedPisCofins pcSpedPisCofins : contasPisCofinsSpedCont.getPcSpedPisCofins()) {
                    // AMBOS lets one mapping serve both the credit and the debit side of an entry.
                    if (isEquals(pcSpedPisCofins.getPlanoConta(), planoConta) && (isEquals(pcSpedPisCofins.getTipoLancamento(), enumTipoLancamento.getEnumId()) || isEquals(pcSpedPisCofins.getTipoLancamento(), EnumOpcoesImpostosTipoLancamentoPCSpedPisCofins.AMBOS.getEnumId()))) {
                        return contasPisCofinsSpedCont;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Indicator 0 uses a dedicated incidence query. Indicator 1 returns the taxable incidence
     * codes, and indicator 2 returns the zero-rate, exempt, non-incidence, suspended and
     * other-operation codes.
     */
    public List<IncidenciaPisCofins> findIncidenciasTipo(EnumConstSpedContF100IndOperacao tipo) {
        if (isEquals(tipo, EnumConstSpedContF100IndOperacao.OPERACAO_AQ_SUJ_INCIDENCIA_0)) {
            return serviceIncidenciaPisCofins.findIncidenciaPisCofinsTipo0();
        }
        if (isEquals(tipo, EnumConstSpedContF100IndOperacao.OPERACAO_REP_REC_AUF_SUJ_PAG_1)) {
            return serviceIncidenciaPisCofins
                    .getByCodigo(
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO,
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA,
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO,
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA
                    );
        }
        if (isEquals(tipo, EnumConstSpedContF100IndOperacao.OPERACAO_REP_REC_AUF__NAO_SUJ_PAG_2)) {
            return serviceIncidenciaPisCofins
                    .getByCodigo(
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO,
                            EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO,
                            EnumConstNFeIncidenciaPis.OPERACAO_ISENTA_CONTRIBUICAO,
                            EnumConstNFeIncidenciaPis.OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO,
                            EnumConstNFeIncidenciaPis.OPERACAO_COM_SUSPENSAO_CONTRIBUICAO,
                            EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES_SAIDA,
                            EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES
                    );
        }
        // Any other indicator, including null, gives an empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * Rates are percentages. For example, a PIS base of 1000 at rate 1.65 gives 16.5, and a COFINS
     * base of 1000 at 7.6 gives 76. The DTO passed in is changed in place and then returned.
     */
    public DTOLancamentoSpedPisCofins calcularValorPisCofins(DTOLancamentoSpedPisCofins dto) {
        dto.setVrPis(dto.getVrBcPis() * dto.getAliqPis() / 100.0);
        dto.setVrCofins(dto.getVrBcCofins() * dto.getAliqCofins() / 100.0);
        return dto;
    }
}
