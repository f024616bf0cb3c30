/*
 * Deletes readings (coletas) and rolls back the maintenance-plan counters they fed. newLogColeta
 * builds log rows for an asset's previous reading for one control-point type, plus those of its
 * direct subcomponents. After an ExclusaoColeta is saved, afterSaveEntity runs
 * atualizaValoresPlanosManAtivo. That method resolves each logged reading, rejects the exclusion
 * if any reading has limit entries, recalculates the per-asset values of the linked plans, deletes
 * the readings and saves the plans. Checked validation errors are rethrown unchecked from the save
 * hook.
 */
package com.fenrevio.basementorservice.service.impl.exclusaocoleta;

import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.ExclusaoColeta;
import com.fenrevio.basementor.model.vo.LogColeta;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.RelacaoEquipamento;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoExclusaoColetaImpl;
import com.fenrevio.basementorservice.helpers.impl.coleta.HelperLogColeta;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.ativotipopontocontrole.ServiceAtivoTipoPontoControleImpl;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.impl.planomanutencaoativo.ServicePlanoManutencaoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.tipopontocontrole.ServiceTipoPontoControleImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceExclusaoColetaImpl extends ServiceGenericEntityImpl<ExclusaoColeta, Long, DaoExclusaoColetaImpl> {

    ServiceEquipamentoImpl serviceEquipamento;
    ServiceTipoPontoControleImpl serviceTipoPontoControle;
    ServiceColetaImpl serviceColeta;
    HelperLogColeta helperLogColeta;
    ServiceAtivoTipoPontoControleImpl serviceAtivoTipoPontoControle;
    ServicePlanoManutencaoAtivoImpl servicePlanoManutencaoAtivo;

    @Autowired
    public ServiceExclusaoColetaImpl(
            DaoExclusaoColetaImpl dao,
            ServiceEquipamentoImpl serviceEquipamento,
            ServiceTipoPontoControleImpl serviceTipoPontoControle,
            ServiceColetaImpl serviceColeta,
            HelperLogColeta helperLogColeta,
            ServiceAtivoTipoPontoControleImpl serviceAtivoTipoPontoControle,
            ServicePlanoManutencaoAtivoImpl servicePlanoManutencaoAtivo) {
        super(dao);
        this.serviceEquipamento = serviceEquipamento;
        this.serviceTipoPontoControle = serviceTipoPontoControle;
        this.serviceColeta = serviceColeta;
        this.helperLogColeta = helperLogColeta;
        this.serviceAtivoTipoPontoControle = serviceAtivoTipoPontoControle;
        this.servicePlanoManutencaoAtivo = servicePlanoManutencaoAtivo;
    }

    /**
     * Returns null, not an empty list, when the asset or the control type is not found, or when
     * the asset has no previous reading. Subcomponents are searched only when the parent has a
     * reading, and only one level of children is visited.
     */
    public List<LogColeta> newLogColeta(Long idEquipamento, Long idTipoPontoControle) {
        List<LogColeta> result = new ArrayList<>();
        Equipamento ativo = serviceEquipamento.get(idEquipamento);
        TipoPontoControle tipoPontoControle = serviceTipoPontoControle.get(idTipoPontoControle);
        if (ativo != null && tipoPontoControle != null) {
            Coleta coleta = serviceColeta.findColetaAnterior(ativo, tipoPontoControle);
            if (coleta != null) {
                result.add(helperLogColeta.build((LogColeta) null).build(coleta));
                // Children that are null or have no earlier reading are skipped, so the list can
                // hold fewer rows than the asset has children.
                if (ativo.getAtivos() != null && !ativo.getAtivos().isEmpty()) {
                    for (RelacaoEquipamento subComponente : ativo.getAtivos()) {
                        if (subComponente.getEquipamentoFilho() != null) {
                            coleta = serviceColeta.findColetaAnterior(subComponente.getEquipamentoFilho(), tipoPontoControle);
                            if (coleta != null) {
                                result.add(helperLogColeta.build((LogColeta) null).build(coleta));
                            }
                        }
                    }
                }
                return result;
            }
        }
        return null;
    }


    /**
     * Every reading is validated before anything changes, so one rejected reading throws before
     * any plan is recalculated or any reading is deleted. Each log's reading number must parse as
     * a long, or Long.parseLong throws NumberFormatException. Logs whose reading is not found are
     * skipped.
     */
    public void atualizaValoresPlanosManAtivo(ExclusaoColeta vo) throws ExceptionValidacaoDados {
        List<Coleta> coletas = new ArrayList();
        for (LogColeta log : vo.getColetas()) {
            Coleta coleta = this.serviceColeta.findByNumero(Long.parseLong(log.getColeta()), log.getAtivoIdentificador());
            if (coleta != null) {
                validaPlanoManutencaoVinculado(coleta);
                coletas.add(coleta);
            }
        }

        // Plans are fetched and recalculated before deleteCollection, while the readings still
        // exist.
        List<PlanoManutencaoAtivo> planos = this.servicePlanoManutencaoAtivo.getPlanosVinculadosColeta(coletas);
        atualizaValoresPlanosVinculados(coletas, planos);
        this.serviceColeta.deleteCollection(coletas);
        // Plans are saved only when the list is non-null and non-empty.
        if (planos != null && !planos.isEmpty()) {
            this.servicePlanoManutencaoAtivo.saveOrUpdate(planos);
        }
    }

    /**
     * An asset entry of a plan matches a reading when the reading's asset equals the entry's asset
     * and the reading's control type equals the plan's. Every matching pair is updated in place,
     * and the entries are changed on the plan objects that the caller later saves.
     */
    private void atualizaValoresPlanosVinculados(List<Coleta> coletas, List<PlanoManutencaoAtivo> planos) {
        for (Coleta c : coletas) {
            for (PlanoManutencaoAtivo p : planos) {
                for (AtivoDataUltimaManutencao ativo : p.getAtivos()) {
                    if (c.getAtivo().equals(ativo.getAtivo())
                            && (c.getTipoPontoControle().equals(p.getTipoPontoControle()))) {
                        // This branch applies when the reading has a predecessor and comes after
                        // the entry's last generated reading. The drop from predecessor to this
                        // reading is added to the accumulated value. For example, a predecessor of
                        // 1000, a deleted reading of 1200 and an accumulated value of 500 give
                        // periodo = 1000 - 1200 = -200, so the accumulated value becomes 300 and
                        // the last-maintenance value becomes 1000.
                        if (c.getColetaAnterior() != null && c.getNumeroColeta() > ativo.getNumeroColetaGerada()) {
                            Integer periodo = c.getColetaAnterior().getValorColeta().intValue() - c.getValorColeta().intValue();
                            ativo.setValorAcumulado(ativo.getValorAcumulado().intValue() + periodo);
                            ativo.setValorUltimaManutencao(c.getColetaAnterior().getValorColeta());
                            continue;
                        }
                        // This branch applies when the reading has a predecessor but is at or
                        // before the generated reading number. The accumulated value is recomputed
                        // by the reading service. The generated number becomes that of the last
                        // reading found by getUltimaColetaAtivoComExclusao, or 0 when none is
                        // returned.
                        if (c.getColetaAnterior() != null && c.getNumeroColeta() <= ativo.getNumeroColetaGerada()) {
                            ativo.setValorAcumulado(serviceColeta.getValorAcumuladoColetaAtivo(c));
                            ativo.setValorUltimaManutencao(c.getColetaAnterior().getValorColeta());
                            Coleta ultimaColetaAtivo = serviceColeta.getUltimaColetaAtivoComExclusao(c);
                            if (ultimaColetaAtivo != null) {
                                ativo.setNumeroColetaGerada(ultimaColetaAtivo.getNumeroColeta());
                                continue;
                            }
                            ativo.setNumeroColetaGerada(0L);
                            continue;
                        }
                        // A matching reading with no predecessor resets all three counters to
                        // zero.
                        ativo.setValorAcumulado(0);
                        ativo.setValorUltimaManutencao(0);
                        ativo.setNumeroColetaGerada(0L);
                    }
                }
            }
        }
    }

    /**
     * Throws whenever findByColetaLimite returns any entry, not only when one of them has a
     * generated work order. The message argument joins the identifiers of those work orders, each
     * followed by ", ". It is empty when none has one.
     */
    private void validaPlanoManutencaoVinculado(Coleta coleta) throws ExceptionValidacaoDados {
        List<AtivoTipoPontoControle> listAtivo = this.serviceAtivoTipoPontoControle.findByColetaLimite(coleta);
        if (listAtivo == null || listAtivo.isEmpty()) {
            return;
        }
        String planosManutencao = "";
        for (AtivoTipoPontoControle a : listAtivo) {
            if (a.getPlanoManutencaoAtivoAtivo() != null && a.getPlanoManutencaoAtivoAtivo().getGeracaoOrdemServicoPlanoManutencao() != null) {
                planosManutencao = planosManutencao + a.getPlanoManutencaoAtivoAtivo().getGeracaoOrdemServicoPlanoManutencao().getIdentificador() + ", ";
            }
        }
        throw new ExceptionValidacaoDados("E.ERP.1073.002", new Object[]{planosManutencao});
    }

    /**
     * The override declares no checked exception, so ExceptionValidacaoDados is wrapped in
     * ExceptionRuntimeBase. Only the error code is kept, and arguments such as the list of plans
     * are not carried over.
     */
    @Override
    public ExclusaoColeta afterSaveEntity(ExclusaoColeta entity) {
        try {
            atualizaValoresPlanosManAtivo(entity);
            return entity;
        } catch (ExceptionValidacaoDados ex) {
            throw new ExceptionRuntimeBase(ex.getErrorCode());
        }
    }
}
