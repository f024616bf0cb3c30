/*
 * Service for message-sending templates that send to people and attach BI reports. It loads a
 * person or BI by id and wraps it in a new, unsaved link entity. It then converts that link to the
 * caller's DTO class so a row can be added before the template is saved. Before a save, beforeSave
 * links every attachment and recipient row back to the template. Persistence goes through the
 * generic base service.
 */
package com.fenrevio.basementorservice.service.impl.modeloenviomensagens;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgBI;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoModeloEnvioMensagensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloEnvioMensagensImpl extends ServiceGenericEntityImpl<ModeloEnvioMensagens, Long, DaoModeloEnvioMensagensImpl> {

    /**
     * These services load people and BI records by id for the destination and attachment builders.
     */
    final ServicePessoaImpl servicePessoa;
    final ServiceBusinessIntelligenceImpl serviceBI;

    public ServiceModeloEnvioMensagensImpl(ServicePessoaImpl servicePessoa, ServiceBusinessIntelligenceImpl serviceBI, DaoModeloEnvioMensagensImpl genericDao) {
        super(genericDao);
        this.servicePessoa = servicePessoa;
        this.serviceBI = serviceBI;
    }

    /**
     * The person lookup can throw ExceptionObjNotFound, which propagates to the caller. The
     * returned link has no template set until beforeSave runs.
     */
    public <T> T getPessoaDestinatario(Long idPessoa, Class<T> aClass) throws ExceptionObjNotFound {
        Pessoa pes = servicePessoa.getOrThrow(idPessoa);
        ModeloEnvioMsgPessoa me = new ModeloEnvioMsgPessoa();
        me.setPessoa(pes);
        return buildToDTOGeneric(me, aClass);
    }

    /**
     * Mirrors getPessoaDestinatario for attachments. The BI lookup may throw ExceptionObjNotFound,
     * and the link is left without a template.
     */
    public <T> T getBIAnexo(Long idBI, Class<T> aClass) throws ExceptionObjNotFound {
        BusinessIntelligence bi = serviceBI.getOrThrow(idBI);
        ModeloEnvioMsgBI m = new ModeloEnvioMsgBI();
        m.setBusinessIntelligence(bi);
        return buildToDTOGeneric(m, aClass);
    }

    public List<ModeloEnvioMensagens> getModelosAtivos(){
        return getGenericDao().getModelosAtivos();
    }

    /**
     * Both child collections need their parent set here, because rows made by the two builders
     * above reach the save without one.
     */
    @Override
    public ModeloEnvioMensagens beforeSave(ModeloEnvioMensagens aux) {
        aux.getBusinessIntelligenceAnexos().forEach(i -> i.setModeloEnvioMensagens(aux));
        aux.getPessoasEnvio().forEach(i -> i.setModeloEnvioMensagens(aux));
        return aux;
    }
}
