/*
 * Manages eSocial process tables and the pre-events linked to them. Before a save, beforeSave
 * refreshes the pre-event list of an existing record from the pre-event service. buildEsocEventos
 * makes sure the company's group has events, adding one test-production and one production
 * pre-event, both flagged NAO. It then saves the whole list through the same pre-event service.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprocessosesoc;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.TabelaProcessosEsoc;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaProcessosEsocImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaProcessosEsocImpl extends ServiceGenericEntityImpl<TabelaProcessosEsoc, Long, DaoTabelaProcessosEsocImpl> {

    /**
     * Loads and saves the pre-events that belong to a process table.
     */
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    /**
     * Creates each new pre-event from the table, user, company, production type and flag.
     */
    @Autowired
    private HelperEsocPreEvento helper;

    @Autowired
    public ServiceTabelaProcessosEsocImpl(DaoTabelaProcessosEsocImpl genericDao) {
        super(genericDao);
    }

    /**
     * A record with an identifier is taken to exist already, so its pre-events are reloaded. A new
     * record keeps whatever list it already carries.
     */
    @Override
    public TabelaProcessosEsoc beforeSave(TabelaProcessosEsoc vo) {
        if (!isNull(vo.getIdentificador())) {
            vo.setPreEventosEsocial(serviceEsocPreEvento.getEventosTabelaProcessos(vo));
        }
        return vo;
    }

    public void buildEsocEventos(TabelaProcessosEsoc vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (isWithData(vo.getPreEventosEsocial())) {
            // Only adds events when none exists yet for the company's group
            boolean achou = false;
            for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
                // Every existing pre-event must have a company, because its group is compared with
                // the given company's group.
                if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa())) {
                    achou = true;
                    break;
                }
            }
            // Example: the list holds the two events of group A and the company is in group B. Two
            // events are added and all four are saved, including the existing ones.
            if (!achou) {
                vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
                vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
                if (isWithData(vo.getPreEventosEsocial())) {
                    serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
                }
            }
        } else {
            // A null or empty list is replaced by a new one, so the caller's original list object
            // is dropped.
            vo.setPreEventosEsocial(new ArrayList<>());
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            if (isWithData(vo.getPreEventosEsocial())) {
                serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
            }
        }
    }
}
