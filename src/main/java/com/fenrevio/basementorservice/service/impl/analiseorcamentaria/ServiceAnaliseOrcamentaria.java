/*
 * Builds two budget-analysis views for the logged company. buildEstruturaRealizada loads a budget
 * structure, runs the management index calculation once per structure period on realized entries
 * only, and pairs each calculated line with the value stored on the structure period and a
 * percentage difference, then appends notes when related data is inconsistent or newer than the
 * structure. buildPlanejamento loads a budget plan, gathers its distinct control periods, and for
 * each period lists every plan item with its absolute budgeted amount and its absolute realized
 * balance, read for one company or summed over the company group. Both throw
 * ExceptionObjectNotFound when the requested id does not resolve.
 */
package com.fenrevio.basementorservice.service.impl.analiseorcamentaria;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencialTipoData;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.impl.SaldoContaGerencial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentaria;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentariaPer;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentariaPerLinha;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItem;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItemPer;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.estruturaorcamentaria.ServiceEstruturaOrcamentariaImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.ServiceBuildIndiceGerencialImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontagerencial.ServiceSaldoContaGerencialImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.analiseorcamentaria.DTOAnaliseOrcamentariaEstrutura;
import com.fenrevio.touchvomodel.vo.analiseorcamentaria.DTOAnaliseOrcamentariaPlanejamento;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnaliseOrcamentaria extends ServiceGenericImpl {

    /**
     * Runs the per-period index calculation in buildEstruturaRealizada.
     */
    @Autowired
    ServiceBuildIndiceGerencialImpl serviceBuildGerencial;

    /**
     * Source of the EstruturaOrcamentaria loaded by id.
     */
    @Autowired
    ServiceEstruturaOrcamentariaImpl serviceEstruturaOrc;

    /**
     * Loads plans by id and supplies the two inconsistency counts used for the notes.
     */
    @Autowired
    ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl;

    /**
     * Supplies the realized account balance read by getSaldo.
     */
    @Autowired
    ServiceSaldoContaGerencialImpl serviceSaldoContaGerencialImpl;

    /**
     * Lists the companies of the logged company's group when the filter is GRUPO_EMPRESA.
     */
    @Autowired
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;

    /**
     * Returns one result period per structure period, in the structure's own order, each holding
     * one row per line of that period's calculated index; filtroEmpresa is passed straight into
     * the index parameters and the logged company's id fills both company arguments.
     */
    public DTOAnaliseOrcamentariaEstrutura buildEstruturaRealizada(
            EnumConstFiltroAnaliseOrcamentaria filtroEmpresa, Empresa loggedEmpresa, Long idEstrutura
    ) throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        EstruturaOrcamentaria est = serviceEstruturaOrc.get(idEstrutura);
        // A missing structure is reported with code E.ERP.1823.001 carrying the requested id.
        if (est == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1823.001", new Object[]{idEstrutura}));
        }
        DTOAnaliseOrcamentariaEstrutura analise = new DTOAnaliseOrcamentariaEstrutura();
        analise.setEstrutura(est.getDescricao());
        analise.setIdEstrutura(est.getIdentificador());
        analise.setIdIndiceGerencial(est.getIndiceGerencial().getIdentificador());

        // The entry type for the calculation comes from the company's management options, unlike
        // getSaldo, which always uses COMPETENCIA.
        EnumTipoLancamentoCTBGerencial tipoLancamentoCTBGerencial = EnumTipoLancamentoCTBGerencial.get(
                getSharedData().getOpcoesGerenciais(loggedEmpresa).getGerarLancamentosGerenciaisAnaliseOrcamentaria()
        );

        // Rows are numbered across all periods, not per period: with two periods of three lines
        // each, rows get 1 to 3 and then 4 to 6.
        short index = 1;
        for (EstruturaOrcamentariaPer estPer : est.getEstruturaOrcamentariaPeriodos()) {

            // Both provisioning arguments are REALIZADO and the date type is
            // TIPO_DATA_CADASTRO_COMP, so only realized entries feed the index.
            IndiceGerencialParams params = new IndiceGerencialParams(
                    est.getIndiceGerencial(), estPer.getIntervaloControleGerPer(), loggedEmpresa.getIdentificador(), loggedEmpresa.getIdentificador(),
                    EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                    tipoLancamentoCTBGerencial,
                    EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue(),
                    filtroEmpresa);

            // Target and provisioned calculations are switched off for this run.
            params.setCalcularMeta(false);
            params.setCalcularProvisionado(false);

            // Writes a progress line to standard output for each period being calculated.
            System.out.println("\n\nCalculando " + estPer.getIntervaloControleGerPer().getDescricao() + "\n\n");

            IndiceGerencialCalculado calc = serviceBuildGerencial.calcularIndiceGerencial(params);
            DTOAnaliseOrcamentariaEstrutura.DTOAnaliseOrcamentariaEstrutPer per = new DTOAnaliseOrcamentariaEstrutura.DTOAnaliseOrcamentariaEstrutPer();
            per.setIdIntervaloControleGerPer(estPer.getIntervaloControleGerPer().getIdentificador());
            per.setIntervaloControleGerPer(estPer.getIntervaloControleGerPer().getDescricao());
            per.setDataIntervalo(estPer.getIntervaloControleGerPer().getDataFinal());
            // The period entry is added to the result before its rows exist; rows added later
            // still appear under it because the list holds the same object.
            analise.getValores().add(per);

            for (IndiceGerencialCalculado.LinhaIndice linha : calc.getLinhas()) {
                DTOAnaliseOrcamentariaEstrutura.DTOLinhaAnaliseEstrutura l = new DTOAnaliseOrcamentariaEstrutura.DTOLinhaAnaliseEstrutura();
                l.setDescricao(linha.getLinhaIndiceGerencial().getDescricao());
                l.setIdLinha(linha.getLinhaIndiceGerencial().getIdentificador());
                l.setNrLinha(linha.getLinhaIndiceGerencial().getIndice());
                l.setNegrito(linha.getLinhaIndiceGerencial().getNegrito());
                l.setIndice(index);

                // Finds the stored period line whose index line matches by ToolMethods.isEquals;
                // the first match is used, and no match aborts the whole analysis with
                // E.ERP.1825.001 carrying the calculated line.
                Optional<EstruturaOrcamentariaPerLinha> optPerLinha = estPer.getEstruturaOrcamentariaPeriodos().stream()
                        .filter(i -> ToolMethods.isEquals(i.getLinhaIndiceGerencial(), linha.getLinhaIndiceGerencial()))
                        .findFirst();
                if (!optPerLinha.isPresent()) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1825.001", new Object[]{linha}));
                }
                EstruturaOrcamentariaPerLinha perLinha = optPerLinha.get();

                // valorOrcadoCalcAtual keeps the budget as calculated now by the index, while
                // valorOrcado ends up as the value stored on the structure period line, replacing
                // the first assignment.
                l.setValorOrcado(linha.getValorOrcado());
                l.setValorOrcadoCalcAtual(linha.getValorOrcado());
                l.setValorOrcado(perLinha.getValorCalculado());
                l.setValorRealizado(linha.getValor());

                // The percentage compares the stored budget, not the recalculated one, with the
                // realized value.
                l.setPercOrcadoRealizado(ToolNumber.calcDifPercentual(l.getValorOrcado(), l.getValorRealizado()));
                per.getLinhas().add(l);

                index++;
            }
        }

        // alertas
        validarChegarInconsistencias(analise, est);

        return analise;
    }

    /**
     * Periods appear in order of first appearance across items, rows follow plan item order, and
     * the filter only changes how realized balances are gathered.
     */
    public DTOAnaliseOrcamentariaPlanejamento buildPlanejamento(Empresa loggedEmpresa, Long idPlanejamentoOrcamentario, EnumConstFiltroAnaliseOrcamentaria filtro) {
        PlanejamentoOrcamentario planejamento = servicePlanejamentoOrcamentarioImpl.get(idPlanejamentoOrcamentario);
        // A missing plan is reported with code E.ERP.1824.007 carrying the requested id.
        if (planejamento == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1824.007", new Object[]{idPlanejamentoOrcamentario}));
        }
        // busca as intervalos
        List<PlanejamentoOrcamentarioItemPer> temp = new LinkedList<>();
        // Keeps each control period once, taking the first item period seen; items A with P1 and
        // P2 and B with P2 and P3 give P1, P2, P3. The kept element only supplies the period, not
        // its amounts.
        for (PlanejamentoOrcamentarioItem item : planejamento.getItens()) {
            for (PlanejamentoOrcamentarioItemPer perItem : item.getPeriodos()) {
                Optional<PlanejamentoOrcamentarioItemPer> found = temp.stream()
                        .filter(i -> ToolMethods.isEquals(i.getIntervaloControleGerPer(), perItem.getIntervaloControleGerPer()))
                        .findFirst();
                if (!found.isPresent()) {
                    temp.add(perItem);
                }
            }
        }

        // montar
        DTOAnaliseOrcamentariaPlanejamento ret = new DTOAnaliseOrcamentariaPlanejamento();
        // Every distinct period gets one row per plan item, including items with no entry for that
        // period.
        for (PlanejamentoOrcamentarioItemPer perItem : temp) {
            DTOAnaliseOrcamentariaPlanejamento.DTOPerAnalisePlanejamento p = new DTOAnaliseOrcamentariaPlanejamento.DTOPerAnalisePlanejamento();
            p.setDataIntervalo(perItem.getIntervaloControleGerPer().getDataFinal());
            p.setDescricaoIntervalo(perItem.getIntervaloControleGerPer().getDescricao());
            ret.getPeriodos().add(p);

            // Row numbering restarts at 1 for each period, unlike buildEstruturaRealizada.
            short index = 1;
            for (PlanejamentoOrcamentarioItem item : planejamento.getItens()) {
                DTOAnaliseOrcamentariaPlanejamento.DTOLinhaAnalisePlanejamento linha = new DTOAnaliseOrcamentariaPlanejamento.DTOLinhaAnalisePlanejamento();
                linha.setIdLinha(item.getIdentificador());
                linha.setIndice(index);

                linha.setPlanoConta(item.getPlanoContaGerencial().getCodigo() + " - " + item.getPlanoContaGerencial().getDescricao());
                // The cost centre is optional; rows without one leave the field unset.
                if (item.getCentroCusto() != null) {
                    linha.setCentroCusto(item.getCentroCusto().getCodigo() + " - " + item.getCentroCusto().getNome());
                }

                // Looks up this item's own entry for the current period; when it is absent, both
                // budget and realized become 0.0.
                Optional<PlanejamentoOrcamentarioItemPer> op = item.getPeriodos().stream()
                        .filter(x -> ToolMethods.isEquals(x.getIntervaloControleGerPer(), perItem.getIntervaloControleGerPer()))
                        .findFirst();

                // The budget is shown as an absolute value, so a stored -500.0 appears as 500.0.
                Double valorOrcado = op.isPresent() ? Math.abs(op.get().getValorOrcado()) : 0.0;
                linha.setValorOrcado(valorOrcado);

                Double valorRealizado = 0.0;
                // For GRUPO_EMPRESA the group's companies are fetched for every row of every
                // period and each company's absolute balance is added, so balances of -100 and 40
                // sum to 140, not 60.
                if (ToolMethods.isEquals(filtro, EnumConstFiltroAnaliseOrcamentaria.GRUPO_EMPRESA)) {
                    List<Empresa> empresas = serviceGrupoEmpresa.getEmpresasGrupo(loggedEmpresa.getGrupoEmpresa());
                    for (Empresa empresa : empresas) {
                        valorRealizado += op.isPresent() ? Math.abs(getSaldo(empresa, op.get())) : 0.0;
                    }
                } else {
                    // Any other filter value reads the balance of the logged company alone.
                    valorRealizado = op.isPresent() ? Math.abs(getSaldo(loggedEmpresa, op.get())) : 0.0;
                }

                linha.setValorRealizado(valorRealizado);
                // The extra argument 2 is passed here, unlike the two-argument call in
                // buildEstruturaRealizada.
                linha.setPercOrcadoRealizado(ToolNumber.calcDifPercentual(valorOrcado, valorRealizado, 2));
                p.getLinhas().add(linha);
                index++;
            }
        }
        ret.setDescricaoPlanejamento(planejamento.getDescricao());
        ret.setIdPlanejamento(planejamento.getIdentificador());
        return ret;
    }

    /**
     * Reads one company's realized balance for the item's account and cost centre between the
     * period's start and end dates, with entry type fixed to COMPETENCIA; despite its name, the
     * company parameter is whichever company the caller passes, including each group member.
     */
    private Double getSaldo(Empresa loggedEmpresa, PlanejamentoOrcamentarioItemPer perItem) {
        SaldoContaGerencial saldo = serviceSaldoContaGerencialImpl.findSaldoGerencial(
                perItem.getIntervaloControleGerPer().getDataInicial(),
                perItem.getIntervaloControleGerPer().getDataFinal(),
                perItem.getPlanejamentoGerencialItem().getPlanoContaGerencial(),
                loggedEmpresa,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA,
                EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue(),
                perItem.getPlanejamentoGerencialItem().getCentroCusto()
        );
        // Only the current balance of the returned summary is used.
        return saldo.getSaldoAtual();
    }

    /**
     * Runs four independent checks, each adding its own note, so up to four notes can appear: a
     * positive count from validarInconsistenciasAltIntervalo, a positive count from
     * validarInconsistenciasAltPacote, the structure updated before its index, and the structure
     * updated before its control interval.
     */
    private void validarChegarInconsistencias(DTOAnaliseOrcamentariaEstrutura analise, EstruturaOrcamentaria est) {
        Long count = servicePlanejamentoOrcamentarioImpl.validarInconsistenciasAltIntervalo(est.getIntervaloControleGer());
        if (count > 0) {
            analise.addOBS(MessagesBaseMentor.getErrorMsg("", new Object[]{}));
        }
        count = servicePlanejamentoOrcamentarioImpl.validarInconsistenciasAltPacote(est.getIntervaloControleGer());
        if (count > 0) {
            analise.addOBS(MessagesBaseMentor.getErrorMsg("", new Object[]{}));
        }
        // before() is strict, so equal update timestamps add no note; the note appears only when
        // the index was updated later than the structure.
        boolean aux = est.getDataAtualizacao().before(est.getIndiceGerencial().getDataAtualizacao());
        if (aux) {
            analise.addOBS(MessagesBaseMentor.getErrorMsg("", new Object[]{}));
        }
        // Same strict comparison, this time against the structure's control interval.
        aux = est.getDataAtualizacao().before(est.getIntervaloControleGer().getDataAtualizacao());
        if (aux) {
            analise.addOBS(MessagesBaseMentor.getErrorMsg("", new Object[]{}));
        }
    }

}
