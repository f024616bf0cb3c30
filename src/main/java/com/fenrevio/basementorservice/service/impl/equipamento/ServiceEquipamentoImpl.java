/*
 * Prepares Equipamento entities for saving and serves lookups and DTOs for equipment screens,
 * mostly by passing calls through to DaoEquipamentoImpl. Before a save, beforeSave swaps
 * collections that hold no data for empty lists and points each child row back at the equipment
 * that owns it. The other methods either query the DAO or build DTOs from loaded entities.
 * getDTOEquipamento and getTipoPontoControleAtivo throw ExceptionRuntimeBase, each with its own
 * error code, when the requested id matches no record.
 */
package com.fenrevio.basementorservice.service.impl.equipamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoEquipamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipopontocontrole.ServiceTipoPontoControleImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.equipamento.web.DTOEquipamento;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEquipamentoImpl extends ServiceGenericEntityImpl<Equipamento, Long, DaoEquipamentoImpl> {

    /**
     * Used only by getTipoPontoControleAtivo to load TipoPontoControle records by id.
     */
    ServiceTipoPontoControleImpl serviceTipoPontoControleImpl;

    @Autowired
    public ServiceEquipamentoImpl(DaoEquipamentoImpl dao, ServiceTipoPontoControleImpl serviceTipoPontoControleImpl) {
        super(dao);
        this.serviceTipoPontoControleImpl = serviceTipoPontoControleImpl;
    }

    /**
     * Sets both sides of each child relation so the children are saved pointing at this equipment.
     */
    @Override
    public Equipamento beforeSave(Equipamento vo) {
        // Each of the three lists is replaced by a new empty LinkedList whenever
        // TMethods.isWithData reports it has no data, so later code works on a list it can modify.
        if (!TMethods.isWithData(vo.getTipoPontoControleAtivo())) {
            vo.setTipoPontoControleAtivo(new LinkedList<>());
        }
        if (!TMethods.isWithData(vo.getAtivos())) {
            vo.setAtivos(new LinkedList<>());
        }
        if (!TMethods.isWithData(vo.getCombustiveis())) {
            vo.setCombustiveis(new LinkedList<>());
        }
        if (vo.getAtivos() != null) {
            vo.getAtivos().forEach(e -> e.setEquipamentoPai(vo));
        }
        if (vo.getCombustiveis() != null) {
            vo.getCombustiveis().forEach(e -> e.setEquipamento(vo));
        }
        if (vo.getBem() != null) {
            vo.getBem().setEquipamento(vo);
        }

        // No null check is needed here, because the step above has already put a list in this
        // field.
        vo.getTipoPontoControleAtivo().forEach(i -> i.setEquipamento(vo));
        return vo;
    }

    public Equipamento getByCodigoAndEmpresa(final String codigoEquipamento, final String cnpj) {
        return this.getDao().getByCodigoAndEmpresa(codigoEquipamento, cnpj);
    }

    public DTOEquipamento getDTOEquipamento(final Long idEquipamento) {
        final Equipamento equipamento = this.get(idEquipamento);
        // The error carries the id that was looked up, so the message can show which equipment was
        // missing.
        if (isNull(equipamento)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0121.001", new Object[]{idEquipamento}));
        }

        return this.buildToDTO(equipamento, DTOEquipamento.class);
    }

    /**
     * Returns a new, unsaved link to the control-point type, built for the client to attach to an
     * equipment. It is never persisted.
     */
    public DTOEquipamento.DTOTipoPontoControleAtivo getTipoPontoControleAtivo(final Long idPontoControle) {
        final TipoPontoControle tipoPontoControle = this.serviceTipoPontoControleImpl.get(idPontoControle);
        if (isNull(tipoPontoControle)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0121.002", new Object[]{idPontoControle}));
        }
        final DTOEquipamento.DTOTipoPontoControleAtivo.DTOTipoPontoControle dto = new DTOEquipamento.DTOTipoPontoControleAtivo.DTOTipoPontoControle();
        if (isNotNull(tipoPontoControle)) {
            dto.setIdentificador(tipoPontoControle.getIdentificador());
            if (isNotNull(tipoPontoControle.getEmpresa())) {
                // The company is copied only as its identifier, not as a whole object.
                dto.setEmpresa(tipoPontoControle.getEmpresa().getIdentificador());
            }
            dto.setDataCadastro(tipoPontoControle.getDataCadastro());
            dto.setDataAtualizacao(tipoPontoControle.getDataAtualizacao());
            dto.setDescricao(tipoPontoControle.getDescricao());
            dto.setAtivo(tipoPontoControle.getAtivo());
        }

        final DTOEquipamento.DTOTipoPontoControleAtivo dtoResult = new DTOEquipamento.DTOTipoPontoControleAtivo();
        // The link is dated now and marked active with the SIM value, whatever the source record
        // holds.
        dtoResult.setDataCadastro(new Date());
        dtoResult.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        dtoResult.setTipoPontoControle(dto);

        return dtoResult;
    }

    public Boolean isSubComponente(Equipamento equipamento) {
        // A null equipment returns false without running a DAO query.
        if (equipamento != null) {
            return getDao().isSubComponente(equipamento);
        }
        return false;
    }

    public Timestamp getDataUltimaManutencao(final PlanoManutencaoAtivo planoManutencaoAtivo, final Equipamento ativo, final Empresa empresa, final Short opcaoPesquisa) {
        return this.getDao().getDataUltimaManutencao(planoManutencaoAtivo, ativo, empresa, opcaoPesquisa);
    }


}
