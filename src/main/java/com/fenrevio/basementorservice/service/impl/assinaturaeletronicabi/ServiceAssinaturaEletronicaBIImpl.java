/*
 * Service for AssinaturaEletronicaBI entities. getPerfilBI looks up a business-intelligence
 * preference by id, wraps it in a new link object and converts that to a DTO. beforeSave points
 * every released profile and the certificate record back at the signature before it is stored.
 */
package com.fenrevio.basementorservice.service.impl.assinaturaeletronicabi;

import com.fenrevio.basementor.model.vo.AssinaturaEletBIPrefBI;
import com.fenrevio.basementor.model.vo.AssinaturaEletronicaBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoAssinaturaEletronicaBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.touchvomodel.vo.assinaturaeletronicabi.web.DTOAssinaturaEletronicaBI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAssinaturaEletronicaBIImpl extends ServiceGenericEntityImpl<AssinaturaEletronicaBI, Long, DaoAssinaturaEletronicaBIImpl> {

    ServiceBusinessIntelligencePrefImpl service;

    @Autowired
    public ServiceAssinaturaEletronicaBIImpl(DaoAssinaturaEletronicaBIImpl dao, ServiceBusinessIntelligencePrefImpl service) {
        super(dao);
        this.service = service;
    }

    /**
     * The link object is created here just to feed the DTO conversion. An unknown id makes
     * getOrThrow throw ExceptionObjNotFound, which propagates to the caller.
     */
    public DTOAssinaturaEletronicaBI.DTOAssinaturaEletBIPrefBI getPerfilBI(Long idConfiguracao) throws ExceptionObjNotFound {
        BusinessIntelligencePref perfil = service.getOrThrow(idConfiguracao);
        AssinaturaEletBIPrefBI ass = new AssinaturaEletBIPrefBI();
        ass.setBusinessIntelligencePref(perfil);
        return buildToDTOGeneric(ass, DTOAssinaturaEletronicaBI.DTOAssinaturaEletBIPrefBI.class);
    }

    @Override
    public AssinaturaEletronicaBI beforeSave(AssinaturaEletronicaBI aux) {
        for (AssinaturaEletBIPrefBI perfisLiberado : aux.getPerfisLiberados()) {
            perfisLiberado.setAssinaturaEletronicaBI(aux);
        }
        // Expects getCertificados to return an object, since its back-reference is set
        // unconditionally.
        aux.getCertificados().setAssinaturaEletronicaBI(aux);

        return aux;
    }
}
