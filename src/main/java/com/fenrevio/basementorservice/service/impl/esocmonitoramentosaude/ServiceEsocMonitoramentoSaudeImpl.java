/*
 * Prepares EsocMonitoramentoSaude records for saving and creates their eSocial pre-events. The
 * beforeSave override points child exam entries and pre-events back at the record. For a record
 * with an identifier, it then replaces the pre-event list with what ServiceEsocPreEventoImpl
 * returns. buildEsocEventos runs only for a record with no pre-events: it builds a test event and
 * a production event through HelperEsocPreEvento and saves them.
 */
package com.fenrevio.basementorservice.service.impl.esocmonitoramentosaude;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocMonitoramentoSaude;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMonitoramentoSaudeImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMonitoramentoSaudeImpl extends ServiceGenericEntityImpl<EsocMonitoramentoSaude, Long, DaoEsocMonitoramentoSaudeImpl> {

    /**
     * Looks up and saves pre-events; the helper below builds new ones.
     */
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private HelperEsocPreEvento helper;

    @Autowired
    public ServiceEsocMonitoramentoSaudeImpl(DaoEsocMonitoramentoSaudeImpl dao) {
        super(dao);
    }

    @Override
    public EsocMonitoramentoSaude beforeSave(EsocMonitoramentoSaude vo) {
        // Each exam entry gets its back-reference before saving. A null list is skipped.
        if (!TMethods.isNull(vo.getEsocMonSaudeDadosExame())) {
            vo.getEsocMonSaudeDadosExame().forEach(i -> i.setEsocMonitoramentoSaude(vo));
        }
        if (!TMethods.isNull(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach(i -> i.setMonitoramento(vo));
        }
        // For a record with an identifier, the list linked above is discarded and replaced by the
        // pre-event service's result.
        if (!isNull(vo.getIdentificador())) {
            vo.setPreEventosEsocial(serviceEsocPreEvento.getEventosMonitoramentoSaude(vo));
        }
        return vo;
    }

    public void buildEsocEventos(EsocMonitoramentoSaude vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        // Skipped when pre-events already exist, so calling this again does not add duplicates.
        if (!isWithData(vo.getPreEventosEsocial())) {
            vo.setPreEventosEsocial(new ArrayList<>());
            // The test event is added before the production event, and both get the NAO flag
            // value.
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            // Only the pre-events are saved here; the monitoring record itself is not.
            if (isWithData(vo.getPreEventosEsocial())) {
                serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
            }
        }
    }
}
