/*
 * Builds and saves budget plans from a budget package and a management control interval.
 * buildIntervalos loads the package, the interval and an optional stored plan, then creates one
 * item for each account and cost center pair in the package. Items already in the incoming DTO are
 * reused, and new items get one period for each interval period. Those periods are taken from the
 * stored plan where a matching one exists, so values already entered survive a rebuild. beforeSave
 * stamps the modification date and links items and periods back to their parents. The remaining
 * methods delegate to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.planejamentoorcamentario;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.PacoteOrcamentario;
import com.fenrevio.basementor.model.vo.PacoteOrcamentarioPCGerCC;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItem;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItemPer;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoPlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.intervalocontroleger.ServiceIntervaloControleGerImpl;
import com.fenrevio.basementorservice.service.impl.pacoteorcamentario.ServicePacoteOrcamentarioImpl;
import com.fenrevio.touchvomodel.vo.planejamentoorcamentario.DTOPlanejamentoOrcamentario;

import java.util.Date;
import java.util.LinkedList;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServicePlanejamentoOrcamentarioImpl extends ServiceGenericEntityImpl<PlanejamentoOrcamentario, Long, DaoPlanejamentoOrcamentarioImpl> {

    private final ServicePacoteOrcamentarioImpl servicePacoteOrcamentario;

    private final ServiceIntervaloControleGerImpl serviceIntervaloControlGerencial;

    public ServicePlanejamentoOrcamentarioImpl(DaoPlanejamentoOrcamentarioImpl genericDao,
                                               ServicePacoteOrcamentarioImpl servicePacoteOrcamentario,
                                               ServiceIntervaloControleGerImpl serviceIntervaloControlGerencial) {
        super(genericDao);
        this.serviceIntervaloControlGerencial = serviceIntervaloControlGerencial;
        this.servicePacoteOrcamentario = servicePacoteOrcamentario;
    }

    /**
     * Builds the items with a null plan id.
     */
    public DTOPlanejamentoOrcamentario buildIntervalos(DTOPlanejamentoOrcamentario dto) {
        return buildIntervalos(dto, null);
    }

    /**
     * Este método recebe um DTO contendo o identificador do período e do pacote orçamentário,
     * e resgata os vos com esses identificadores.<br/>
     * <p>
     * Depois disso, varre os itens do pacote orçamentário pesquisando todos os planos de conta utilizados,
     * e pesquisa com os CCs vinculados, ou nulo. Após a varredura, popula um item do planejamento e
     * coloca na lista. Ou seja, este método resgata todos os possíveis elementos resultantes do
     * cross join entre o plano de conta e o centro de custo. Os centros de custo são obtidos, ou quando
     * vinculados, ou quando estão nulos.<br/>
     * <p>
     * Depois ele varre os periodos, e resgata todas as informações possíveis para os intervalos já
     * criados, das contas e centros de custo.<br/>
     * Ao sair das iterações, ele migra essa lista para o planejamento, para que o modelo contenha
     * todas as informações, e retorna o mesmo convertido em DTO.
     *
     * @see IntervaloControleGer
     * @see PacoteOrcamentario
     * @see PlanejamentoOrcamentario
     **/
    public DTOPlanejamentoOrcamentario buildIntervalos(DTOPlanejamentoOrcamentario dto, Long idPlanejamento) {

        PacoteOrcamentario pacote = servicePacoteOrcamentario.get(dto.getPacoteOrcamentarioIdentificador());
        IntervaloControleGer intervalo = serviceIntervaloControlGerencial.get(dto.getIntervalorControleGerIdentificador());
        // This result is not checked for existence. getPeriodo treats a null plan as one with no
        // stored periods.
        PlanejamentoOrcamentario planejamento = this.get(idPlanejamento);

        // Both existence checks run before pacote.getAtivo() is read, so a missing package is
        // reported as not found instead of failing on a null package.
        checkAndThrownNotExists(pacote, getMessage(PacoteOrcamentario.class));
        checkAndThrownNotExists(intervalo, getMessage(IntervaloControleGer.class));
        checkAndThrownInactive(pacote.getAtivo(), getMessage(PacoteOrcamentario.class));

        LinkedList<PlanejamentoOrcamentarioItem> ret = new LinkedList<>();
        // Items sent in the DTO are kept here so createItem can reuse them instead of rebuilding
        // them.
        PlanejamentoOrcamentario chegando = this.buildToEntity(dto);

        // Example: account A linked to cost centers X and Y, plus account B with none, yields the
        // items (A,X), (A,Y) and (B,null) in that order.
        pacote.getPlanosConta().forEach(pc -> {
            if (!pc.getCentrosCusto().isEmpty()) {
                for (PacoteOrcamentarioPCGerCC cc : pc.getCentrosCusto()) {
                    createItem(pc.getPlanoContaGerencial(), cc.getCentroCusto(), chegando, planejamento, intervalo, ret);
                }
            } else {
                createItem(pc.getPlanoContaGerencial(), null, chegando, planejamento, intervalo, ret);
            }
        });

        // The incoming items are replaced by the rebuilt list, so an incoming item whose account
        // and cost center pair is not in the package is dropped.
        chegando.setItens(ret);

        return this.buildToDTOGeneric(chegando, DTOPlanejamentoOrcamentario.class);
    }

    /**
     * Matches an incoming item by account and cost center and reuses the first match unchanged.
     * Otherwise it creates an item holding one period for each period of the interval, in the
     * interval's order.
     */
    private void createItem(PlanoContaGerencial planoContaGerencial,
                            CentroCusto centroCusto,
                            PlanejamentoOrcamentario chegando,
                            PlanejamentoOrcamentario planejamento,
                            IntervaloControleGer intervalo,
                            LinkedList<PlanejamentoOrcamentarioItem> ret) {

        Optional<PlanejamentoOrcamentarioItem> f = chegando.getItens().stream().filter(i -> isEquals(i.getPlanoContaGerencial(), planoContaGerencial)
                && isEquals(i.getCentroCusto(), centroCusto)).findFirst();

        if (f.isPresent()) {
            ret.add(f.get());
        } else {
            PlanejamentoOrcamentarioItem plan = new PlanejamentoOrcamentarioItem();
            plan.setCentroCusto(centroCusto);
            plan.setPlanoContaGerencial(planoContaGerencial);

            for (IntervaloControleGerPer inter : intervalo.getIntervalos()) {
                // The period comes from the stored plan when one matches, so its values are kept.
                // Its interval period and owning item are then set to the new item.
                PlanejamentoOrcamentarioItemPer per = getPeriodo(inter, plan.getPlanoContaGerencial(), plan.getCentroCusto(), planejamento);
                per.setIntervaloControleGerPer(inter);
                per.setPlanejamentoGerencialItem(plan);
                plan.getPeriodos().add(per);
            }

            ret.add(plan);
        }
    }

    public Double getValorOrcado(IntervaloControleGerPer intervaloControleGerPer, PlanoContaGerencial pc, CentroCusto cc) {
        return this.getDao().getValorOrcado(intervaloControleGerPer, pc, cc);
    }

    public Double getValorOrcado(IntervaloControleGerPer intervaloControleGerPer, PlanoContaGerencial pc) {
        return this.getDao().getValorOrcado(intervaloControleGerPer, pc);
    }

    /**
     * Sets the back-reference of every item to this plan and of every period to its item, so each
     * child points to the plan being saved.
     */
    @Override
    public PlanejamentoOrcamentario beforeSave(PlanejamentoOrcamentario aux) {
        aux.setDataUltModificacao(new Date());
        for (PlanejamentoOrcamentarioItem item : aux.getItens()) {
            item.setPlanejamentoOrcamentario(aux);
            for (PlanejamentoOrcamentarioItemPer periodo : item.getPeriodos()) {
                periodo.setPlanejamentoGerencialItem(item);
            }
        }

        return aux;
    }

    public Long validarInconsistenciasAltIntervalo(IntervaloControleGer intervaloControleGer) {
        return this.getDao().validarInconsistenciasAltIntervalo(intervaloControleGer);
    }

    public Long validarInconsistenciasAltPacote(IntervaloControleGer intervaloControleGer) {
        return this.getDao().validarInconsistenciasAltPacote(intervaloControleGer);
    }

    /**
     * Looks up the stored item with the same account and cost center, then its period for the
     * given interval period. A new empty period is returned when there is no plan, no matching
     * item or no matching period.
     */
    private PlanejamentoOrcamentarioItemPer getPeriodo(IntervaloControleGerPer inter, PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto, PlanejamentoOrcamentario planejamento) {
        if (planejamento == null) return new PlanejamentoOrcamentarioItemPer();

        Optional<PlanejamentoOrcamentarioItem> foundItem = planejamento.getItens().stream()
                .filter(i -> isEquals(i.getPlanoContaGerencial(), planoContaGerencial)
                        && isEquals(i.getCentroCusto(), centroCusto)).findFirst();

        if (!foundItem.isPresent()) return new PlanejamentoOrcamentarioItemPer();

        Optional<PlanejamentoOrcamentarioItemPer> foundPer = foundItem.get().getPeriodos().stream().filter(i ->
                isEquals(i.getIntervaloControleGerPer(), inter)).findFirst();

        if (foundPer.isPresent()) return foundPer.get();

        return new PlanejamentoOrcamentarioItemPer();
    }

    public PlanejamentoOrcamentario getByPacoteOrcamentario(Long idPacoteOrcamentario, Long intervalo) {
        return this.getDao().getByPacoteOrcamentario(idPacoteOrcamentario, intervalo);
    }
}
