/*
 * Spring service for meter readings (Coleta) taken on equipment, layered over the generic entity
 * service and DaoColetaImpl. Before a reading is saved, it is linked to the previous reading for
 * the same asset and control-point type, and HelperColeta computes its accumulated value from that
 * link. Generating readings and checking exclusions both load the equipment through
 * ServiceEquipamentoImpl and hand the work to CompColeta, but only when the equipment is not a
 * subcomponent. Other methods walk an asset's readings and use ServiceOrdemServicoImpl to find the
 * latest one tied to a service order, either to return it or to sum the meter increase since then.
 */
package com.fenrevio.basementorservice.service.impl.coleta;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.coleta.CompColeta;
import com.fenrevio.basementorservice.dao.impl.DaoColetaImpl;
import com.fenrevio.basementorservice.helpers.impl.coleta.HelperColeta;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColetaImpl extends ServiceGenericEntityImpl<Coleta, Long, DaoColetaImpl> {

    HelperColeta helperColeta;
    private ServiceEquipamentoImpl serviceEquipamento;
    private CompColeta compColeta;
    private ServiceOrdemServicoImpl serviceOrdemServico;

    @Autowired
    public ServiceColetaImpl(DaoColetaImpl dao, HelperColeta helperColeta, ServiceEquipamentoImpl serviceEquipamento, ServiceOrdemServicoImpl serviceOrdemServico, CompColeta compColeta) {
        super(dao);
        this.helperColeta = helperColeta;
        this.serviceEquipamento = serviceEquipamento;
        this.serviceOrdemServico = serviceOrdemServico;
        this.compColeta = compColeta;
    }

    public Coleta findColetaAnterior(Equipamento ativo, TipoPontoControle tipoPontoControle) {
        return getGenericDao().findColetaAnterior(ativo, tipoPontoControle);
    }


    public Coleta findByNumero(Long numero, Long ativo) {
        return getDao().findByNumero(numero, ativo);
    }

    /**
     * Order matters: the previous reading must be set on the entity before the helper runs,
     * because the accumulated-value calculation reads it from the reading.
     */
    public void setColetaAnterior(Coleta coleta) {
        Coleta coletaAnterior = findColetaAnterior(coleta.getAtivo(), coleta.getTipoPontoControle());
        coleta.setColetaAnterior(coletaAnterior);
        helperColeta.build(coleta).calculaValorAcumulado(coleta);
    }

    /**
     * Save hook: enriches the reading with its predecessor and accumulated value, then continues
     * with the parent's beforeSave.
     */
    @Override
    public Coleta beforeSaveEntity(Coleta aux) {
        setColetaAnterior(aux);
        return super.beforeSave(aux);
    }

    public Coleta getColeta(ColetaDadosAtivo coleta) {
        return getDao().getColeta(coleta);
    }

    public List<Coleta> buscaColetasAtivoComExclusao(Coleta coleta) {
        return getDao().buscaColetasAtivoComExclusao(coleta);
    }

    /**
     * Fails with code 001 when no equipment has the id. It fails with code 002 when the equipment
     * is a subcomponent, or has a null or empty list of control-point types. Only equipment that
     * is not a subcomponent and has at least one control-point type reaches CompColeta.
     */
    public List<Coleta> gerarColetas(Long equipamentoIdentificador, Empresa empresa) throws ExceptionValidacaoDados {
        Equipamento eq = serviceEquipamento.get(equipamentoIdentificador);
        if (eq == null) {
            throw new ExceptionValidacaoDados("E.ERP.1131.001");
        }

        Boolean possuiSubComponentes = serviceEquipamento.isSubComponente(eq);

        if (!(possuiSubComponentes) && (eq.getTipoPontoControleAtivo() != null && !eq.getTipoPontoControleAtivo().isEmpty())) {
            return compColeta.gerarColetas(eq, empresa);
        } else {
            throw new ExceptionValidacaoDados("E.ERP.1131.002");
        }
    }

    /**
     * Subcomponents skip the check and get an empty, mutable list instead of the component's
     * result.
     */
    public List<Coleta> checkExclusaoAtivoColeta(Long ativoIdentificador, List<Coleta> coletas) {
        Equipamento ativo = serviceEquipamento.get(ativoIdentificador);
        Boolean isSubComponent = serviceEquipamento.isSubComponente(ativo);

        if (!isSubComponent) {
            return compColeta.checkExclusaoAtivoColeta(ativo, coletas);
        } else {
            return new ArrayList<>();
        }
    }

    public Double getColetaAnterior(String codigoAtivoPlaca, Date dataColeta) {
        return getDao().getColetaAnterior(codigoAtivoPlaca, dataColeta);
    }

    /**
     * Scans readings in the order the DAO returns them. It returns the reading of the first
     * service order found whose reading number is greater than zero, or null when none qualifies.
     */
    public Coleta getUltimaColetaAtivoComExclusao(Coleta c) {
        List<Coleta> coletas = buscaColetasAtivoComExclusao(c);
        for (Coleta coleta : coletas) {
            OrdemServico ordemServicoColeta = serviceOrdemServico.findByColeta(coleta);
            if (ordemServicoColeta != null && ordemServicoColeta.getColeta() != null
                    && ordemServicoColeta.getColeta().getNumeroColeta() != null
                    && ordemServicoColeta.getColeta().getNumeroColeta() > 0) {
                return ordemServicoColeta.getColeta();
            }
        }
        return null;
    }

    /**
     * First loop takes the threshold from the first reading tied to a service order, where any
     * non-null number counts, including zero. Second loop sums the increase (value minus previous
     * value, each truncated to int) of every later-numbered reading that has a predecessor.
     * Example: threshold 5, reading 6 = 120 after 100, reading 7 = 150 after 120, giving 20 + 30 =
     * 50. With no service order the threshold stays 0.
     */
    public Integer getValorAcumuladoColetaAtivo(Coleta c) {
        Integer valorAcumuladoTotal = 0;
        Long numeroUltimaColeta = 0L;
        List<Coleta> coletas = buscaColetasAtivoComExclusao(c);
        for (Coleta coleta : coletas) {
            OrdemServico ordemServicoColeta = serviceOrdemServico.findByColeta(coleta);
            if (ordemServicoColeta != null && ordemServicoColeta.getColeta() != null
                    && ordemServicoColeta.getColeta().getNumeroColeta() != null) {
                numeroUltimaColeta = ordemServicoColeta.getColeta().getNumeroColeta();
                break;
            }
        }
        for (Coleta coleta : coletas) {
            if (numeroUltimaColeta < coleta.getNumeroColeta() && coleta.getColetaAnterior() != null) {
                valorAcumuladoTotal = (coleta.getValorColeta().intValue() - coleta.getColetaAnterior().getValorColeta().intValue()) + valorAcumuladoTotal;
            }
        }

        // A zero sum, either from no qualifying reading or from increases cancelling out, falls
        // back to the accumulated value stored on the given reading's predecessor.
        if (valorAcumuladoTotal == 0 && c.getColetaAnterior() != null) {
            valorAcumuladoTotal = c.getColetaAnterior().getValorAcumulado();
        }

        return valorAcumuladoTotal;
    }
}
