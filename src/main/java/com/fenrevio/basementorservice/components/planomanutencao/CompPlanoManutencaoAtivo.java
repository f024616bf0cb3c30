/*
 * Builds, for a period, one maintenance-plan-per-asset record for each plan it is given.
 * Accumulative and periodic plans also get the control-point entries of those assets that pass the
 * filters. buildPlanoManutencaoAtivoAtivo builds those plans first and hands the list to the
 * helper's clearPlanosSemAtivo; on-demand plans are appended only afterwards, without entries. For
 * each asset, getAtivoTipoPontoControle can skip assets that already have an open work order for
 * the plan. It then gets the entry from the helper, attaches the previous reading, and, depending
 * on the plan's control type, checks the due date (isValidPeriodico) or the accumulated value
 * (isValidAcumulativo). These checks query the equipment, reading and work order services, and
 * isValidAcumulativo also writes onto the entry it checks.
 */
package com.fenrevio.basementorservice.components.planomanutencao;

import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.constants.enums.tipopontocontrole.EnumConstTipoPontoControle;
import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.LocalizacaoAtivo;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivoAtivo;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.planomanutencaoativo.HelperPlanoManutencaoAtivo;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompPlanoManutencaoAtivo extends BaseMethods {

    @Autowired
    HelperPlanoManutencaoAtivo helperPlanoManutencaoAtivo;
    @Autowired
    ServiceEquipamentoImpl serviceEquipamento;
    @Autowired
    ServiceColetaImpl serviceColeta;
    @Autowired
    ServiceOrdemServicoImpl serviceOrdemServico;

    public List<PlanoManutencaoAtivoAtivo> buildPlanoManutencaoAtivoAtivo(List<PlanoManutencaoAtivo> planosAcumulativo,
                                                                           List<PlanoManutencaoAtivo> planosPeriodico,
                                                                           List<PlanoManutencaoAtivo> planosSobDemanda,
                                                                           Empresa empresaLogada,
                                                                           LocalizacaoAtivo localizacaoAtivoBase,
                                                                           Date dataInicial,
                                                                           Date dataFinal,
                                                                           Boolean filtrarPeriodoIgualDataMin,
                                                                           Short tipoPesquisa,
                                                                           Short gerarOSAtivoNaoExisteOS) {
        List<PlanoManutencaoAtivoAtivo> planosToReturn = new ArrayList<>();
        // Accumulative and periodic plans are built the same way, with setTipoPontoControle true,
        // so both lists get their control-point entries.
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosAcumulativo) {
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivoBase, dataInicial, dataFinal, filtrarPeriodoIgualDataMin, tipoPesquisa, true, gerarOSAtivoNaoExisteOS));
        }
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosPeriodico) {
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivoBase, dataInicial, dataFinal, filtrarPeriodoIgualDataMin, tipoPesquisa, true, gerarOSAtivoNaoExisteOS));
        }
        // The list returned by the helper replaces the built one. On-demand plans are added after
        // this call, so the helper never sees them.
        planosToReturn = helperPlanoManutencaoAtivo.clearPlanosSemAtivo(planosToReturn);
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosSobDemanda) {
            // On-demand plans pass false, so their records keep an empty control-point list.
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivoBase, dataInicial, dataFinal, filtrarPeriodoIgualDataMin, tipoPesquisa, false, gerarOSAtivoNaoExisteOS));
        }
        return planosToReturn;
    }

    /**
     * parametro setTipoPontoControle: caso seja demanda não é necessário setar o tipo de ponto controle.
     */
    private PlanoManutencaoAtivoAtivo buildPlanoManutencaoAtivoAtivoInternal(PlanoManutencaoAtivo planoManutencaoAtivo,
                                                                             Empresa empresaLogada,
                                                                             LocalizacaoAtivo localizacaoAtivoBase,
                                                                             Date dataInicial,
                                                                             Date dataFinal,
                                                                             Boolean filtrarPeriodoIgualDataMin,
                                                                             Short tipoPesquisa,
                                                                             Boolean setTipoPontoControle,
                                                                             Short gerarOSAtivoNaoExisteOS) {

        // Each record is new and unsaved, stamped with the current date, the logged-in company and
        // the plan.
        PlanoManutencaoAtivoAtivo newPlanoManutencaoAtivoAtivo = new PlanoManutencaoAtivoAtivo();
        newPlanoManutencaoAtivoAtivo.setDataCadastro(new Date());
        newPlanoManutencaoAtivoAtivo.setEmpresa(empresaLogada);
        newPlanoManutencaoAtivoAtivo.setPlanoManutencaoAtivo(planoManutencaoAtivo);
        if (setTipoPontoControle) {
            newPlanoManutencaoAtivoAtivo.getAtivoTipoPontoControle().addAll(getAtivoTipoPontoControle(planoManutencaoAtivo, empresaLogada, localizacaoAtivoBase, newPlanoManutencaoAtivoAtivo, dataInicial, dataFinal, filtrarPeriodoIgualDataMin, tipoPesquisa, gerarOSAtivoNaoExisteOS));
        }
        return newPlanoManutencaoAtivoAtivo;
    }

    private List<AtivoTipoPontoControle> getAtivoTipoPontoControle(PlanoManutencaoAtivo planoManutencaoAtivo,
                                                                   Empresa empresaLogada,
                                                                   LocalizacaoAtivo localizacaoAtivoBase,
                                                                   PlanoManutencaoAtivoAtivo newPlanoManutencaoAtivoAtivo,
                                                                   Date dataInicial,
                                                                   Date dataFinal,
                                                                   Boolean filtrarPeriodoIgualDataMin,
                                                                   Short tipoPesquisa,
                                                                   Short gerarOSAtivoNaoExisteOS) {
        List<AtivoTipoPontoControle> toReturn = new ArrayList<>();

        for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : planoManutencaoAtivo.getAtivos()) {
            // When gerarOSAtivoNaoExisteOS is affirmative, assets that already have an open work
            // order for this plan are skipped. Otherwise no work order query is made.
            if (ToolMethods.isAffirmative(gerarOSAtivoNaoExisteOS)) {
                if (ToolMethods.isAffirmative(gerarOSAtivoNaoExisteOS) && !validarOSAtivoPlanoMan(empresaLogada, planoManutencaoAtivo, ativoDataUltimaManutencao.getAtivo())) {
                    continue;
                }
            }
            // The helper builds the entry from the company, the new record, the asset line and the
            // plan.
            AtivoTipoPontoControle ativoTipoPontoControle = helperPlanoManutencaoAtivo.getAtivoTipoPontoControle(empresaLogada, newPlanoManutencaoAtivoAtivo, ativoDataUltimaManutencao, planoManutencaoAtivo);

            // When the plan has a control point type, the asset's previous reading of that type
            // becomes the limit reading. This happens before the type checks, and
            // isValidAcumulativo may set it again.
            if (planoManutencaoAtivo.getTipoPontoControle() != null) {
                Coleta ultimaColeta = serviceColeta.findColetaAnterior(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle());
                ativoTipoPontoControle.setColetaLimite(ultimaColeta);
            }
            // The identifier of the plan's control type picks the rule: periodic checks dates,
            // accumulative checks the value, and on-demand has no check. Any other identifier adds
            // nothing. getTipoControle() must not be null here.
            if (isEquals(planoManutencaoAtivo.getTipoControle().getIdentificador(), EnumConstTipoPontoControle.TIPO_PONTO_PERIODICO.getValue())) {
                // With filtrarPeriodoIgualDataMin false, the due-date check is skipped and every
                // remaining asset is added. The flag must not be null because it is unboxed.
                if (!filtrarPeriodoIgualDataMin || isValidPeriodico(planoManutencaoAtivo, ativoDataUltimaManutencao, localizacaoAtivoBase, dataInicial, dataFinal, tipoPesquisa)) {
                    // contains depends on AtivoTipoPontoControle equality, so an entry equal to
                    // one already collected is not added twice.
                    if (!toReturn.contains(ativoTipoPontoControle)) {
                        toReturn.add(ativoTipoPontoControle);
                    }
                }
            } else if (isEquals(planoManutencaoAtivo.getTipoControle().getIdentificador(), EnumConstTipoPontoControle.TIPO_PONTO_ACUMULATIVO.getValue())) {
                // The value check only runs when filtering is on. When it runs and passes, it also
                // sets the entry's control point type and limit reading.
                if (!filtrarPeriodoIgualDataMin || isValidAcumulativo(planoManutencaoAtivo, ativoDataUltimaManutencao, ativoTipoPontoControle)) {
                    if (!toReturn.contains(ativoTipoPontoControle)) {
                        toReturn.add(ativoTipoPontoControle);
                    }
                }
            } else if (isEquals(planoManutencaoAtivo.getTipoControle().getIdentificador(), EnumConstTipoPontoControle.TIPO_PONTO_DEMANDA.getValue())) {
                // On-demand entries are added without any date or value filter.
                if (!toReturn.contains(ativoTipoPontoControle)) {
                    toReturn.add(ativoTipoPontoControle);
                }
            }
        }
        return toReturn;
    }

    private Boolean isValidPeriodico(PlanoManutencaoAtivo planoManutencaoAtivo, AtivoDataUltimaManutencao ativoDataUltimaManutencao, LocalizacaoAtivo localizacaoAtivoBase, Date dataInicial, Date dataFinal, Short tipoPesquisa) {
        // The last maintenance date comes from the equipment service, using the plan, the asset,
        // the plan's own company and the search type. When the service returns null, the date
        // stored on the asset line is used.
        Date dataUltimaManutencao = serviceEquipamento.getDataUltimaManutencao(planoManutencaoAtivo, ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getEmpresa(), tipoPesquisa);
        if (dataUltimaManutencao == null) {
            dataUltimaManutencao = ativoDataUltimaManutencao.getDataUltimaManutencao();
        }
        // With no start date, the due date is the last maintenance day plus the periodicity in
        // days, compared with today, both without time. Example: last maintenance on day 0 with
        // periodicity 30 gives day 30 as due. Today being day 31 means overdue, included whatever
        // the location. Day 30 means due today, included only with no base location or a matching
        // asset location. Day 29 is excluded.
        if (dataInicial == null) {
            //Caso o periodo de pesquisa seja nulo, será adicionado um ativo apenas se ele estiver vencido/vencendo.
            if ((ToolDate.dataSemHora(new Date())).after(ToolDate.nextDays(ToolDate.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade().intValue()))
                //Ativo vencido, entra
                || ((ToolDate.dataSemHora(new Date())).equals(ToolDate.nextDays(ToolDate.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade().intValue()))
                    //Ativo vencendo, verifica se existe localização base, caso exista verifica se o ativo está dentro da localização base
                    && (localizacaoAtivoBase == null || localizacaoAtivoBase.equals(ativoDataUltimaManutencao.getAtivo().getLocalizacaoAtivo())))) {
                return true;
            }
        } else {
            // With a start date, the helper judges the last maintenance date against the start,
            // end and periodicity. An asset that passes is still filtered by the base location
            // when one is given.
            if (helperPlanoManutencaoAtivo.verificaIntevaloDataUltimaManutencao(dataUltimaManutencao, dataInicial, dataFinal, planoManutencaoAtivo.getPeriodicidade())) {
                //Ativo dentro do intervalo, verifica se existe localização base, caso exista verifica se o ativo está dentro da localização base
                if (localizacaoAtivoBase == null || localizacaoAtivoBase.equals(ativoDataUltimaManutencao.getAtivo().getLocalizacaoAtivo())) {
                    return true;
                }
            }
        }
        // Reached when neither branch accepted the asset, including every case of a due date still
        // in the future when there is no start date.
        return false;
    }

    private Boolean isValidAcumulativo(PlanoManutencaoAtivo planoManutencaoAtivo, AtivoDataUltimaManutencao ativoDataUltimaManutencao, AtivoTipoPontoControle ativoTipoPontoControle) {
        // With no previous reading for the plan's control point type, the asset is rejected
        // whatever its accumulated value.
        Coleta ultimaColeta = serviceColeta.findColetaAnterior(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle());
        if (ultimaColeta == null) {
            return false;
        }
        // Both sides are compared as int values taken with intValue(). For example, accumulated
        // 500 against limit 500 passes, and 499 fails.
        if (ativoDataUltimaManutencao.getValorAcumulado().intValue() >= planoManutencaoAtivo.getLimite().intValue()) {
            // Only on success does the entry take the reading's control point type and that
            // reading as its limit.
            ativoTipoPontoControle.setTipoPontoControle(ultimaColeta.getTipoPontoControle());
            ativoTipoPontoControle.setColetaLimite(ultimaColeta);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the service finds no ABERTO work order for the company, the asset and the
     * plan. A null result also counts as none.
     */
    private Boolean validarOSAtivoPlanoMan(Empresa empresaLogada, PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo) {
        List<OrdemServico> listOrdemServico = serviceOrdemServico.pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(empresaLogada, ativo, EnumConstStatusOrdemServico.ABERTO.getValue(), planoManutencaoAtivo);
        return listOrdemServico == null || listOrdemServico.isEmpty();
    }
}
