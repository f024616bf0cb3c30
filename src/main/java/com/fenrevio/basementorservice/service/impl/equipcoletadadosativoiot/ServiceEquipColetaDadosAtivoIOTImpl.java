/*
 * Manages IoT data-collection setups for equipment. Each setup holds sensor items, and each sensor
 * holds an ordered list of processing steps. beforeSave links every sensor back to its setup and
 * every processing step back to its sensor, then numbers the steps. The factory methods load an
 * existing SmartComponentPref or Equipamento and wrap it in a new, unsaved child entity. They
 * return that entity as a DTO, so the client can add the row to a form before anything is saved.
 */
package com.fenrevio.basementorservice.service.impl.equipcoletadadosativoiot;

import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoIOT;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoProcIOT;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEquipColetaDadosAtivoIOTImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.touchvomodel.vo.equipcoletadadosativoiot.web.DTOEquipColetaDadosAtivoIOT;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEquipColetaDadosAtivoIOTImpl extends ServiceGenericEntityImpl<EquipColetaDadosAtivoIOT, Long, DaoEquipColetaDadosAtivoIOTImpl> {

    final ServiceEquipamentoImpl serviceEquipamentoImpl;
    final ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl;

    @Autowired
    public ServiceEquipColetaDadosAtivoIOTImpl(
            DaoEquipColetaDadosAtivoIOTImpl dao,
            ServiceEquipamentoImpl serviceEquipamentoImpl,
            ServiceSmartComponentPrefImpl serviceSmartComponentPrefImpl) {
        super(dao);
        this.serviceEquipamentoImpl = serviceEquipamentoImpl;
        this.serviceSmartComponentPrefImpl = serviceSmartComponentPrefImpl;
    }

    @Override
    public EquipColetaDadosAtivoIOT beforeSave(EquipColetaDadosAtivoIOT aux) {
        // The sensor list and each processing list must be non-null, because the for-each loops
        // dereference them directly.
        for (EquipColetaDadosAtivoSensorIOT item : aux.getItensColetaSensores()) {
            item.setEquipColetadoDadosAtivoIOT(aux);
            // The counter is reset for each sensor, so numbering restarts at zero. For example,
            // two sensors with three and two steps get indices 0, 1, 2 and 0, 1.
            int i = 0;
            for (EquipColetaDadosAtivoProcIOT proc : item.getItensProcessamento()) {
                proc.setEquipColetadoDadosAtivoSensorIOT(item);
                // The stored index keeps the processing steps in their list order.
                proc.setIndice(i);
                i++;
            }
        }
        return aux;
    }

    public List<SmartComponentPref> getSmartComponentsProcessamento() {
        return (getDao().getSmartComponentsProcessamento());
    }

    public DTOEquipColetaDadosAtivoIOT.DTOEquipColetaDadosAtivoProcIOT getsmartCompProc(Long idSmartComponentPref) throws ExceptionObjNotFound {
        // getOrThrow fails with ExceptionObjNotFound for an unknown id, so the DTO is never built
        // from a null component.
        SmartComponentPref pref = serviceSmartComponentPrefImpl.getOrThrow(idSmartComponentPref);
        EquipColetaDadosAtivoProcIOT smartComp = new EquipColetaDadosAtivoProcIOT();
        smartComp.setSmartComponente(pref);
        return buildToDTOGeneric(smartComp, DTOEquipColetaDadosAtivoIOT.DTOEquipColetaDadosAtivoProcIOT.class);
    }


    public DTOEquipColetaDadosAtivoIOT.DTOEquipColetaDadosAtivoSensorIOT getNovoSensorEquipamento(Long idEquipamento) throws ExceptionObjNotFound {
        // The equipment must already exist. This call throws ExceptionObjNotFound otherwise,
        // before any sensor is created.
        Equipamento eq = serviceEquipamentoImpl.getOrThrow(idEquipamento);
        EquipColetaDadosAtivoSensorIOT sensor = new EquipColetaDadosAtivoSensorIOT();
        sensor.setEquipamento(eq);
        return buildToDTOGeneric(sensor, DTOEquipColetaDadosAtivoIOT.DTOEquipColetaDadosAtivoSensorIOT.class);
    }

    public EquipColetaDadosAtivoSensorIOT getSensorEquipamento(Long idEquipamento) {
        // Unlike getNovoSensorEquipamento, this returns whatever the DAO finds for the id, with no
        // not-found check.
        return getDao().getSensorEquipamento(idEquipamento);
    }

    public EquipColetaDadosAtivoIOT getOrThrowByEquipamento(Equipamento equipamentoColeta) throws ExceptionObjNotFound {
        EquipColetaDadosAtivoIOT eq = getDao().getByEquipamento(equipamentoColeta);
        // equipamentoColeta must be non-null, because its identifier is read as an argument even
        // when the lookup finds a setup.
        throwIfNull(eq, equipamentoColeta.getIdentificador());
        return eq;
    }
}
