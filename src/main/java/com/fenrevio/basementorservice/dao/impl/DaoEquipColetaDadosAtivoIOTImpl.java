/*
 * Repository for EquipColetaDadosAtivoIOT, which links an equipment to its IoT data-collection
 * setup. It lists the distinct file-reader smart component preferences that the setups use. It
 * also finds the setup of a given collecting equipment, and it queries a second entity class for
 * the production sensor attached to an equipment id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.constants.enums.tipocoletadadosativo.EnumConstTipoColetaAtivo;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoIOT;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEquipColetaDadosAtivoIOTImpl extends DaoGenericEntityImpl<EquipColetaDadosAtivoIOT, Long> {

    /**
     * createCriteria adds inner joins to the preference and its component, so setups with no
     * preference are dropped. The distinct projection returns the SmartComponentPref objects, not
     * the setups, with each preference listed once even when several setups share it.
     */
    public List<SmartComponentPref> getSmartComponentsProcessamento(){
        Criteria c = criteria();
        c.createCriteria("smartComponenteProcArquivo", "pref");
        c.createCriteria("pref.smartComponente", "sma");
        ProjectionList sel = Projections.projectionList();
        sel.add(Projections.distinct(Projections.property("smartComponenteProcArquivo")));
        // Only components whose tipoComponente equals the stored value of
        // SMART_FACTORY_FILE_READER are kept.
        c.add(eq("sma.tipoComponente", EnumConstSmartComponente.SMART_FACTORY_FILE_READER.getValue()));
        c.setProjection(sel);
        return c.list();
    }

    /**
     * Matches on the equipamentoColeta association. Because getUniqueResult is used, each
     * collecting equipment is expected to have at most one setup.
     */
    public EquipColetaDadosAtivoIOT getByEquipamento(Equipamento equipamentoColeta){
        AuxCriteriaBuilder<EquipColetaDadosAtivoIOT> aux = queryBuilder();
        aux.equal("equipamentoColeta", equipamentoColeta);
        return aux.getUniqueResult();
    }

    /**
     * Passing EquipColetaDadosAtivoSensorIOT.class to queryBuilder makes this query run against
     * the sensor entity instead of the repository's own. It filters by equipment id and by a
     * collection type of PRODUCAO, and expects at most one such sensor per equipment.
     */
    public EquipColetaDadosAtivoSensorIOT getSensorEquipamento(Long idEquipamento){
        AuxCriteriaBuilder<EquipColetaDadosAtivoSensorIOT> aux = queryBuilder(EquipColetaDadosAtivoSensorIOT.class);
        Join jEquip = aux.join("equipamento");
        Join jTipo = aux.join("tipoColetaDados");
        aux.equal(jEquip, "identificador",idEquipamento);
        aux.equal(jTipo, "tipoColeta", EnumConstTipoColetaAtivo.PRODUCAO.getValue());
        return aux.getUniqueResult();
    }

}
