/*
 * Spring service for tax allocation records (EsocCadastroLotacaoTributaria), built on the generic
 * entity service over its DAO. beforeSave rejects a record whose allocation type, according to
 * HelperTipoLotacaoTributaria, calls for a person when none is set, and links each attached
 * pre-event back to the record. buildEsocEventos gives a record with no pre-events two new ones,
 * one for the test environment and one for production, and saves them through
 * ServiceEsocPreEventoImpl. deleteLotacaoTributaria blocks deletion once a production pre-event
 * holds an eSocial event with success status; otherwise it deletes each pre-event and then the
 * record.
 */
package com.fenrevio.basementorservice.service.impl.esoccadastrolotacaotributaria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroLotacaoTributaria;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocTipoLotacao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCadastroLotacaoTributariaImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.helpers.impl.lotacaotributaria.HelperTipoLotacaoTributaria;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.esoctipolotacao.ServiceEsocTipoLotacaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCadastroLotacaoTributariaImpl
        extends ServiceGenericEntityImpl
        <EsocCadastroLotacaoTributaria, Long, DaoEsocCadastroLotacaoTributariaImpl> {


    @Autowired
    public ServiceEsocCadastroLotacaoTributariaImpl(DaoEsocCadastroLotacaoTributariaImpl genericDao) {
        super(genericDao);
    }

    @Autowired
    private HelperTipoLotacaoTributaria helperTipoLotacaoTributaria;

    @Autowired
    private ServiceEsocTipoLotacaoImpl serviceEsocTipoLotacao;

    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    @Autowired
    private HelperEsocPreEvento helperEsocPreEvento;

    @Override
    public EsocCadastroLotacaoTributaria beforeSave(EsocCadastroLotacaoTributaria vo) {
        // The type may need to be loaded through informarNrInsc before the helper can rule on it.
        // A missing person is an error only when the helper says this type requires one; the
        // message is V.ERP.1663.005.
        if ((informarNrInsc(vo.getTipoLotacao())) && (isNull(vo.getPessoa()))) {
            throw new ExceptionRuntimeBase(MessagesBaseMentor.getValidationMsg("V.ERP.1663.005"));
        }
        // Pre-events may arrive without their owner set, so each one is pointed back at this
        // record before the save goes ahead.
        if (isWithData(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach((i) -> i.setLotacaoTrbutaria(vo));
        }
        return vo;
    }

    /**
     * Loads the allocation type by id through ServiceEsocTipoLotacaoImpl, then asks the helper.
     * The other overload skips the lookup when the caller already holds the type.
     */
    public Boolean informarNrInsc(Long idTipoLotacao) {
        EsocTipoLotacao tipoLotacao = serviceEsocTipoLotacao.get(idTipoLotacao);
        return helperTipoLotacaoTributaria.informarPessoa(tipoLotacao);
    }

    public Boolean informarNrInsc(EsocTipoLotacao tipoLotacao) {
        return helperTipoLotacaoTributaria.informarPessoa(tipoLotacao);
    }

    /**
     * This does nothing when the record already has pre-events, so calling it again never adds
     * duplicates. Both events get the same user and company and the NAO flag, and differ only in
     * the production mode. The pair is saved at once, so the record itself needs no further save
     * to keep them.
     */
    public void buildEsocEventos(EsocCadastroLotacaoTributaria vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (!isWithData(vo.getPreEventosEsocial())) {
            vo.setPreEventosEsocial(new ArrayList());
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
        }
    }

    public void deleteLotacaoTributaria(Long identificador) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EsocCadastroLotacaoTributaria vo = getOrThrow(identificador);
        if (isNotNull(vo)) {
            if (isWithData(vo.getPreEventosEsocial())) {
                for (EsocPreEvento e : vo.getPreEventosEsocial()) {
                    // Only a production pre-event whose event status equals STATUS_SUCESSO blocks
                    // deletion, which then fails with E.ERP.1663.001. Test events, events in any
                    // other status and pre-events with no event do not block it.
                    if (isNotNull(e.getEsocEvento()) && (isEquals(EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), e.getEventoProdRestritaProducao()))
                            && (isEquals(EnumConstESocialStatus.STATUS_SUCESSO.getValue(), e.getEsocEvento().getStatus()))) {
                        throw new ExceptionValidacaoDados("E.ERP.1663.001");
                    }
                }
            }
            if (!isWithData(vo.getPreEventosEsocial())) {
                delete(vo);
            } else {
                // The list is kept locally and the record is given an empty one, so the record no
                // longer points at the pre-events. Each pre-event's back-reference is cleared
                // before it is deleted, and the record is deleted last.
                List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
                vo.setPreEventosEsocial(new ArrayList());
                for (EsocPreEvento e : eventos) {
                    e.setLotacaoTrbutaria(null);
                    serviceEsocPreEvento.delete(e);
                }
                delete(vo);
            }
        }
    }
}
