/*
 * Computes the figures used to justify a budget deviation for one budget package, period,
 * management account and cost centre. It loads the company, the period, the account and the budget
 * plan. It keeps the plan's period entries that belong to the chosen account and period. For each
 * kept entry it adds the entry's budgeted amount and the amount the management-accounting service
 * reports for that entry's date range. Both totals and their difference go into a DTO, and nothing
 * is persisted.
 */
package com.fenrevio.basementorservice.service.impl.justificativaplanejamentoorcamentario;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.JustificativaPlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItem;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItemPer;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoJustificativaPlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.intervalocontrolegerper.ServiceIntervaloControleGerPerImpl;
import com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoContaGerencial;
import com.fenrevio.touchvomodel.vo.justificativaplanejamentoorcamentario.web.DTOValoresJustificativaPlanejamento;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceJustificativaPlanejamentoOrcamentarioImpl extends ServiceGenericEntityImpl<JustificativaPlanejamentoOrcamentario, Long, DaoJustificativaPlanejamentoOrcamentarioImpl> {

    /**
     * Collaborators are package-private and set only by the constructor, while the generic DAO
     * goes to the base class.
     */
    ServiceIntervaloControleGerPerImpl serviceIntervaloControleGerPer;
    ServicePlanoContaGerencial servicePlanoContaGerencial;
    ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentario;
    ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial;
    ServiceEmpresaImpl serviceEmpresaImpl;

    @Autowired
    public ServiceJustificativaPlanejamentoOrcamentarioImpl(DaoJustificativaPlanejamentoOrcamentarioImpl dao,
                                                            ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentario,
                                                            ServiceIntervaloControleGerPerImpl serviceIntervaloControleGerPer,
                                                            ServicePlanoContaGerencial servicePlanoContaGerencial,
                                                            ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencial,
                                                            ServiceEmpresaImpl serviceEmpresaImpl) {
        super(dao);
        this.serviceIntervaloControleGerPer = serviceIntervaloControleGerPer;
        this.servicePlanoContaGerencial = servicePlanoContaGerencial;
        this.servicePlanejamentoOrcamentario = servicePlanejamentoOrcamentario;
        this.serviceLancamentoCtbGerencial = serviceLancamentoCtbGerencial;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    public DTOValoresJustificativaPlanejamento calcularJustificativa(
            Long idPacoteOrcamentario,
            Long idPeriodo,
            Long idPlanoContaGerencial,
            Long idCentroCusto,
            CapsEmpresa capsEmpresa) throws ExceptionObjNotFound {
        // The company id comes from the CapsEmpresa holder, and getOrThrow raises
        // ExceptionObjNotFound when it does not resolve, which is why the method declares that
        // exception.
        Empresa emp = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        IntervaloControleGerPer intervalo = serviceIntervaloControleGerPer.get(idPeriodo);
        PlanoContaGerencial pcGenrencial = servicePlanoContaGerencial.get(idPlanoContaGerencial);
        // The plan is chosen by package and by the period's identifier, so the period loaded above
        // serves both as this key and as the match target below.
        PlanejamentoOrcamentario planejamento = servicePlanejamentoOrcamentario.getByPacoteOrcamentario(idPacoteOrcamentario, intervalo.getIdentificador());
        List<PlanejamentoOrcamentarioItemPer> planejamentosItensPerc = new LinkedList<>();
        for (PlanejamentoOrcamentarioItem item : planejamento.getItens()) {
            // Matching uses ==, so an item or period entry is kept only when it holds the very
            // same object instance returned by the lookups above, not merely an equal one.
            if (item.getPlanoContaGerencial() == pcGenrencial) {
                for (PlanejamentoOrcamentarioItemPer perItem : item.getPeriodos()) {
                    if (perItem.getIntervaloControleGerPer() == intervalo) {
                        planejamentosItensPerc.add(perItem);
                    }
                }
            }
        }

        // Both totals start at zero, so when no entry matches, the DTO carries 0.0 in every value.
        Double valorOrcado = 0.0;
        Double valorPlanejado = 0.0;
        for (PlanejamentoOrcamentarioItemPer perItem : planejamentosItensPerc) {
            // Makes one query per matched entry, over that entry's start and end dates and
            // restricted to the company, account and cost centre. Entries that share a period each
            // add their own query result.
            valorPlanejado += serviceLancamentoCtbGerencial.getValorUtilizadoDeOrcamento(
                    perItem.getIntervaloControleGerPer().getDataInicial(),
                    perItem.getIntervaloControleGerPer().getDataFinal(),
                    emp.getIdentificador(),
                    pcGenrencial.getIdentificador(),
                    idCentroCusto);
            valorOrcado += perItem.getValorOrcado();
        }
        DTOValoresJustificativaPlanejamento dto = new DTOValoresJustificativaPlanejamento();
        dto.setValorPlanejado(valorPlanejado);
        dto.setValorOrcado(valorOrcado);
        // A positive value means the queried amount exceeds the budget. For example, 1200.0
        // queried against 1000.0 budgeted gives 200.0 to justify, while 900.0 against 1000.0 gives
        // -100.0.
        dto.setValorJustificar(valorPlanejado - valorOrcado);
        return dto;
    }

}
