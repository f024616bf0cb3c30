/*
 * Spring service for SmartLink entities that builds, persists and dispatches smart links and
 * resolves redirect URLs. Recipients come from running a smart component pref through
 * ServiceBuildSmartComponentImpl and reading its entity list result. To create a link, it looks up
 * the SMART_LINK node, lets HelperSmartLink assemble the entity and saves it, then builds, saves
 * and sends an EnvioMensagens from the link's message model. For a redirect, it loads the target
 * node and any link stored for that node and record, and then HelperSmartLink produces the URL.
 */
package com.fenrevio.basementorservice.service.impl.smartlink;

import com.fenrevio.basementor.constants.enums.nodo.EnumConstNodos;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementor.model.vo.SmartLink;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoSmartLinkImpl;
import com.fenrevio.basementorservice.helpers.impl.smartlink.HelperSmartLink;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceBuildMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnviarMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnvioMensagensImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultEntityList;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSmartLinkImpl extends ServiceGenericEntityImpl<SmartLink, Long, DaoSmartLinkImpl> {

    @Autowired
    private ServiceBuildSmartComponentImpl serviceBuildSC;
    @Autowired
    private ServiceBuildMensagensImpl serviceBuildMensagensImpl;
    @Autowired
    private ServiceNodoImpl serviceNodo;
    @Autowired
    private ServiceEnvioMensagensImpl serviceEnvioMensagensImpl;
    @Autowired
    private ServiceEnviarMensagensImpl serviceEnviarMensagensImpl;
    @Autowired
    private HelperSmartLink helperSmartLink;

    @Autowired
    public ServiceSmartLinkImpl(DaoSmartLinkImpl genericDao) {
        super(genericDao);
    }

    /**
     * Runs the smart component with a fresh TaskProgress and expects an SCResultEntityList of
     * Pessoa. A null or empty list raises E.ERP.1969.001. A first element that is not a Pessoa
     * raises E.ERP.1969.002, because generics are erased and the cast alone does not check the
     * elements.
     */
    public List<Pessoa> getDestinatariosSmartLink(SmartComponentPref smartComp) throws ExceptionBuildBI {
        BaseSmartComponenteResult result = serviceBuildSC.buildSC(smartComp, new TaskCreator.TaskProgress());
        SCResultEntityList<Pessoa> pessoas = (SCResultEntityList<Pessoa>) result.getResult();
        if (pessoas.getResultList() == null || pessoas.getResultList().isEmpty()) {
            throw new ExceptionRuntimeBase("E.ERP.1969.001");
        }
        if (!(pessoas.getResultList().get(0) instanceof Pessoa)) {
            throw new ExceptionRuntimeBase("E.ERP.1969.002");
        }
        return pessoas.getResultList();
    }

    /**
     * Fails with E.ERP.1969.004 before building anything when the SMART_LINK node is missing or
     * has no web path, because the helper receives that node to form the link. The entity is saved
     * before envioLink, so the sending step works on the stored link; exceptions from sending
     * propagate to the caller.
     */
    public SmartLink buildSmartLink(SmartComponentPref smartComp, EnumConstStatusObjeto status, Nodo nodo, Pessoa pessoa, ModeloEnvioMensagens modelo, Long registro, Date dataValidade, OpcoesSistema opcoes) throws UnknownHostException, ExceptionValidacaoDados, ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidData, ExceptionInvalidState {
        // The SMART_LINK enum value is converted to the Long id used to load the node.
        Nodo smartLink = serviceNodo.get(Long.valueOf(EnumConstNodos.SMART_LINK.getValue()));
        if (smartLink == null || !TMethods.isStrWithData(smartLink.getPathWeb())) {
            throw new ExceptionValidacaoDados("E.ERP.1969.004");
        }
        SmartLink vo = helperSmartLink.buildSmartLink(smartComp, status, nodo, smartLink, pessoa, modelo, registro, dataValidade, opcoes);
        saveOrUpdate(vo);
        envioLink(vo);
        return vo;
    }

    /**
     * Builds a message dispatch from the link's ModeloEnvioMensagens and stores it through
     * saveOrUpdateFlush. It then sends the returned instance rather than the unsaved one, with
     * false and null as the remaining arguments.
     */
    private void envioLink(SmartLink smartLink) throws ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState {
        EnvioMensagens envio = serviceBuildMensagensImpl.buildEnvioMensagens(smartLink.getModeloEnvioMensagens());
        envio = serviceEnvioMensagensImpl.saveOrUpdateFlush(envio);
        serviceEnviarMensagensImpl.enviarMensagens(envio, false, null);
    }

    /**
     * getOrThrow raises ExceptionObjNotFound for an unknown node before the link lookup runs; the
     * link lookup result goes to the helper without a null check.
     */
    public String urlToRedirect(Long idNodo, Long idRecurso, OpcoesSistema opcoes, String token) throws ExceptionObjNotFound, UnknownHostException {
        Nodo nodo = serviceNodo.getOrThrow(idNodo);
        SmartLink smartLink = getSmartLinkByNodo(idNodo, idRecurso);
        return helperSmartLink.urlToRedirect(nodo, idRecurso, opcoes, smartLink, token);
    }

    /**
     * Finds the link stored for a node and record id pair by delegating to the DAO.
     */
    public SmartLink getSmartLinkByNodo(Long idNodo, Long idRegistro) {
        return getGenericDao().getSmartLinkByNodo(idNodo, idRegistro);
    }

}
