/*
 * Spring service for EsocExameToxicologico that manages the exam's eSocial pre-events alongside
 * the inherited generic entity operations. buildEsocEventos seeds a record that has no pre-events
 * with two from HelperEsocPreEvento, one for EVENTO_PRODUCAO_TESTE and one for EVENTO_PRODUCAO.
 * The beforeSave override replaces that list with the pre-events from ServiceEsocPreEventoImpl
 * when the record has an identifier. It then points each pre-event back at the exam.
 */
package com.fenrevio.basementorservice.service.impl.esocexametoxicologico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocExameToxicologico;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocExameToxicologicoImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocExameToxicologicoImpl extends ServiceGenericEntityImpl
        <EsocExameToxicologico, Long, DaoEsocExameToxicologicoImpl> {

    /**
     * Spring injects this field after construction, and it is used to build each pre-event in
     * buildEsocEventos.
     */
    @Autowired
    HelperEsocPreEvento helper;

    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    @Autowired
    public ServiceEsocExameToxicologicoImpl(DaoEsocExameToxicologicoImpl dao, HelperEsocPreEvento helperEsocPreEvento, ServiceEsocPreEventoImpl serviceEsocPreEvento) {
        super(dao);
    }

    /**
     * Only a null or empty list gets filled, so repeated calls add nothing once pre-events exist.
     * Both events receive the NAO value converted to a Short.
     */
    public void buildEsocEventos(EsocExameToxicologico vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (vo.getPreEventosEsocial() == null || vo.getPreEventosEsocial().isEmpty()) {
            vo.setPreEventosEsocial(new ArrayList<>());
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        }
    }

    @Override
    public EsocExameToxicologico beforeSave(EsocExameToxicologico vo) {
        // When an identifier is present, the in-memory list is discarded in favour of the one that
        // ServiceEsocPreEventoImpl returns for this exam.
        if (isNotNull(vo.getIdentificador())){
            vo.setPreEventosEsocial(serviceEsocPreEvento.getEventosExameToxicologico(vo));
        }
        if (isWithData(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach(i -> i.setExameToxicologico(vo));
        }
        return vo;
    }
}
