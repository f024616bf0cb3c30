/*
 * Runs each processing item of a collected asset reading through its smart component and records
 * the outcome on the collection itself. processarColetaSensoresErro gates on the current status,
 * processarColetaSensores checks that sensor data exists, and processarItens does the work. For
 * each item that has a smart component, processarItens builds a parameter map holding the
 * collection and the item, calls ServiceBuildSmartComponentImpl.buildSC, and writes the status and
 * observation back to the collection. Each item overwrites the status, so the last item with a
 * component decides the final value, while an earlier error message can remain in the observation.
 */
package com.fenrevio.basementorservice.service.impl.coletadadosativo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoProcIOT;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDTO;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.coletadadosativo.web.DTOColetaDadosSmartFactory;

import java.util.HashMap;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRES_NEW)
public class ServiceProcColetaInfoImpl {

    private final ServiceBuildSmartComponentImpl serviceBuildSmartComponent;

    public ServiceProcColetaInfoImpl(ServiceBuildSmartComponentImpl serviceBuildSmartComponent) {
        this.serviceBuildSmartComponent = serviceBuildSmartComponent;
    }

    /**
     * Re-runs processing only for collections whose status does not resolve to SUCESSO, so a
     * collection that already succeeded is left unchanged.
     */
    public void processarColetaSensoresErro(ColetaDadosAtivo coleta) {
        if (!TMethods.isEquals(EnumConstantsMentorStatus.get(coleta.getStatusProcessamento()), EnumConstantsMentorStatus.SUCESSO)) {
            processarColetaSensores(coleta);
        }
    }

    /**
     * A collection without IoT sensor data returns here, and its status and observation stay as
     * they were.
     */
    public void processarColetaSensores(ColetaDadosAtivo coleta) {
        if (coleta.getEquipColetaDadosAtSensorIOT() == null) {
            return;
        }
        processarItens(coleta);
    }

    private void processarItens(ColetaDadosAtivo coleta) {
        // Items without a smart component are skipped and do not touch the collection's status.
        for (EquipColetaDadosAtivoProcIOT eq : coleta.getEquipColetaDadosAtSensorIOT().getItensProcessamento()) {
            if (eq.getSmartComponente() != null) {
                SmartComponentPref smart = eq.getSmartComponente();
                try {
                    // The collection and the current item go into the map under these two keys and
                    // pass through CompBIDefaultParams.getDefParamsMap before reaching buildSC.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("P_COLETA_DADOS_ATIVO", coleta);
                    params.put("P_COLETA_DADOS_ATIVO_INFO_SENSOR_PROC", eq);
                    BaseSmartComponenteResult<SCResultDTO<DTOColetaDadosSmartFactory>> ret =
                            serviceBuildSmartComponent.buildSC(smart, CompBIDefaultParams.getDefParamsMap(params), new TaskCreator.TaskProgress());
                    // A null result falls into the success branch, so only a non-null result with
                    // a non-ok status marks an error and copies its message.
                    if (ret != null && !ret.getStatus().isOk()) {
                        coleta.setStatusProcessamento(EnumConstantsMentorStatus.ERRO.getValue());
                        coleta.setObservacao(ret.getMensagem());
                    } else {
                        coleta.setStatusProcessamento(EnumConstantsMentorStatus.SUCESSO.getValue());
                    }
                } catch (Exception ex) {
                    TLogger.get(this.getClass()).error(ex);
                    coleta.setStatusProcessamento(EnumConstantsMentorStatus.ERRO.getValue());
                    coleta.setObservacao(ex.getMessage());
                }

            }
        }
    }
}
