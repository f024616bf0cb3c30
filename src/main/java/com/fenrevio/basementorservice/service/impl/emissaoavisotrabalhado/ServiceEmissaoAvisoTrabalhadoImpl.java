/*
 * Checks a DTOEmissaoAvisoTrabalhado request and has HelperEmissaoAvisoTrabalhado fill in its
 * dates from the Colaborador and EsocTipoAvisoPrevio it references. Overlapping vacations are
 * flagged in the WebDTOResult. The file also removes an EmissaoAvisoTrabalhado after deleting its
 * EsocPreEvento children. The collaborating services and the helper are injected into fields,
 * while the DAO reaches the generic base through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.emissaoavisotrabalhado;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EmissaoAvisoTrabalhado;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoEmissaoAvisoTrabalhadoImpl;
import com.fenrevio.basementorservice.helpers.impl.emissaoavisotrabalhado.HelperEmissaoAvisoTrabalhado;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.esoctipoavisoprevio.ServiceEsocTipoAvisoPrevioImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.emissaoavisotrabalhado.web.DTOEmissaoAvisoTrabalhado;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmissaoAvisoTrabalhadoImpl extends ServiceGenericEntityImpl<EmissaoAvisoTrabalhado, Long, DaoEmissaoAvisoTrabalhadoImpl> {


    @Autowired
    private ServiceEsocTipoAvisoPrevioImpl serviceEsocTipoAvisoPrevio;
    @Autowired
    private ServiceColaboradorImpl serviceColaborador;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    @Autowired
    private HelperEmissaoAvisoTrabalhado helper;

    @Autowired
    public ServiceEmissaoAvisoTrabalhadoImpl(DaoEmissaoAvisoTrabalhadoImpl dao) {
        super(dao);
    }

    /**
     * The three required fields are checked in order: collaborator id, notice type id, then
     * emission date. The first missing one throws ExceptionValidacaoDados with its own code. Both
     * referenced entities are then loaded with getOrThrow, and the same dto instance is filled in
     * and returned.
     */
    public DTOEmissaoAvisoTrabalhado validarDataEmissaoAviso(DTOEmissaoAvisoTrabalhado dto, WebDTOResult result) throws ExceptionObjNotFound, ExceptionValidacaoDados{
        if (isNull(dto.getColaboradorIdentificador())){
            throw new ExceptionValidacaoDados("E.ERP.1689.001");
        }
        if (isNull(dto.getTipoAvisoIdentificador())){
            throw new ExceptionValidacaoDados("E.ERP.1689.002");
        }
        if (isNull(dto.getDataEmissaoAviso())){
            throw new ExceptionValidacaoDados("E.ERP.1689.003");
        }
        EsocTipoAvisoPrevio tipoAviso = serviceEsocTipoAvisoPrevio.getOrThrow(dto.getTipoAvisoIdentificador());
        Colaborador colaborador = serviceColaborador.getOrThrow(dto.getColaboradorIdentificador());
        // The helper works on the same dto object, filling in its emission-related dates from the
        // loaded collaborator and notice type.
        helper
                .build(dto)
                .setDatasEmissaoAviso(colaborador, tipoAviso)
        ;

        // Warn when the employee has vacations around the leave date
        List<FeriasColaborador> ferias = serviceFeriasColaborador.getFerias(dto.getColaboradorIdentificador(), dto.getDataAfastamento());
        // A found vacation only adds a message to the result; validation does not fail and the dto
        // is still returned.
        if (TMethods.isWithData(ferias)){
            result.setMessage(MessagesBaseMentor.getMsg("M.ERP.1689.001"));
        }

        return dto;
    }

    /**
     * Detaches every EsocPreEvento before deleting the notice, so no event still points at it when
     * it is removed.
     */
    public void exclusaoEventoEmissaoAviso(EmissaoAvisoTrabalhado vo){
        if (TMethods.isWithData(vo.getPreEventosEsocial())){
            List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
            // The original list is kept in eventos for the loop, while the entity now holds a
            // fresh empty list.
            vo.setPreEventosEsocial(new ArrayList<>());
            for (EsocPreEvento e: eventos ){
                // Clears the event's back-reference to the notice before that event is deleted.
                e.setEmissaoAviso(null);
                serviceEsocPreEvento.delete(e);
            }
        }
        delete(vo);
    }



}
